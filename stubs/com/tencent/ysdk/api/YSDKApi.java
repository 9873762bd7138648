/*
 * Stand-in for the YSDK sign-in/billing SDK (the vendor SDK is not part of this build).
 * Only the calls the game makes. Guest sign-in always succeeds (flag 0 to the UserListener);
 * billing has no service behind it and always answers unpaid. Anti-addiction calls are only logged.
 */
package com.tencent.ysdk.api;

import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YSDKApi {

    private static final String TAG = "YSDKApi";
    /** getLoginRecord's flag while nobody is signed in. */
    private static final int FLAG_NOT_LOGGED_IN = -1;

    private static UserListener userListener;
    private static AntiAddictListener antiAddictListener;
    private static AntiRegisterWindowCloseListener antiRegisterWindowCloseListener;
    private static boolean loggedIn;

    public static void init() {
        Logger.d(TAG, "init");
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        antiRegisterWindowCloseListener = listener;
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        Logger.d(TAG, "setAntiAddictLogEnable " + enable);
    }

    public static void login(ePlatform platform) {
        Logger.d(TAG, "login " + platform);
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        loggedIn = true;
        if (userListener != null) {
            // The listener is told inside this call, before login returns, while in the real SDK
            // the result arrives later, once the sign-in flow ends.
            userListener.OnLoginNotify(ret);
        }
    }

    public static void logout() {
        Logger.d(TAG, "logout");
        loggedIn = false;
    }

    /**
     * Only flag is set here, while the real SDK also fills in the signed-in account's open id and
     * tokens.
     */
    public static void getLoginRecord(UserLoginRet ret) {
        ret.flag = loggedIn ? 0 : FLAG_NOT_LOGGED_IN;
    }

    public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String appKey,
                                byte[] appResData, String ysdkExt, String midasExt, PayListener listener) {
        Logger.d(TAG, "buyGoods " + item.name + " price " + item.price + " x" + item.num);
        // No billing service here: the order is never paid.
        PayRet ret = new PayRet();
        ret.ret = 1;
        ret.flag = -1;
        ret.payState = -1;
        listener.OnPayNotify(ret);
    }

    public static void setAntiAddictGameStart() {
        Logger.d(TAG, "setAntiAddictGameStart");
    }

    public static void setAntiAddictGameEnd() {
        Logger.d(TAG, "setAntiAddictGameEnd");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        Logger.d(TAG, "reportAntiAddictExecute type=" + ret.type + " at " + time);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
