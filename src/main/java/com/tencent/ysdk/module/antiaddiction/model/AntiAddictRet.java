/*
 * Carries one anti-addiction instruction to the game's callbacks, such as
 * onAntiAddictionLoginLimit. It copies the parsed fields of a SingleInstructionModel and adds a
 * trace id supplied by the caller.
 */
package com.tencent.ysdk.module.antiaddiction.model;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;

/**
 * 以可识别方式接收防沉迷指令的信息
 */

public class AntiAddictRet extends BaseRet {
    /**
     * 未定义
     */
    public static final int TYPE_UNDEFINED = 0;
    /**
     * 防沉迷提示逻辑
     */
    public static final int TYPE_TIPS = 1;
    /**
     * 防沉迷登出逻辑
     */
    public static final int TYPE_LOGOUT = 2;
    /**
     * 打开提示的 URL
     */
    public static final int TYPE_OPEN_URL = 3;

    public static final String RULE_HOLIDAY_TIP = "xg_holiday_tip";
    public static final String RULE_REGISTER_REAL_NAME = "xg_smrz";
    public static final String RULE_NIGHT_NO_PLAY = "xg_alltime_noplaytime";
    public static final String RULE_GUEST = "xg_guset";
    public static final String RULE_HOLIDAY_NO_PLAY = "xg_holiday_noplay";
    public static final String RULE_WORK_NO_PLAY = "xg_work_noplay";
    public static final String RULE_WORK_TIP = "xg_work_tip";



   /**
    * Holds one of the TYPE_ constants, or -1 when the instruction JSON had no type key.
    */
   public int type;

   public String title;
   public String content;
   public String url;
   public int modal;
   public String ruleFamily;
   /**
    * Unlike the public display fields, the trace values are private and exposed only through
    * getters. traceRuleName comes from the model's ruleName, not from ruleFamily.
    */
   private String traceId;
   private String traceRuleName;

    /**
     * 由单条防沉迷指令构造结果
     */
    public AntiAddictRet(@NonNull SingleInstructionModel singleInstructionModel,String traceId) {
        super();
        this.type=singleInstructionModel.getType();
        this.title=singleInstructionModel.getTitle();
        this.content = singleInstructionModel.getMsg();
        this.url= singleInstructionModel.getUrl();
        this.modal = singleInstructionModel.getModal();
        this.ruleFamily = singleInstructionModel.getRuleFamily();
        this.traceId=traceId;
        this.traceRuleName=singleInstructionModel.getRuleName();
        // ret is set to 0 unconditionally, even for an all-default model. So ret alone cannot tell
        // a parsed instruction from an empty one; type can.
        ret = 0;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getTraceRuleName() {
        return traceRuleName;
    }
}
