/*
 * Stand-in for the YSDK sign-in/billing SDK (the vendor SDK is not part of this build).
 * The SDK-side login controller that the login screen is bound to.
 */
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.module.user.IYSDKLoginUi;

public interface IYsdkInnerLoginController extends IYsdkLoginController {
    void attachLoginUi(IYSDKLoginUi loginUi);
}
