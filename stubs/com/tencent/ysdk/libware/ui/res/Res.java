/*
 * Stand-in for the YSDK sign-in/billing SDK (the vendor SDK is not part of this build).
 * Looks up the app's resource ids by name.
 */
package com.tencent.ysdk.libware.ui.res;

import android.content.Context;

import com.stars.core.base.CoreManager;

public class Res {

    public static int layout(String name) {
        return identifier(name, "layout");
    }

    public static int id(String name) {
        return identifier(name, "id");
    }

    private static int identifier(String name, String type) {
        Context context = CoreManager.getInstance().getApplication();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
