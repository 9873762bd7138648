/*
 * Writes debug and warning lines to Android's log under one fixed tag; String.valueOf turns a null
 * message into "null".
 */
package device.oaid;

import android.util.Log;

/**
 * describe SDK日志
 */
public class Logger {

    private static final String TAG = "FYSdk";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
