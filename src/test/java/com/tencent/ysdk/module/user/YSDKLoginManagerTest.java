/*
 * Drives YSDKLoginManager with a fake login UI and a fake controller that both log each call into
 * one list. It then hosts the started YSDKLoginActivity under Robolectric to check call order,
 * orientation, the close button and teardown. The manager is a singleton, so each test sets its UI
 * with configLoginUi before showing anything. The second test checks that with no UI configured
 * nothing starts and a bare host activity finishes itself.
 */
package com.tencent.ysdk.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;

import com.tencent.ysdk.framework.login.IYsdkInnerLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.framework.login.YsdkLoginConfig.YsdkLoginUiOrientation;
import com.tencent.ysdk.libware.ui.res.Res;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The login screen host. */
@RunWith(RobolectricTestRunner.class)
public class YSDKLoginManagerTest {

    /**
     * One ordered log shared by the controller and the fake UI; the expected lists below depend on
     * this single ordering.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Singleton, so the UI set by one test remains for the next unless configLoginUi replaces it.
     */
    private final YSDKLoginManager manager = YSDKLoginManager.getInstance();
    private final Activity caller = Robolectric.setupActivity(Activity.class);
    /**
     * A lambda logs "attachLoginUi", which shows that the controller ran before the UI received
     * its callback.
     */
    private final IYsdkInnerLoginController controller = ui -> calls.add("attachLoginUi");
    private YsdkLoginConfig attachedConfig;
    /**
     * Filled by the fake UI; the test expects the host activity itself here.
     */
    private IYsdkLoginUiCallback uiCallback;

    /**
     * Fake UI that keeps the config and the callback for assertions and logs every other call.
     */
    private final IYSDKLoginUi loginUi = new IYSDKLoginUi() {
        @Override
        public void attachLoginUiConfig(YsdkLoginConfig config) {
            attachedConfig = config;
        }

        @Override
        public void setLoginUiCallback(IYsdkLoginUiCallback callback) {
            uiCallback = callback;
            calls.add("setLoginUiCallback");
        }

        @Override
        public void startLogin(Activity activity) {
            calls.add("startLogin");
        }

        @Override
        public void onLoginUiClose() {
            calls.add("onLoginUiClose");
        }

        @Override
        public void onActivityDestroy() {
            calls.add("onActivityDestroy");
        }
    };

    @Test
    public void showLoginUiHostsTheConfiguredUi() {
        manager.configLoginUi(loginUi);
        YsdkLoginConfig config = new YsdkLoginConfig(YsdkLoginUiOrientation.LANDSCAPE);
        // Attaches the config to the UI and starts the host from caller; the started intent is
        // read back below rather than run.
        manager.showLoginUi(config, caller, controller);
        assertSame(config, attachedConfig);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(YSDKLoginActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<YSDKLoginActivity> host =
                Robolectric.buildActivity(YSDKLoginActivity.class, started).setup();
        // Idling the main looper runs posted work, so setLoginUiCallback and startLogin are logged
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        YSDKLoginActivity activity = host.get();
        // LANDSCAPE in the config arrives on the host as sensor landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertSame(activity, uiCallback);
        assertEquals(Arrays.asList("attachLoginUi", "setLoginUiCallback", "startLogin"), calls);

        View close = activity.findViewById(Res.id("com_tencent_ysdk_login_activity_close"));
        // The click reaches the UI as onLoginUiClose, which the final list confirms.
        close.performClick();
        // true hides the close button as INVISIBLE, not GONE, and false shows it again.
        activity.onLoginUiVisibleChanged(true);
        assertEquals(View.INVISIBLE, close.getVisibility());
        activity.onLoginUiVisibleChanged(false);
        assertEquals(View.VISIBLE, close.getVisibility());
        // Destroying the host forwards onActivityDestroy after the close.
        host.destroy();
        assertEquals(Arrays.asList("attachLoginUi", "setLoginUiCallback", "startLogin",
                "onLoginUiClose", "onActivityDestroy"), calls);

        manager.showLoginUi(new YsdkLoginConfig(YsdkLoginUiOrientation.DEFAULT), caller, controller);
        // With DEFAULT orientation the intent carries no orientation extra at all.
        assertFalse(shadowOf(caller).getNextStartedActivity()
                .hasExtra(YSDKLoginActivity.YSDK_LOGIN_UI_ACTIVITY_ORIENTATION));
    }

    @Test
    public void withoutUiNothingStartsAndHostFinishes() {
        manager.configLoginUi(null);
        manager.showLoginUi(new YsdkLoginConfig(YsdkLoginUiOrientation.DEFAULT), caller, controller);
        assertNull(shadowOf(caller).getNextStartedActivity());
        // Not even the controller is called when no UI is set.
        assertTrue(calls.isEmpty());

        // Built without the manager's intent; after the looper idles it must be finishing on its
        // own.
        YSDKLoginActivity activity = Robolectric.buildActivity(YSDKLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
