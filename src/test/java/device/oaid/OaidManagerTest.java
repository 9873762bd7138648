package device.oaid;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.callback.StringCallback;

/** J24: OaidManager.getOaid by Android version, stored value and a device without the OAID SDK. */
@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {

    private final StringBuilder result = new StringBuilder();
    private final StringCallback callback = new StringCallback() {
        @Override
        public void onSuccess(String response) {
            result.append("ok:").append(response);
        }

        @Override
        public void onFailure(String message) {
            result.append("fail:").append(message);
        }
    };

    @After
    public void clearCache() {
        ReflectionHelpers.setStaticField(OaidManager.class, "cachedOaid", null);
    }

    @Test
    public void returnsStoredOaid() {
        new KeyValueStore().putString2(OaidManager.storageKey, "stored-oaid");
        assertEquals("stored-oaid", OaidManager.getInstance().getOaid(callback));
        assertEquals("ok:stored-oaid", result.toString());
    }

    @Test
    public void reportsFailureWithoutOaidSdk() {
        assertEquals("", OaidManager.getInstance().getOaid(callback));
        assertEquals("fail:设备获取oaid失败", result.toString());
    }

    @Test
    public void failsBelowAndroidP() {
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
        try {
            new KeyValueStore().putString2(OaidManager.storageKey, "stored-oaid");
            assertEquals("", OaidManager.getInstance().getOaid(callback));
            assertEquals("fail:安卓版本太低，获取不到oaid", result.toString());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
