/*
 * Test support: records what the game hands to ChannelsHelper instead of running the channel.
 */
package com.talvotra.testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.talvotra.iceworld.channel.ChannelsHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric swaps these static methods in for ChannelsHelper's own, so each call is stored for
 * assertions and the channel code never runs.
 */
@Implements(ChannelsHelper.class)
public class ShadowChannelsHelper {
    public static Application application;
    public static Activity activity;
    /**
     * Static and shared by every test in the sandbox, as are the two fields above. Nothing in this
     * class clears them, so a test that reads them must reset them first.
     */
    public static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void initWithApplication(Application app) {
        application = app;
    }

    @Implementation
    protected static void initWithActivity(Activity act) {
        activity = act;
    }

    @Implementation
    protected static void lifeCycle(String lifeCycle) {
        calls.add(lifeCycle);
    }

    @Implementation
    protected static void onNewIntent(Intent intent) {
        // Logs "intent " followed by the action, so an intent with no action shows as "intent
        // null".
        calls.add("intent " + intent.getAction());
    }

    @Implementation
    protected static void activityResult(int requestCode, int resultCode, Intent data) {
        // Only the two codes are logged and the data intent is dropped, so a test sees just
        // "result <request> <result>".
        calls.add("result " + requestCode + " " + resultCode);
    }
}
