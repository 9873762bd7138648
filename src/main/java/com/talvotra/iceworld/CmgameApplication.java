/*
 * Initializes CoreManager in attachBaseContext, before onCreate; onCreate then stores the
 * application context in a static field and initializes the channel layer.
 */
package com.talvotra.iceworld;

import android.app.Application;
import android.content.Context;

import com.talvotra.iceworld.channel.ChannelsHelper;
import com.stars.core.base.CoreManager;

public class CmgameApplication extends Application {
    public static Context appContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //SDK初始化
        CoreManager.getInstance().init(this);
    }

    @Override
    public void onCreate() {
        appContext = this.getApplicationContext();
        super.onCreate();

        ChannelsHelper.initWithApplication(this);
    }
}
