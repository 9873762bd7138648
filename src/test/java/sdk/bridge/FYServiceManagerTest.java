/*
 * Drives FYServiceManager.dispatchFunc with a function name and JSON for each step: init, before
 * login, before entering and after entering the game. It checks three things. Each accepted call
 * opens FYServiceActivity with the expected extras and an MD5 sign. Stat events reach the local
 * server. Refused or malformed calls open nothing and leave messages under the FYSdk log tag.
 * setUp resets DebugFixture, routes it to a LocalServer, starts the game, then drains every
 * activity start already recorded so that next() in a test sees only the starts its own calls
 * cause.
 */
package sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import app.base.core.net.LocalServer;
import com.stars.service.activity.FYServiceActivity;
import com.talvotra.iceworld.DeviceOrChannelHelper;
import com.talvotra.iceworld.ShareHelper;
import debugger.DebugFixture;
import device.oaid.Md5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FYServiceManagerTest {
    /**
     * Full role JSON for afterEnterGame; the refusal test removes playerLevelVip from it to
     * trigger the vipLevel message.
     */
    private static final String ROLE = "{\"gameVersion\":\"1.0\",\"openId\":\"o1\",\"serverId\":\"s1\",\"serverName\":\"S1\","
            + "\"playerId\":\"p1\",\"playerName\":\"P1\",\"playerLevel\":\"10\",\"playerLevelVip\":\"2\"}";
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        DebugFixture.reset();
        server = DebugFixture.useLocalServer();
        DebugFixture.startGame();
        while (next() != null) ;
    }

    @After
    public void tearDown() {
        // Stops the local HTTP server with no grace period.
        server.server.stop(0);
    }

    /**
     * Robolectric records started activities in a queue instead of running them; this takes the
     * oldest one, or null when there is none.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent call(String func, String json) {
        // dispatchFunc answers "" for every call in these tests, accepted or refused; what differs
        // is whether an activity start follows.
        assertEquals("", FYServiceManager.getInstance().dispatchFunc(func, json));
        return next();
    }

    /**
     * Asserts the intent targets FYServiceActivity and joins the named string extras with "|". An
     * empty extra leaves nothing between pipes, and an absent key gives null, which String.join
     * writes as "null".
     */
    private static String fields(Intent intent, String... keys) {
        assertEquals(FYServiceActivity.class.getName(), intent.getComponent().getClassName());
        Bundle b = intent.getExtras();
        List<String> values = new ArrayList<>();
        for (String key : keys) {
            values.add(b.getString(key));
        }
        return String.join("|", values);
    }

    @Test
    public void dispatchFuncOpensServiceWithSignedBundleAndSendsStats() throws Exception {
        // doInit opens nothing, but its A1 and C1 show up in the extras of the later calls.
        assertNull(call("doInit", "{\"appId\":\"A1\",\"channelId\":\"C1\"}"));
        Intent login = call("beforeLogin", "{\"gameVersion\":\"1.0\"}");
        // Worked values: source 1, empty open_id and player_id, os 2. The sign is MD5 of the open
        // id, then "&", then the key string; with an empty open id that is just "&" plus the key.
        assertEquals("A1|C1|1||1.0|2||" + Md5Utils.md5("&SIGN_KEY_PLACEHOLDER") + "|" + Locale.getDefault().getLanguage(),
                fields(login, "app_id", "channel_id", "source", "open_id", "game_version", "os", "player_id", "sign", "language"));
        // Source 2 here, and the sign now starts with "o1&".
        assertEquals("A1|2|o1|1.0|" + Md5Utils.md5("o1&SIGN_KEY_PLACEHOLDER"),
                fields(call("beforeEnterGame", "{\"gameVersion\":\"1.0\",\"openId\":\"o1\"}"), "app_id", "source", "open_id", "game_version", "sign"));
        // Source 3; the extra keys player_lever and player_lever_vip are spelled as the code
        // writes them.
        assertEquals("C1|3|o1|s1|S1|p1|P1|10|2|" + Md5Utils.md5("o1&SIGN_KEY_PLACEHOLDER"), fields(call("afterEnterGame", ROLE),
                "channel_id", "source", "open_id", "server_id", "server_name", "player_id", "player_name", "player_lever", "player_lever_vip", "sign"));

        // Stats are sent off the test thread, so wait until at least the four events have been
        // recorded before checking them.
        LocalServer.waitFor(() -> server.hits.size() >= 4);
        String common = "&module=service&sdk_version=3.3.12&action=";
        // containsAll ignores order. Each hit is "/ " followed by the query string, and
        // extra=A1%2CC1 is "A1,C1" URL-encoded.
        assertTrue(server.hits.containsAll(Arrays.asList(
                "/ event_id=20004" + common + "init&result=1&extra=A1%2CC1",
                "/ event_id=20001" + common + "before_login&result=1",
                "/ event_id=20002" + common + "before_enter_game&result=1&open_id=o1",
                "/ event_id=20003" + common + "after_enter_game&result=1&open_id=o1&role_id=p1")));
    }

    @Test
    public void refusedAndMalformedCallsAreLoggedAndOpenNothing() {
        // Each refused or malformed call still returns "" and starts no activity.
        assertNull(call("afterEnterGame", ROLE.replace(",\"playerLevelVip\":\"2\"", "")));
        assertNull(call("beforeEnterGame", "{\"gameVersion\":\"1.0\"}"));
        assertNull(call("beforeLogin", "{\"openId\":\"o1\"}"));
        assertNull(call("nope", "{}"));
        assertNull(call("", "{}"));
        assertNull(call("doInit", ""));
        assertNull(call("doInit", "not json"));
        StringBuilder log = new StringBuilder();
        // Gathers every FYSdk log message into one text so each expected message can be found by
        // substring.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FYSdk")) {
            log.append(item.msg).append('\n');
        }
        // The messages read "must not be empty", "does not exist" and "format error";
        // "gameVerSion" is spelled as the code logs it.
        for (String message : new String[]{">>method:afterEnterGame>>message:vipLevel 不能为空",
                ">>method:beforeEnterGame>>message:openId 不能为空", ">>method:beforeLogin>>message:gameVerSion 不能为空",
                "funcName 不存在:nope", ">>message:funcName 不能为空", "funcName:doInit>>infoJson 不能为空",
                "funcName:doInit>>infoJson 格式错误"}) {
            assertTrue(message, log.toString().contains(message));
        }
    }

    @Test
    public void showFeiyuKefuOpensServiceForThisDeviceAndChannel() {
        // Opens customer service straight from ShareHelper without dispatchFunc. The test expects
        // source 3, game version "821", the device pseudo-ID as open_id and a server name ending
        // in "--tencent".
        ShareHelper.showFeiyuKefu();
        String[] values = fields(next(), "source", "game_version", "open_id", "server_name").split("\\|");
        assertEquals("3", values[0]);
        assertEquals("821", values[1]);
        assertEquals(DeviceOrChannelHelper.getUniquePsuedoID(), values[2]);
        assertTrue(values[3], values[3].endsWith("--tencent"));
    }
}
