/*
 * Stand-in for the YSDK sign-in/billing SDK (the vendor SDK is not part of this build).
 * A purchase result: ret 0 with payState 0 is paid; otherwise flag tells the failure.
 */
package com.tencent.ysdk.module.pay;

import com.tencent.ysdk.framework.common.BaseRet;

public class PayRet extends BaseRet {
    public int payState;
    public int flag;

    @Override
    public String toString() {
        return "ret=" + ret + " payState=" + payState + " flag=" + flag;
    }
}
