/*
 * Reports whether this process or its current IPC caller holds a permission, via
 * checkCallingOrSelfPermission.
 */
package device.oaid;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    /**
     * 使用前请先在配置文件中编辑权限
     */
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
