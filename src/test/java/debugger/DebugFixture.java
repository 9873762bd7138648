/*
 * Test support for the debugger and customer-service tests: clears the SDK singletons that outlive
 * a test, starts the game, points the session at a local server and types keys in an activity.
 */
package debugger;

import android.app.Activity;
import android.view.KeyEvent;

import app.base.core.net.LocalServer;
import app.core.GameConfig;
import app.core.SessionStore;
import app.debug.config.ApiUrlConfig;
import app.debug.config.DebugCache;
import app.debug.store.DebugEventStore;
import c.d.b.floating.FloatingDebugView;
import com.talvotra.iceworld.CarrotFantasy;
import device.oaid.KeyValueStore;
import org.robolectric.Robolectric;
import sdk.bridge.FYServiceManager;
import sdk.bridge.core.stat.StatManager;

import java.lang.reflect.Field;

public class DebugFixture {
    public static final String CHEAT_CODE = "0100011100011101";

    public static void reset() throws Exception {
        for (Class<?> c : new Class<?>[]{DebugManager.class, FYServiceManager.class, FloatingDebugView.class,
                DebugEventStore.class, DebugCache.class, GameConfig.class, ApiUrlConfig.class, StatManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    public static CarrotFantasy startGame() {
        return Robolectric.buildActivity(CarrotFantasy.class).setup().get();
    }

    /** Session token "dev" with FY_DEBUGER_URL at a new server on 127.0.0.1. */
    public static LocalServer useLocalServer() throws Exception {
        LocalServer server = new LocalServer();
        KeyValueStore store = new KeyValueStore();
        store.putEncrypted(SessionStore.TOKEN_KEY, SessionStore.STORE_IV, "dev");
        store.putEncryptedMap(SessionStore.PARAMS_KEY, LocalServer.params("FY_DEBUGER_URL", server.base), SessionStore.STORE_IV);
        return server;
    }

    /** Presses volume up for each "0" and volume down for each "1". */
    public static void type(Activity activity, String keys) {
        for (char c : keys.toCharArray()) {
            int code = c == '0' ? KeyEvent.KEYCODE_VOLUME_UP : KeyEvent.KEYCODE_VOLUME_DOWN;
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }
}
