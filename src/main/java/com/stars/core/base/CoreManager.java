/*
 * Holds the Application given to init and tracks the foreground Activity through lifecycle
 * callbacks registered on it. The activity is held in a WeakReference, so it can be
 * garbage-collected and getCurrentActivity may return null. Created and resumed activities become
 * current. A destroyed one is cleared only if it is still the current one.
 */
package com.stars.core.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * describe SDK核心：保存Application，并通过生命周期回调跟踪当前前台Activity
 */
public class CoreManager {

    private static final String SDK_NAME = "FYCore";

    private static CoreManager instance;

    private Application application;
    private WeakReference<Activity> currentActivity;

    private CoreManager() {
    }

    public static CoreManager getInstance() {
        if (instance == null) {
            instance = new CoreManager();
        }
        return instance;
    }

    public void init(Application app) {
        application = app;
        // Clears tracking, so an activity that already exists is unknown until one is created or
        // resumed after this call.
        currentActivity = null;
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public Application getApplication() {
        return application;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public String getSdkName() {
        return SDK_NAME;
    }

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Identity check: if a newer activity was resumed meanwhile, destroying an older one
            // leaves the newer one current.
            if (getCurrentActivity() == activity) {
                currentActivity = null;
            }
        }
    };
}
