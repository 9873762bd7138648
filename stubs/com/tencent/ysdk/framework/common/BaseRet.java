/*
 * Stand-in for the YSDK sign-in/billing SDK (the vendor SDK is not part of this build).
 * Common part of the SDK's results.
 */
package com.tencent.ysdk.framework.common;

public class BaseRet {
    public int ret;
}
