/*
 * Hosts the login UI in its own Activity. onCreate applies an optional orientation extra, inflates
 * a layout with a close button, then hands itself to the IYSDKLoginUi held by YSDKLoginManager.
 * The UI reports visibility back through onLoginUiVisibleChanged, which toggles the close button.
 * Close clicks and destruction are forwarded to the UI, and activity results to YSDKApi. If no UI
 * was configured beforehand, the activity finishes at once.
 */
package com.tencent.ysdk.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.libware.ui.res.Res;

/**
 * 此页面应由 YSDKLoginManager 控制启动
 * @see YSDKLoginManager
 */
public class YSDKLoginActivity extends Activity implements IYsdkLoginUiCallback{

    private static final String TAG = "YSDK." + YSDKLoginActivity.class.getSimpleName();
    /**
     * 登录的方向参数
     */
    public static final String YSDK_LOGIN_UI_ACTIVITY_ORIENTATION = "com_tencent_ysdk_login_ui_activity_ori";

    private static final String LAYOUT_YSDK_LOGIN = "com_tencent_ysdk_activity_login";
    private static final String ID_LOGIN_ACTIVITY_CLOSE = "com_tencent_ysdk_login_activity_close";

    private View closeBtn;

    private void loginInner() {
        // 待界面就绪后再启动登录界面
        try {
            // Posting to the decor view defers startLogin until the window is ready. The callback
            // is attached before startLogin so the UI can report visibility from its first step.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    IYSDKLoginUi loginUi = YSDKLoginManager.getInstance().getLoginUi();
                    if (loginUi == null) {
                        Logger.e(TAG, "登录之前需要先调用YSDKApi.init进行初始化!");
                        YSDKLoginActivity.this.finish();
                        return;
                    }
                    loginUi.setLoginUiCallback(YSDKLoginActivity.this);
                    loginUi.startLogin(YSDKLoginActivity.this);
                }
            });
        } catch (Exception e) {
            // If posting throws, the login UI is told it was closed and the activity ends, so no
            // empty screen is left behind.
            IYSDKLoginUi loginUi = YSDKLoginManager.getInstance().getLoginUi();
            if (loginUi != null) {
                loginUi.onLoginUiClose();
            }
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "onActivityResult requestCode= " + requestCode + " , resultCode= " + resultCode);
        // Every result is forwarded to YSDKApi unfiltered, whatever its request code.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.d(TAG, "onBackPressed");
        // 暂无特别处理
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.d(TAG, "create");
        Intent intent = getIntent();
        if (intent != null) {
            // Integer.MIN_VALUE means no extra was given. showLoginUi adds the extra only for a
            // non-DEFAULT orientation, so DEFAULT keeps the activity's own orientation.
            int ori = intent.getIntExtra(YSDK_LOGIN_UI_ACTIVITY_ORIENTATION, Integer.MIN_VALUE);
            Logger.d(TAG, "login ui ori " + ori);
            if (ori != Integer.MIN_VALUE) {
                setRequestedOrientation(ori);
            }
        }

        setContentView(Res.layout(LAYOUT_YSDK_LOGIN));
        closeBtn = findViewById(Res.id(ID_LOGIN_ACTIVITY_CLOSE));
        // The close button does not finish the activity itself; it only notifies the login UI,
        // which decides what happens next.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "activity close");
                IYSDKLoginUi loginUi = YSDKLoginManager.getInstance().getLoginUi();
                if (loginUi != null) {
                    loginUi.onLoginUiClose();
                }
            }
        });

        loginInner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The UI is notified whenever this activity is destroyed, whatever caused it.
        IYSDKLoginUi loginUi = YSDKLoginManager.getInstance().getLoginUi();
        if (loginUi != null) {
            loginUi.onActivityDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When a new intent reaches this existing instance, the login flow is rebound and started
        // again on it.
        loginInner();
    }

    @Override
    public void onLoginUiVisibleChanged(boolean isVisible) {
        // Guards against a visibility call arriving before onCreate has assigned the button.
        if (closeBtn == null) {
            return;
        }
        // The close button is shown only while the login UI reports itself hidden, so the two are
        // never visible together.
        closeBtn.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
    }
}
