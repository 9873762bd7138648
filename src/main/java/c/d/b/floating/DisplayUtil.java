/*
 * Converts between pixels and dp using the system display density, and exposes the current
 * activity as reported by CoreManager.
 */
package c.d.b.floating;

import android.app.Activity;
import android.content.res.Resources;

import com.stars.core.base.CoreManager;

/**
 * 像素转换工具类
 */

public class DisplayUtil {
    private static Activity currentActivity;

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest whole number; 25 px at
     * density 2.0 gives 12.5 + 0.5 = 13.0, so 13.
     */
    public static int px2dp( int pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return  (int) (pxValue / scale + 0.5f);
    }

    public static int dp2px( int dipValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static Activity getCurrentActivity() {
        return CoreManager.getInstance().getCurrentActivity();
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
