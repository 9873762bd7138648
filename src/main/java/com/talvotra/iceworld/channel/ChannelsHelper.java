/*
 * Static bridge between the game and ChannelModuleHelper: each method forwards its call unchanged,
 * and one shared ChannelCallback turns channel results into game actions. Activity setup passes
 * GameConfig's appKey and the build's debug flag, and exit hands over the same callback. A
 * pay-success result's purchaseId goes to PayHelper.bbs with true, an exit result calls
 * ShareHelper.sdkExitGame, and any other code is only logged.
 */
package com.talvotra.iceworld.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import app.core.GameConfig;
import channel.sdk.base.ChannelCallback;

import com.talvotra.channel.ChannelModuleHelper;
import com.talvotra.iceworld.BuildInfo;
import com.talvotra.iceworld.PayHelper;
import com.talvotra.iceworld.ShareHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏与渠道模块之间的转接：把调用交给 ChannelModuleHelper，把渠道结果转成引擎调用
 */
public class ChannelsHelper {

    private static final String TAG = "ChannelsHelper";

    /** 支付成功，msg 为 {"purchaseId": n} */
    private static final int RESULT_PAY_SUCCESS = 2020;
    /** 强制下线 / 退出游戏 */
    private static final int RESULT_EXIT = 2021;

    private static final ChannelCallback callback = new ChannelCallback() {
        @Override
        public void onResult(int code, String msg) {
            Log.d(TAG, "onResult code=" + code + " msg=" + msg);
            switch (code) {
                case RESULT_PAY_SUCCESS:
                    try {
                        // Example: msg {"purchaseId": 12} calls PayHelper.bbs(true, 12). Bad JSON
                        // or a missing key throws JSONException, which is logged, and nothing is
                        // reported to the game.
                        PayHelper.bbs(true, new JSONObject(msg).getInt("purchaseId"));
                    } catch (JSONException e) {
                        Log.e(TAG, "pay result: " + msg, e);
                    }
                    break;
                case RESULT_EXIT:
                    ShareHelper.sdkExitGame();
                    break;
                default:
                    break;
            }
        }
    };

    public static void initWithApplication(Application application) {
        ChannelModuleHelper.getInstance().initWithApplication(application);
    }

    public static void initWithActivity(Activity activity) {
        Map<String, Object> params = new HashMap<>();
        // Only appKey is passed. It is an empty string if the config file lacked it or wasn't
        // loaded.
        params.put("appKey", GameConfig.getInstance().appKey);
        ChannelModuleHelper.getInstance().initWithActivity(activity, params, callback, BuildInfo.DEBUG);
    }

    public static void activityResult(int requestCode, int resultCode, Intent data) {
        ChannelModuleHelper.getInstance().activityResult(requestCode, resultCode, data);
    }

    public static void lifeCycle(String lifeCycle) {
        ChannelModuleHelper.getInstance().lifeCycle(lifeCycle);
    }

    public static void onNewIntent(Intent intent) {
        ChannelModuleHelper.getInstance().onNewIntent(intent);
    }

    public static void pay(int amount, String itemName, String title, String orderString) {
        ChannelModuleHelper.getInstance().pay(amount, itemName, title, orderString);
    }

    public static void extraCallback(String s) {
        ChannelModuleHelper.getInstance().extraCallback(s);
    }

    public static void exit() {
        ChannelModuleHelper.getInstance().exit(callback);
    }

    public static void login() {
        ChannelModuleHelper.getInstance().login();
    }
}
