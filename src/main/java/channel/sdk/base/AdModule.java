/*
 * Contract for a channel's ad module: set up with activity, params and callback, then play or
 * check ads by method name.
 */
package channel.sdk.base;

import android.app.Activity;

import java.util.Map;

/**
 * 渠道广告模块
 */
public interface AdModule {

    void initAd(Activity activity, Map params, ChannelCallback callback, boolean isDebug);

    void playAd(String ad_method);

    boolean checkAd(String ad_method);

    void extraCallback();
}
