/*
 * Tests the hidden debug switch and the debug reporting around the SDK. Volume-key codes typed
 * into the game toggle the floating debug ball and the stored device flag, subject to a timing
 * window and to the debug setting. While debugging, SDK calls are recorded in DebugEventStore and
 * reports go to a local server, whose form bodies and signatures are checked. Every test starts
 * and ends with the SDK singletons cleared through DebugFixture.
 */
package debugger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.base.core.net.LocalServer;
import app.core.GameConfig;
import app.core.SessionStore;
import app.debug.config.ApiUrlConfig;
import app.debug.model.DebugTag;
import app.debug.model.UserProfile;
import app.debug.store.DebugEventStore;
import app.debug.model.ReportEvent;
import c.d.b.floating.FloatingDebugView;
import com.talvotra.iceworld.CarrotFantasy;
import device.oaid.KeyValueStore;
import device.oaid.SignUtils;
import sdk.bridge.FYServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DebugManagerTest {
    /**
     * Resetting both before and after each test keeps one test's singletons, such as a showing
     * ball or a set debug flag, from reaching the next.
     */
    @Before
    @After
    public void resetSingletons() throws Exception {
        DebugFixture.reset();
    }

    private static boolean ballShowing() {
        // Reads the menu state of the current ball instance, which the reset replaces between
        // tests.
        return FloatingDebugView.getInstance().isMenuShowing();
    }

    @Test
    public void cheatCodeInTheGameTogglesTheBallAndStoresTheDeviceFlag() {
        CarrotFantasy game = DebugFixture.startGame();
        DebugFixture.type(game, DebugFixture.CHEAT_CODE);
        // The ball appears only once 3000 ms have passed after the code: at 2900 it is still
        // hidden, and 100 more shows it.
        LocalServer.advance(2900);
        assertFalse(ballShowing());
        LocalServer.advance(100);
        assertTrue(ballShowing());
        assertEquals("1", GameConfig.getInstance().getDebugDeviceFlag());

        FloatingDebugView ball = FloatingDebugView.getInstance();
        // Typing the code again while the ball shows hides it at once, with no wait, and turns the
        // flag to "0".
        DebugFixture.type(game, DebugFixture.CHEAT_CODE);
        assertFalse(ball.isShowing());
        assertEquals("0", GameConfig.getInstance().getDebugDeviceFlag());
    }

    @Test
    public void aLongPauseClearsAPartialCode() {
        CarrotFantasy game = DebugFixture.startGame();
        // The extra leading "1" spoils the match, so nothing shows after 3000 ms.
        DebugFixture.type(game, "1" + DebugFixture.CHEAT_CODE);
        LocalServer.advance(3000);
        assertFalse(ballShowing());
        // The 5000 ms pause must drop the typed keys, since the same code then shows the ball
        // after the usual 3000.
        LocalServer.advance(5000);
        DebugFixture.type(game, DebugFixture.CHEAT_CODE);
        LocalServer.advance(3000);
        assertTrue(ballShowing());
    }

    @Test
    public void keysAreIgnoredWhenTheSettingsSayDebug() {
        CarrotFantasy game = DebugFixture.startGame();
        // With the settings in debug mode the keys are ignored: no ball appears and the device
        // flag stays "".
        GameConfig.getInstance().debug = "1";
        DebugFixture.type(game, DebugFixture.CHEAT_CODE);
        LocalServer.advance(3000);
        assertFalse(ballShowing());
        assertEquals("", GameConfig.getInstance().getDebugDeviceFlag());
    }

    /**
     * Splits a logged hit of the form "path query" at its first space and reads the query as a
     * form. Each pair is split at its first '=' and its value URL-decoded, keeping order. A pair
     * without '=' throws here.
     */
    private static Map<String, String> form(String hit) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : hit.substring(hit.indexOf(' ') + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        return map;
    }

    @Test
    public void callsAreRecordedAndReportsSentOnlyWhileDebugging() throws Exception {
        DebugFixture.startGame();
        LocalServer server = DebugFixture.useLocalServer();
        DebugTag tag = new DebugTag();
        tag.setName("service");
        tag.setValue("3.3.12");
        UserProfile log = new UserProfile();
        log.setApi("doInit");
        DebugManager.getInstance().reportSdkVersion(tag);
        DebugManager.getInstance().reportLog(log);
        FYServiceManager.getInstance().dispatchFunc("doInit", "{\"appId\":\"A1\",\"channelId\":\"C1\"}");
        // Without debug mode nothing is recorded, and the sorted paths below show that neither
        // report was sent either.
        assertTrue(DebugEventStore.getInstance().getEventMap().isEmpty());

        // Fresh singletons, so the debug and appKey values set next are read by new instances.
        DebugFixture.reset();
        GameConfig.getInstance().debug = "1";
        GameConfig.getInstance().appKey = "secret";
        FYServiceManager.getInstance().dispatchFunc("doInit", "{\"appId\":\"A1\",\"channelId\":\"C1\"}");
        // Recorded under "sdk-api", here "service-doInit", as the first event of that list.
        ReportEvent event = (ReportEvent) DebugEventStore.getInstance().getEventMap().get("service-doInit").get(0);
        assertEquals("成功", event.getStatus());
        DebugManager.getInstance().reportSdkVersion(tag);
        // The stat event of each doInit goes to "/"; the reports only while debugging.
        LocalServer.waitFor(() -> server.hits.size() >= 4);
        // The wait ends at four hits; the short sleep gives any extra request time to arrive, so
        // the exact list below would catch it.
        Thread.sleep(300);
        List<String> paths = new ArrayList<>();
        for (String hit : server.hits) {
            paths.add(hit.substring(0, hit.indexOf(' ')));
            Map<String, String> params = form(hit);
            if (params.containsKey("sign")) {
                String sign = params.remove("sign");
                // The sign must equal signWithSecret over every other parameter, using the appKey
                // set above.
                assertEquals(SignUtils.signWithSecret(params, "secret"), sign);
            }
            if (hit.startsWith("/sdkDebug/reportLog")) {
                // response is decoded once by form and once more here before its JSON status is
                // read; os is expected as "1".
                assertEquals("service|doInit|success|1", String.join("|", params.get("sdk"), params.get("api"),
                        new org.json.JSONObject(URLDecoder.decode(params.get("response"), "UTF-8")).getString("status"), params.get("os")));
            }
        }
        Collections.sort(paths);
        // Sorted, the paths show two stat hits, one per doInit, plus exactly one reportLog and one
        // version update, both from the debug phase.
        assertEquals("[/, /, /sdkDebug/reportLog, /sdkDebug/updateGameSdkVersion]", paths.toString());
        // Stops the local server's listener once the hits are checked.
        server.server.stop(0);
    }

    @Test
    public void apiUrlFollowsTheSessionToken() throws Exception {
        DebugFixture.startGame();
        KeyValueStore store = new KeyValueStore();
        // With no token the production URL is used; "sit" and "dev" switch it, and dev uses plain
        // http.
        assertEquals("https://api.example/open", ApiUrlConfig.getInstance().getUrl());
        store.putEncrypted(SessionStore.TOKEN_KEY, SessionStore.STORE_IV, "sit");
        // The same instance answers differently after the token changes, so the URL is read from
        // the store on each call.
        assertEquals("https://sit-api.example/open", ApiUrlConfig.getInstance().getUrl());
        store.putEncrypted(SessionStore.TOKEN_KEY, SessionStore.STORE_IV, "dev");
        assertEquals("http://dev-api.example/open", ApiUrlConfig.getInstance().getUrl());
    }
}
