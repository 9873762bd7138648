/*
 * Stand-in for the YSDK sign-in/billing SDK (the vendor SDK is not part of this build).
 * What the login screen reports back to its host activity.
 */
package com.tencent.ysdk.module.user;

public interface IYsdkLoginUiCallback {
    void onLoginUiVisibleChanged(boolean isVisible);
}
