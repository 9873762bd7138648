/*
 * Stand-in for the YSDK sign-in/billing SDK (the vendor SDK is not part of this build).
 * A login screen implementation that YSDKLoginActivity hosts.
 */
package com.tencent.ysdk.module.user;

import android.app.Activity;

import com.tencent.ysdk.framework.login.YsdkLoginConfig;

public interface IYSDKLoginUi {
    void attachLoginUiConfig(YsdkLoginConfig config);

    void setLoginUiCallback(IYsdkLoginUiCallback callback);

    void startLogin(Activity activity);

    void onLoginUiClose();

    void onActivityDestroy();
}
