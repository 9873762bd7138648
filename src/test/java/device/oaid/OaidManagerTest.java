/*
 * Checks OaidManager.getOaid, by both return value and callback, in three cases: a stored OAID,
 * nothing stored on a device without the OAID SDK, and an Android version below P. A last test
 * drives OaidProvider's listener handler through a dynamic proxy, the way the device SDK would
 * call it.
 */
package device.oaid;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.callback.StringCallback;

import java.lang.reflect.Proxy;

/** OaidManager.getOaid by Android version, stored value and a device without the OAID SDK. */
@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {

    /**
     * Collects callback output with an ok: or fail: prefix, so a test sees which branch ran and
     * with what text.
     */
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
        // The manager keeps the OAID in a static cache; clearing it stops one test's value from
        // answering the next.
        ReflectionHelpers.setStaticField(OaidManager.class, "cachedOaid", null);
    }

    @Test
    public void returnsStoredOaid() {
        // A value stored under storageKey is returned and also passed to onSuccess.
        new KeyValueStore().putString(OaidManager.storageKey, "stored-oaid");
        assertEquals("stored-oaid", OaidManager.getInstance().getOaid(callback));
        assertEquals("ok:stored-oaid", result.toString());
    }

    @Test
    public void reportsFailureWithoutOaidSdk() {
        // With nothing stored and no OAID SDK, the result is "" and onFailure receives the failure
        // message.
        assertEquals("", OaidManager.getInstance().getOaid(callback));
        assertEquals("fail:设备获取oaid失败", result.toString());
    }

    @Test
    public void failsBelowAndroidP() {
        int sdk = Build.VERSION.SDK_INT;
        // O_MR1 is API 27, just below P. The stored value is ignored, so the version check comes
        // before the store lookup.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
        try {
            new KeyValueStore().putString(OaidManager.storageKey, "stored-oaid");
            assertEquals("", OaidManager.getInstance().getOaid(callback));
            assertEquals("fail:安卓版本太低，获取不到oaid", result.toString());
        } finally {
            // SDK_INT is static and read by later tests, hence the restore in finally.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** The OAID SDK's listener, as the device SDK calls it. */
    public interface IdentifierListener {
        /**
         * Mirrors the SDK listener's method name and arguments, so the proxy below routes a call
         * to the handler as the SDK would.
         */
        void OnSupport(boolean isSupport, Object supplier);
    }

    @Test
    public void unsupportedDeviceReportsFailure() {
        OaidProvider provider = OaidProvider.getInstance();
        provider.getOaid(RuntimeEnvironment.getApplication(), new StringCallback() {
            @Override
            public void onSuccess(String oaid) {
                result.append("oaid:").append(oaid);
            }

            @Override
            public void onFailure(String error) {
                result.append("fail:").append(error);
            }
        });
        // Drops anything the first getOaid call wrote, so only the listener's answer is checked.
        result.setLength(0);
        IdentifierListener sdkListener = (IdentifierListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IdentifierListener.class}, provider.new IdListenerHandler());
        // An unsupported device with no supplier ends in onFailure with the message asserted
        // below.
        sdkListener.OnSupport(false, null);
        assertEquals("fail:反射失败", result.toString());
    }
}
