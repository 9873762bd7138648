/*
 * Supplies default handlers for four of the login callbacks, so a subclass only has to implement
 * success and kick-out handling. Each default just logs the result it receives.
 */
package com.tencent.ysdk.framework.login;

import androidx.annotation.NonNull;

import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * 简单的登录回调样例
 */
public abstract class SimpleYsdkLoginCallback implements IYsdkLoginCallback {

    private static final String TAG = "YSDK." + SimpleYsdkLoginCallback.class.getSimpleName();

    @Override
    public void onAntiAddictionLoginLimit(@NonNull AntiAddictRet antiAddictRet) {
        Logger.d(TAG, "onAntiAddictionLoginLimit " + antiAddictRet.toString());
    }

    @Override
    public void onAntiAddictionTimeLimit(@NonNull AntiAddictRet antiAddictRet) {
        Logger.d(TAG, "onAntiAddictionTimeLimit " + antiAddictRet.toString());
    }

    @Override
    public boolean onYsdkLoginFail(@NonNull UserLoginRet userLoginRet) {
        Logger.d(TAG, "onYsdkLoginFail " + userLoginRet.toString());
        // Returning false means the login screen pops up again automatically after a failure.
        // Override and return true to suppress that.
        return false;
    }

    @Override
    public void onYsdkLoginUiClose(@NonNull UserLoginRet userLoginRet) {
        Logger.d(TAG, "onLoginUiClose " + userLoginRet.toString());
    }
}
