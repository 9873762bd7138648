/*
 * Shows short toasts through the application context held by CoreManager; Toast needs a thread
 * with a Looper.
 */
package device.oaid;

import android.widget.Toast;

import com.stars.core.base.CoreManager;

/**
 * describe 短提示
 */
public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(CoreManager.getInstance().getApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
