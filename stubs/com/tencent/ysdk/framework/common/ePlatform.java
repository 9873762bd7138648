/*
 * Stand-in for the YSDK sign-in/billing SDK (the vendor SDK is not part of this build).
 * The sign-in platforms the game uses.
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    Guest
}
