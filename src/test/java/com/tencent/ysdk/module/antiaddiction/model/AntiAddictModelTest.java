/*
 * Tests how the anti-addiction instruction model parses JSON and how AntiAddictRet copies a parsed
 * model together with a trace id. It also checks two small YSDK helpers: DelayReport running its
 * command, and the default failure answer of SimpleYsdkLoginCallback.
 */
package com.tencent.ysdk.module.antiaddiction.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.SimpleYsdkLoginCallback;
import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;
import com.tencent.ysdk.module.stat.DelayReport;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Anti-addiction model and the small YSDK helpers. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictModelTest {

    @Test
    public void modelStopsAtWronglyTypedKey() throws Exception {
        SingleInstructionModel model = new SingleInstructionModel(new JSONObject(
                "{\"type\":2,\"title\":\"T\",\"msg\":\"M\",\"url\":\"u\",\"modal\":\"x\",\"ruleName\":\"r\",\"ruleFamily\":\"f\"}"));
        assertEquals(2, model.getType());
        assertEquals("T", model.getTitle());
        assertEquals("M", model.getMsg());
        assertEquals("u", model.getUrl());
        // "modal" holds the string "x" where a number is read, so parsing stops there. modal keeps
        // 0, and ruleName and ruleFamily, which are read after it, stay null, while the keys read
        // before it are already set.
        assertEquals(0, model.getModal());
        assertNull(model.getRuleName());
        assertNull(model.getRuleFamily());
        // A null JSON object gives type -1 instead of throwing.
        assertEquals(-1, new SingleInstructionModel(null).getType());
    }

    @Test
    public void retCopiesModelWithTraceId() throws Exception {
        AntiAddictRet ret = new AntiAddictRet(new SingleInstructionModel(new JSONObject(
                "{\"type\":1,\"title\":\"T\",\"msg\":\"M\",\"url\":\"u\",\"modal\":1,\"ruleName\":\"r\",\"ruleFamily\":\"f\"}")),
                "trace-1");
        assertEquals(1, ret.type);
        assertEquals("T", ret.title);
        // msg lands in content and ruleName becomes the trace rule name; ret is 0 for a ret built
        // from a model.
        assertEquals("M", ret.content);
        assertEquals("u", ret.url);
        assertEquals(1, ret.modal);
        assertEquals("f", ret.ruleFamily);
        assertEquals("r", ret.getTraceRuleName());
        assertEquals("trace-1", ret.getTraceId());
        assertEquals(0, ret.ret);
    }

    @Test
    public void delayReportRunsItsCommand() {
        AtomicInteger runs = new AtomicInteger();
        new DelayReport(runs::incrementAndGet).execute();
        // A null command is accepted: execute neither throws nor counts, so the counter ends at 1
        // from the first report alone.
        new DelayReport(null).execute();
        assertEquals(1, runs.get());
    }

    @Test
    public void simpleLoginCallbackFailDoesNotCancelRetry() {
        SimpleYsdkLoginCallback callback = new SimpleYsdkLoginCallback() {
            @Override
            public void onYsdkLoginSuccess(UserLoginRet loginRet, IYsdkLoginController loginController) {
            }

            @Override
            public void onYsdkLoginKickOut(UserLoginRet userLoginRet) {
            }
        };
        // Only success and kick-out are overridden, so this checks the inherited onYsdkLoginFail,
        // which answers false for an empty UserLoginRet.
        assertFalse(callback.onYsdkLoginFail(new UserLoginRet()));
    }
}
