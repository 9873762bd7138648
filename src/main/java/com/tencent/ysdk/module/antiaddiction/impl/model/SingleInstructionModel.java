/*
 * Parses one anti-addiction instruction from a JSON object into read-only fields, which
 * AntiAddictRet then copies into the result handed to the game. Each key is read only when
 * present. Absent keys leave the defaults: type -1, modal 0 and null strings.
 */
package com.tencent.ysdk.module.antiaddiction.impl.model;

import androidx.annotation.NonNull;

import com.tencent.ysdk.libware.file.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleInstructionModel {

    private static final String PARAM_TYPE = "type";
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_MSG = "msg";
    private static final String PARAM_URL = "url";
    private static final String PARAM_MODAL = "modal";
    private static final String PARAM_RULE_NAME = "ruleName";
    private static final String PARAM_RULE_FAMILY = "ruleFamily";

    /**
     * -1 marks that no type was parsed and matches none of AntiAddictRet's TYPE_ constants, which
     * run from 0 to 3.
     */
    private int mType = -1;
    private String mTitle;
    private String mMsg;
    private String mUrl;
    private int mModal = 0;
    private String mRuleName;
    private String mRuleFamily;

    public SingleInstructionModel(JSONObject data) {


        // A null object yields a model with all defaults instead of an exception.
        if (data != null) {
            // All keys share one try block, so a wrongly typed value such as a non-numeric "type"
            // stops parsing at that key. Fields read before it keep their values, and all later
            // fields stay at their defaults.
            try {
                if (data.has(PARAM_TYPE)) {
                    mType = data.getInt(PARAM_TYPE);
                }

                if (data.has(PARAM_TITLE)) {
                    mTitle = data.getString(PARAM_TITLE);
                }

                if (data.has(PARAM_MSG)) {
                    mMsg = data.getString(PARAM_MSG);
                }

                if (data.has(PARAM_URL)) {
                    mUrl = data.getString(PARAM_URL);
                }

                if (data.has(PARAM_MODAL)) {
                    mModal = data.getInt(PARAM_MODAL);
                }

                if (data.has(PARAM_RULE_NAME)){
                    mRuleName = data.getString(PARAM_RULE_NAME);
                }

                if (data.has(PARAM_RULE_FAMILY)){
                    mRuleFamily = data.getString(PARAM_RULE_FAMILY);
                }

            } catch (JSONException e) {
                // The error is only logged, and callers still receive the partly filled model.
                Logger.e("SingleInstructionModel parse json error");
            }
        }

    }


    public int getModal() {
        return mModal;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getRuleFamily(){return mRuleFamily;}

    public String getRuleName() {
        return mRuleName;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }


    /**
     * Used for log output; null strings appear as the text null.
     */
    @NonNull
    @Override
    public String toString() {
        return "type=" + mType +
                " title=" + mTitle +
                " msg=" + mMsg +
                " url=" + mUrl +
                " modal=" + mModal+
                " ruleName=" + mRuleName+
                " ruleFamily=" + mRuleFamily;
    }
}
