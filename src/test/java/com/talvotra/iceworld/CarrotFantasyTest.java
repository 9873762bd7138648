/*
 * Checks the CarrotFantasy game activity, the CmgameApplication and the WebviewHelper overlay
 * under Robolectric. ShadowChannelsHelper records each lifecycle hand-off as a string and captures
 * the activity it was given. setUp clears that recorder, the captured activity, the log and the
 * static CarrotFantasy.context. All of these are static and would otherwise carry a previous
 * test's activity or calls. Analytics session lines from the AppLogger tag are reduced to on and
 * off, so their order can be compared as a list.
 */
package com.talvotra.iceworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.stars.core.base.CoreManager;
import com.talvotra.testing.ExitTrap;
import com.talvotra.testing.ShadowChannelsHelper;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowChannelsHelper.class)
public class CarrotFantasyTest {
    @Before
    public void setUp() {
        ShadowChannelsHelper.calls.clear();
        ShadowChannelsHelper.activity = null;
        ShadowLog.clear();
        // Cleared so that the null check in broughtToFrontFinishesAtOnce proves that test's
        // activity never set it, rather than passing on a value left over from an earlier test.
        CarrotFantasy.context = null;
    }

    /** The analytics stand-in's log as on/off: a session started or resumed, or ended. */
    private static List<String> sessionLog() {
        // Entries that do not start with "session " are dropped. "session end…" becomes off and
        // any other session entry becomes on. For example, a start line followed by an end line
        // gives [on, off].
        return ShadowLog.getLogsForTag("AppLogger").stream().filter(l -> l.msg.startsWith("session "))
                .map(l -> l.msg.startsWith("session end") ? "off" : "on").toList();
    }

    // The game screen, the analytics session and the channel hand-offs.
    @Test
    public void gameActivityRunsTheSessionAndHandsItsLifeToTheChannel() {
        ActivityController<CarrotFantasy> controller = Robolectric.buildActivity(CarrotFantasy.class).setup();
        CarrotFantasy game = controller.get();
        // Each flag is tested with its own bit mask, so other window flags being set does not
        // affect either check.
        int flags = game.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // After setup, the static context and the activity handed to the channel helper are both
        // this same live instance.
        assertSame(game, CarrotFantasy.context);
        assertSame(game, ShadowChannelsHelper.activity);

        // The new intent and the activity result are forwarded in order with their details: the
        // action "wake", then the request and result codes 10 and 20.
        controller.newIntent(new Intent("wake"));
        game.onActivityResult(10, 20, null);
        // Back press is expected to leave the activity running, and it adds nothing to the
        // recorded channel calls.
        game.onBackPressed();
        assertFalse(game.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("start", "resume", "intent wake", "result 10 20", "pause", "stop", "destroy"),
                ShadowChannelsHelper.calls);
        // Across setup and teardown there is exactly one session start or resume and one end, in
        // that order.
        assertEquals(Arrays.asList("on", "off"), sessionLog());
    }

    // An intent brought to front closes the activity before anything starts.
    @Test
    public void broughtToFrontFinishesAtOnce() {
        // With FLAG_ACTIVITY_BROUGHT_TO_FRONT, create alone finishes the activity. Both static
        // references stay at the null that setUp put there.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarrotFantasy.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        CarrotFantasy game = Robolectric.buildActivity(CarrotFantasy.class, intent).create().get();
        assertTrue(game.isFinishing());
        assertNull(CarrotFantasy.context);
        assertNull(ShadowChannelsHelper.activity);
    }

    // The application starts the SDK core and the channel module.
    @Test
    public void applicationStartsCoreAndChannel() {
        // The application is created as CmgameApplication and registers itself with CoreManager,
        // with the channel helper and in its own static appContext.
        CmgameApplication app = (CmgameApplication) RuntimeEnvironment.getApplication();
        assertSame(app, CoreManager.getInstance().getApplication());
        assertSame(app, ShadowChannelsHelper.application);
        assertSame(app, CmgameApplication.appContext);
    }

    // androidExit, and the refusal toast through message 2002, finish the game and end the app.
    @Test
    public void exitsFinishTheGameAndEndTheApp() throws Exception {
        CarrotFantasy game = Robolectric.buildActivity(CarrotFantasy.class).setup().get();
        // androidExit is expected to exit with status 0 and finish the activity that is currently
        // running.
        assertEquals(Integer.valueOf(0), ExitTrap.run(ShareHelper::androidExit));
        assertTrue(game.isFinishing());

        // A fresh activity becomes the context, because the first one is already finishing. The
        // refusal path acts on whatever context holds.
        CarrotFantasy.context = Robolectric.buildActivity(CarrotFantasy.class).setup().get();
        assertEquals(Integer.valueOf(0), ExitTrap.run(() -> {
            // The refusal goes through a main-looper message, so the looper is idled inside
            // ExitTrap. This makes the toast, the finish and the exit all happen there.
            DeviceOrChannelHelper.refuseToSettingLimited();
            ShadowLooper.idleMainLooper();
        }));
        assertEquals("保卫萝卜:没有申请到必要的权限, 萝卜将会退出。", ShadowToast.getTextOfLatestToast());
        assertTrue(CarrotFantasy.context.isFinishing());
    }

    // The overlay over the running game, its pages, its outside links and its removal.
    @Test
    public void overlayShowsPagesSendsOtherLinksOutAndGoesAway() {
        CarrotFantasy game = Robolectric.buildActivity(CarrotFantasy.class).setup().get();
        // The call passes the URL, then x and y, then width and height. Width and height give a
        // 300 by 200 frame centred in the content view, and x and y become the web view's left and
        // top margins.
        WebviewHelper.initWebview("http://cdn.game.example/policy/index.html", 10, 20, 300, 200);
        FrameLayout layout = WebviewHelper.m_layout;
        WebView web = WebviewHelper.m_webView;
        assertSame(game.findViewById(android.R.id.content), layout.getParent());
        FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) layout.getLayoutParams();
        assertEquals(300, frame.width);
        assertEquals(200, frame.height);
        assertEquals(Gravity.CENTER, frame.gravity);
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) web.getLayoutParams();
        assertEquals(10, margins.leftMargin);
        assertEquals(20, margins.topMargin);
        assertEquals("http://cdn.game.example/policy/index.html", shadowOf(web).getLastLoadedUrl());

        // updateURL loads into the same web view instead of creating a new overlay.
        WebviewHelper.updateURL("file:///android_asset/index.html");
        assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // An asset URL gets false, so the web view loads it itself and no activity starts. An http
        // URL gets true and is sent out as an ACTION_VIEW intent.
        assertFalse(client.shouldOverrideUrlLoading(web, "file:///android_asset/index.html"));
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(web, "http://example.org/news"));
        Intent out = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://example.org/news", out.getDataString());

        // Focus is first moved to another view, so the last assertion shows that removeWebview
        // itself gives focus back to the engine view.
        Cocos2dxGLSurfaceView engine = Cocos2dxGLSurfaceView.getInstance();
        View other = new View(game);
        other.setFocusable(true);
        game.addContentView(other, new ViewGroup.LayoutParams(10, 10));
        assertTrue(other.requestFocus());
        assertFalse(engine.hasFocus());
        // Removal clears both static fields, empties the frame, loads about:blank into the old web
        // view and returns focus to the engine.
        WebviewHelper.removeWebview();
        assertNull(WebviewHelper.m_layout);
        assertNull(WebviewHelper.m_webView);
        assertEquals(0, layout.getChildCount());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertTrue(engine.hasFocus());
    }
}
