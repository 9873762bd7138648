/*
 * Stand-in for the analytics SDK the game reports play sessions to; nothing is sent. It keeps
 * play sessions and logs them: onStart begins a new session at the first start or when the app was away
 * longer than the session interval, otherwise it resumes the last one; onEnd closes it.
 */
package com.tianti;

import android.content.Context;
import android.util.Log;

public class AppLogger {
    private static final String TAG = "AppLogger";
    private static Context context;
    private static long sessionIntervalMillis = 30000;
    private static int sessionCount;
    private static long lastEnd = -1;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        Log.d(TAG, "init " + context.getPackageName());
    }

    public static void setSessionInterval(int seconds) {
        sessionIntervalMillis = seconds * 1000L;
    }

    public static void enableOnlineConfig() {
        Log.d(TAG, "online config on");
    }

    public static void onStart() {
        long now = System.currentTimeMillis();
        if (sessionCount == 0 || lastEnd >= 0 && now - lastEnd > sessionIntervalMillis) {
            sessionCount++;
            Log.d(TAG, "session start " + sessionCount);
        } else {
            Log.d(TAG, "session resume " + sessionCount);
        }
        lastEnd = -1;
    }

    public static void onEnd() {
        lastEnd = System.currentTimeMillis();
        Log.d(TAG, "session end " + sessionCount);
    }
}
