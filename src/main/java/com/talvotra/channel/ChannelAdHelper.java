/*
 * Lazily created singleton that satisfies the AdModule contract with no behavior: initialization,
 * playing ads, the extra callback and the private loader all have empty bodies, and checkAd
 * reports every ad method as unavailable. getInstance is not synchronized, so it assumes
 * single-threaded first use.
 */
package com.talvotra.channel;

import android.app.Activity;

import channel.sdk.base.AdModule;
import channel.sdk.base.ChannelBase;
import channel.sdk.base.ChannelCallback;

import java.util.Map;

public class ChannelAdHelper extends ChannelBase implements AdModule {

    private static ChannelAdHelper mInstance;

    private ChannelAdHelper() {
    }

    public static ChannelAdHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ChannelAdHelper();
        }
        return mInstance;
    }

    @Override
    public void initAd(Activity activity, Map params, ChannelCallback callback, boolean isDebug) {
    }

    @Override
    public void playAd(String ad_method) {
    }

    @Override
    public boolean checkAd(String ad_method) {
        return false;
    }

    @Override
    public void extraCallback() {

    }

    private void loadAd() {

    }
}
