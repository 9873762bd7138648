/*
 * Keeps the login UI implementation for the whole process. configLoginUi stores it, and
 * showLoginUi wires it to the config and the login controller, then launches YSDKLoginActivity,
 * which later fetches the same instance through getLoginUi. configLoginUi must run before
 * showLoginUi, otherwise showLoginUi only logs an error.
 */
package com.tencent.ysdk.module.user;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.tencent.ysdk.framework.login.IYsdkInnerLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.libware.file.Logger;

/**
 * 登录界面的管理器
 * 由此设定登录界面的实现类并提供方法以打开登录界面
 */
public class YSDKLoginManager {

    private IYSDKLoginUi loginUi;
    private static volatile YSDKLoginManager instance;

    private YSDKLoginManager() {
    }

    /**
     * Double-checked locking. The volatile field makes the constructed instance visible to threads
     * that skip the lock.
     */
    public static YSDKLoginManager getInstance() {
        if (instance == null) {
            synchronized (YSDKLoginManager.class) {
                if (instance == null) {
                    instance = new YSDKLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开发者配置扩展的登录界面样式
     *
     * @param loginUi 登录界面实现
     */
    public void configLoginUi(IYSDKLoginUi loginUi) {
        synchronized (YSDKLoginManager.class) {
            this.loginUi = loginUi;
        }
    }

    @Nullable
    public IYSDKLoginUi getLoginUi() {
        // Read without the lock; it is null until configLoginUi has run.
        return loginUi;
    }

    /**
     * 显示登录界面
     *
     * 必须运行在 YSDKApi.init 后
     */
    public void showLoginUi(YsdkLoginConfig loginUiConfig,
        Activity caller,
        IYsdkInnerLoginController loginController) {
        IYSDKLoginUi loginUi = getLoginUi();
        if (loginUi == null) {
            Logger.e("YSDK_LOGIN", "需要在YSDK初始化完成后才能调用登录接口!");
            return;
        }
        // Config and controller are attached before the activity starts, so the UI already has
        // both when YSDKLoginActivity calls startLogin.
        loginUi.attachLoginUiConfig(loginUiConfig);
        // 绑定登录控制器
        loginController.attachLoginUi(loginUi);
        Intent intent = new Intent(caller, YSDKLoginActivity.class);
        // A null config leaves out the orientation extra, so the activity keeps its default
        // orientation.
        if (loginUiConfig != null) {
            YsdkLoginConfig.YsdkLoginUiOrientation orientation = loginUiConfig.getOrientation();
            if (orientation != YsdkLoginConfig.YsdkLoginUiOrientation.DEFAULT) {
                intent.putExtra(
                    YSDKLoginActivity.YSDK_LOGIN_UI_ACTIVITY_ORIENTATION,
                    YsdkLoginConfig.YsdkLoginUiOrientation.getActivityInfoOrientation(orientation));
            }
        }
        caller.startActivity(intent);
    }
}
