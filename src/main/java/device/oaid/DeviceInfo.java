/*
 * Returns device facts as strings: model and Android release from Build passed through
 * StringUtils.orEmpty, and "1" or "0" for the global developer-options setting, with an unset
 * value counted as off.
 */
package device.oaid;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import com.stars.core.base.CoreManager;

/**
 * describe 设备信息
 */
public class DeviceInfo {

    public static String getDeviceModel() {
        return StringUtils.orEmpty(Build.MODEL);
    }

    public static String getOsVersion() {
        return StringUtils.orEmpty(Build.VERSION.RELEASE);
    }

    /**
     * 开发者选项是否打开，"1"为打开
     */
    public static String getDeveloper() {
        // Before CoreManager.init there is no Application to query, so the answer is "0".
        Application app = CoreManager.getInstance().getApplication();
        if (app == null) {
            return "0";
        }
        int enabled = Settings.Global.getInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        return enabled == 1 ? "1" : "0";
    }
}
