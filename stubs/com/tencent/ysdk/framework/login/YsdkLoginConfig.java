/*
 * Stand-in for the YSDK sign-in/billing SDK (the vendor SDK is not part of this build).
 * Settings of the login screen: its orientation.
 */
package com.tencent.ysdk.framework.login;

import android.content.pm.ActivityInfo;

public class YsdkLoginConfig {

    public enum YsdkLoginUiOrientation {
        DEFAULT, LANDSCAPE, PORTRAIT;

        public static int getActivityInfoOrientation(YsdkLoginUiOrientation orientation) {
            switch (orientation) {
                case LANDSCAPE:
                    return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                case PORTRAIT:
                    return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }
        }
    }

    private final YsdkLoginUiOrientation orientation;

    public YsdkLoginConfig(YsdkLoginUiOrientation orientation) {
        this.orientation = orientation;
    }

    public YsdkLoginUiOrientation getOrientation() {
        return orientation;
    }
}
