/*
 * Contract for a channel module: setup at application and activity level with params, result
 * callback and debug switch; forwarded lifecycle, intent and activity-result events; and login,
 * pay and exit.
 */
package channel.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.Map;

/**
 * 渠道模块：登录、支付、退出与生命周期
 */
public interface ChannelModule {

    void initWithApplication(Application application);

    void initWithActivity(Activity activity, Map params, ChannelCallback callback, boolean isDebug);

    void lifeCycle(String lifeCycle);

    void onNewIntent(Intent intent);

    void activityResult(int requestCode, int resultCode, Intent data);

    void pay(int itemID, String itemName, String cp_orderId, String orderString);

    void exit(ChannelCallback callback);

    void login();

    void extraCallback(String s);
}
