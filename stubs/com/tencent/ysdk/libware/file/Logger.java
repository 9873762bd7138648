/*
 * Stand-in for the YSDK sign-in/billing SDK (the vendor SDK is not part of this build).
 * The SDK's log: writes to android.util.Log.
 */
package com.tencent.ysdk.libware.file;

import android.util.Log;

public class Logger {

    private static final String TAG = "YSDK";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
