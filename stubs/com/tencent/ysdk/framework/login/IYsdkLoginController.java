/*
 * Stand-in for the YSDK sign-in/billing SDK (the vendor SDK is not part of this build).
 * Handed to the game after a sign-in to drive what follows it.
 */
package com.tencent.ysdk.framework.login;

public interface IYsdkLoginController {
}
