/*
 * Connects the game's channel layer to YSDK for guest login, anti-addiction control, payment and
 * exit, and reports outcomes through the ChannelBase callback with numeric result codes.
 * initWithActivity runs first: it hands the activity and callback to the base init, reads appKey,
 * initializes YSDK, registers the user, anti-addiction and window-close listeners, and then starts
 * a login. Login results set isLogin and, on success, tell YSDK the game has started, while
 * anti-addiction notices go through executeInstruction, which can force the player offline. pay
 * keeps the order's purchase id in a field and echoes it back when the payment listener reports
 * success.
 */
package com.talvotra.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import channel.sdk.base.ChannelBase;
import channel.sdk.base.ChannelCallback;
import channel.sdk.base.ChannelModule;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelModuleHelper extends ChannelBase implements ChannelModule {

    private static ChannelModuleHelper mInstance;
    boolean isLogin = false;
    private String appKey;
    /**
     * Holds the purchase id of the latest pay call; the payment listener reads this field when the
     * result arrives, not a copy taken at call time.
     */
    private String purchaseId = "";
    /**
     * Toggle that paces automatic login retries after failed logins, flipped in the default branch
     * of OnLoginNotify.
     */
    private boolean isCloseRealName = false;

    private ChannelModuleHelper() {
    }

    public static ChannelModuleHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ChannelModuleHelper();
        }
        return mInstance;
    }

    @Override
    public void initWithApplication(Application application) {

    }

    @Override
    public void initWithActivity(Activity activity, Map params, ChannelCallback callback, boolean isDebug) {
        init(activity, callback, isDebug);
        // params must contain appKey, because a missing entry makes toString throw
        // NullPointerException before YSDK is initialized; the key is later passed to buyGoods.
        appKey = params.get("appKey").toString();

        YSDKApi.init();
        YSDKApi.setUserListener(new UserListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                printLog("登录回调通知 : " + ret);
                switch (ret.flag) {
                    case 0:
                        Toast.makeText(mActivity, "登录成功", Toast.LENGTH_SHORT).show();
                        isLogin = true;
                        /**
                         * 设置用户开始游戏
                         */
                        YSDKApi.setAntiAddictGameStart();
                        // Reports login completion to the game with result code 2025 and an empty
                        // payload, after the anti-addiction game start has been recorded.
                        mCallback.onResult(2025, "");
                        break;
                    default:
                        isLogin = false;
                        // Every non-zero flag first logs out of YSDK, including flags 3103 and
                        // 3101, which then return without touching the retry toggle.
                        YSDKApi.logout();
                        if (ret.flag == 3103 || ret.flag == 3101) {
                            return;
                        }
                        // Retry pacing, starting from false: the first qualifying failure only
                        // sets the toggle to true, and the second resets it to false and calls
                        // login again, so failures alternate between waiting and retrying.
                        if (isCloseRealName) {
                            isCloseRealName = false;
                            login();
                        } else {
                            isCloseRealName = true;
                        }
                        break;
                }
            }

            @Override
            public void OnRelationNotify(UserRelationRet ret) {

            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {

            }
        });
        YSDKApi.setAntiAddictListener(new AntiAddictListener() {

            @Override
            public void onLoginLimitNotify(AntiAddictRet ret) {
                printLog("登录检测在防沉迷状态");
                executeInstruction(ret);
            }

            @Override
            public void onTimeLimitNotify(AntiAddictRet ret) {
                printLog("累计时长超过防沉迷规定");
                executeInstruction(ret);
            }
        });
        /**
         * 防沉迷关闭通知
         */
        YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {
            @Override
            public void onWindowClose() {
                printLog("关闭防沉迷窗口");
            }
        });
        YSDKApi.setAntiAddictLogEnable(false);
        // Starts the first guest login only after every listener is registered, so its result
        // reaches OnLoginNotify.
        login();
    }

    @Override
    public void lifeCycle(String lifeCycle) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void activityResult(int requestCode, int resultCode, Intent data) {
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void pay(int itemID, String itemName, String cp_orderId, String orderString) {
        if (!checkLoginStatus()) {
            login();
        }
        try {
            // orderString must be JSON carrying purchaseId; on a parse failure the stack trace is
            // printed and purchaseId keeps its previous value, which starts as an empty string.
            JSONObject jo = new JSONObject(orderString);
            purchaseId = jo.getString("purchaseId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PayItem item = new PayItem();
        item.id = "" + 1;
        item.name = itemName;
        item.desc = itemName;
        // Price is itemID times 10, so itemID 6 gives a price of 60 in the units buyGoods expects.
        item.price = itemID * 10;
        item.num = 1;
        // The item icon is the bundled sample_yuanbao drawable re-encoded as PNG bytes for
        // buyGoods; PNG is lossless, so the quality argument of 100 has no effect.
        Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.sample_yuanbao);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        YSDKApi.buyGoods(false, "1", item, appKey, bytes, "ysdkExt", "midasExt", new PayListener() {
            @Override
            public void OnPayNotify(PayRet payRet) {
                Log.d("ChannelBase", "支付回调 : " + payRet.toString());
                // A ret of 0 means the request went through and payState gives the outcome; any
                // other ret is explained by flag. States and flags not listed here produce no
                // toast and no callback.
                if (payRet.ret == 0) {
                    switch (payRet.payState) {
                        case 0:
                            // 构造支付成功参数
                            JSONObject obj1 = new JSONObject();
                            try {
                                // Success echoes the stored id back as a number: purchaseId 57
                                // becomes {"purchaseId":57}, sent with result code 2020.
                                obj1.put("purchaseId", Integer.parseInt(purchaseId));
                                mCallback.onResult(2020, obj1.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return;
                        case 1:
                            Toast.makeText(mActivity, "用户取消支付", Toast.LENGTH_SHORT).show();
                            return;
                        case 2:
                            Toast.makeText(mActivity, "支付异常", Toast.LENGTH_SHORT).show();
                            return;
                        case -1:
                            Toast.makeText(mActivity, "用户支付结果未知，建议查询余额：", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    switch (payRet.flag) {
                        case -1:
                            Toast.makeText(mActivity, "失败-支付失败", Toast.LENGTH_SHORT).show();
                            return;
                        case 3100:
                            Toast.makeText(mActivity, "失败-登录失败", Toast.LENGTH_SHORT).show();
                            return;
                        case 4001:
                            Toast.makeText(mActivity, "失败-用户取消支付", Toast.LENGTH_SHORT).show();
                            return;
                        case 4002:
                            Toast.makeText(mActivity, "失败-支付失败，参数错误", Toast.LENGTH_SHORT).show();
                            return;
                    }
                }
            }
        });
    }

    @Override
    public void exit(ChannelCallback callback) {
        /**
         * 设置用户结束游戏
         */
        YSDKApi.setAntiAddictGameEnd();
        // exit ignores its callback argument and reports code 2021 with the forced-offline message
        // through the mCallback given at init, after telling YSDK the game has ended.
        mCallback.onResult(2021, "强制下线");
    }

    @Override
    public void login() {
        printLog("登录");
        YSDKApi.login(ePlatform.Guest);
    }

    @Override
    public void extraCallback(String s) {
    }

    boolean checkLoginStatus() {
        // A fresh UserLoginRet is filled by getLoginRecord, and only a stored record with flag 0
        // counts as logged in.
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        return (ret.flag == 0);
    }

    /**
     * 处理防沉迷指令
     */
    public void executeInstruction(final AntiAddictRet ret) {
        final int ret_modal = ret.modal;
        final int ret_type = ret.type;
        // Only tip and logout instructions get a dialog; other types are neither shown nor
        // reported.
        if (ret_type == AntiAddictRet.TYPE_TIPS || ret_type == AntiAddictRet.TYPE_LOGOUT) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(ret.title);
            builder.setMessage(ret.content);
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog cannot be cancelled, so this button is its only way out; a modal
                    // value of 1 also ends the anti-addiction game session and sends code 2021,
                    // the same as exit.
                    if (ret_modal == 1) {
                        YSDKApi.setAntiAddictGameEnd();
                        mCallback.onResult(2021, "强制下线");
                    }
                }
            });
            builder.setCancelable(false);
            builder.show();
            // Execution is reported right after the dialog is shown, with the current time in
            // milliseconds, not when the player presses the button.
            YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
        }
    }

}
