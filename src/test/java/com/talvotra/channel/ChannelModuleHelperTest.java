/*
 * Drives the channel layer through Robolectric. Each test starts a CarrotFantasy activity, then
 * fires YSDK callbacks, purchase calls and exit calls at ChannelModuleHelper, ShareHelper and
 * PayHelper. It checks the toasts, log lines and engine calls these leave behind. The Pay and
 * Share shadows from EngineShadows replace the engine's native methods and append to the static
 * EngineShadows.calls list, which startGame empties before each activity setup. Many checks go
 * through the logged helper, so they depend on the exact log tags and message fragments the
 * channel code writes.
 */
package com.talvotra.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.talvotra.channel.wxapi.WXEntryActivity;
import com.talvotra.iceworld.CarrotFantasy;
import com.talvotra.iceworld.PayHelper;
import com.talvotra.iceworld.ShareHelper;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.lang.reflect.Field;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineShadows.Pay.class, EngineShadows.Share.class})
public class ChannelModuleHelperTest {

    // Obtained through getInstance. Every checkLoginStatus call below reads this one object, so
    // each assertion sees the combined effect of all callbacks fired before it in the same test.
    private final ChannelModuleHelper channel = ChannelModuleHelper.getInstance();

    @Before
    public void startGame() {
        // The list is static. It is cleared before setup, because setup itself may reach the
        // engine shadows, and calls from an earlier test would otherwise still be in it.
        EngineShadows.calls.clear();
        // Setup runs the activity's create, start and resume steps. As gameStartSignsInAsGuest
        // shows, this signs in and starts the anti-addiction session, so every test begins signed
        // in.
        Robolectric.buildActivity(CarrotFantasy.class).setup();
    }

    // Returns true when any entry under the tag contains the text as a substring, and false when
    // the tag has no entries. Matching is by substring, so a message with "code=20250" would also
    // satisfy a search for "code=2025".
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    // Only flag is set and every other field keeps the constructor's default. That is enough here,
    // because the listener test varies nothing else.
    private static UserLoginRet loginRet(int flag) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        return ret;
    }

    /** Starting the game signs in as guest. */
    @Test
    public void gameStartSignsInAsGuest() {
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("YSDKApi", "setAntiAddictGameStart"));
        // The test takes a ChannelsHelper log line containing code=2025 as the report that sign-in
        // finished.
        assertTrue(logged("ChannelsHelper", "code=2025"));
        assertTrue(channel.checkLoginStatus());
    }

    /** Sign in again; failures log out, the second one signs in again, 3101/3103 stop. */
    @Test
    public void failedSignInRetriesOnSecondFailure() throws Exception {
        // The listener is read by reflection from YSDKApi's private static userListener field.
        // This lets the test feed login results straight into the channel's callback. Renaming
        // that field makes getDeclaredField throw NoSuchFieldException.
        Field f = YSDKApi.class.getDeclaredField("userListener");
        f.setAccessible(true);
        UserListener listener = (UserListener) f.get(null);

        // Flag 3103 leaves the user signed out with no retry of its own. Only the explicit
        // channelLogin call below restores the login.
        listener.OnLoginNotify(loginRet(3103));
        assertFalse(channel.checkLoginStatus());
        ShareHelper.channelLogin();
        assertTrue(channel.checkLoginStatus());

        // Two flag-1 results in a row: the first signs out, and the second triggers a new sign-in,
        // so the status reads false and then true.
        listener.OnLoginNotify(loginRet(1));
        assertFalse(channel.checkLoginStatus());
        listener.OnLoginNotify(loginRet(1));
        assertTrue(channel.checkLoginStatus());

        // If 3101 counted as a failure, the flag 1 after it would be the second failure and sign
        // back in. The assertion expects it to be treated as the first, so the login returns only
        // on the next flag 1.
        listener.OnLoginNotify(loginRet(3101));
        listener.OnLoginNotify(loginRet(1));
        assertFalse("3101 does not count as a first failure", channel.checkLoginStatus());
        listener.OnLoginNotify(loginRet(1));
        assertTrue(channel.checkLoginStatus());
    }

    /** The billing stand-in answers unpaid: failure toast, nothing paid. */
    @Test
    public void unpaidPurchaseShowsFailure() throws Exception {
        // The amount string "6" is expected to reach buyGoods as price 60 with quantity 1, which
        // is ten times the parsed value.
        PayHelper.cb_bbc(7, "6", "gem", "m1", "d1");
        assertTrue(logged("YSDKApi", "buyGoods gem price 60 x1"));
        assertEquals("失败-支付失败", ShadowToast.getTextOfLatestToast());
        // An unpaid result must not call bbs, so the engine hears nothing and the recorded list
        // stays empty.
        assertEquals(Collections.emptyList(), EngineShadows.calls);
    }

    // The amount must be a whole number. "6.00" makes cb_bbc throw NumberFormatException, and the
    // check after the catch confirms that buyGoods was never logged, so no order was placed.
    @Test
    public void decimalAmountThrowsBeforePaying() throws Exception {
        try {
            PayHelper.cb_bbc(7, "6.00", "gem", "m1", "d1");
            fail();
        } catch (NumberFormatException expected) {
        }
        assertFalse(logged("YSDKApi", "buyGoods"));
    }

    /** channelExit and doExit end the anti-addiction session and tell the engine to exit. */
    @Test
    public void exitTellsEngine() {
        // One exit call ends the anti-addiction session, logs code 2021 and sends exactly one
        // sdkExitGame to the engine.
        ShareHelper.channelExit();
        assertTrue(logged("YSDKApi", "setAntiAddictGameEnd"));
        assertTrue(logged("ChannelsHelper", "code=2021"));
        assertEquals(Collections.singletonList("sdkExitGame"), EngineShadows.calls);
        // doExit adds one more engine call, for two in total. Only the count is checked, not which
        // call was added.
        ShareHelper.doExit();
        assertEquals(2, EngineShadows.calls.size());
    }

    // Wraps a JSON instruction in the SDK's result type. The second constructor argument, "trace",
    // is not inspected by these tests.
    private static AntiAddictRet instruction(String json) throws Exception {
        return new AntiAddictRet(new SingleInstructionModel(new JSONObject(json)), "trace");
    }

    // Presses the positive button of the most recent dialog, then idles the main looper. Any work
    // the click posts therefore runs before the next assertion.
    private static void clickKnown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types 1 and 2 show a dialog; its button ends the session only when modal. */
    @Test
    public void antiAddictInstructionShowsDialog() throws Exception {
        // Types 0 and 3 are expected to be ignored: no dialog is created and no execution is
        // reported back.
        channel.executeInstruction(instruction("{\"type\":0,\"title\":\"t\"}"));
        channel.executeInstruction(instruction("{\"type\":3,\"title\":\"t\"}"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(logged("YSDKApi", "reportAntiAddictExecute"));

        // Type 1 with modal 0 shows a dialog with the JSON title and msg and reports execution
        // with type=1. Its button then ends nothing, so the engine call list stays empty.
        channel.executeInstruction(instruction("{\"type\":1,\"title\":\"提示\",\"msg\":\"休息一下\",\"modal\":0}"));
        ShadowAlertDialog shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("提示", shown.getTitle().toString());
        assertEquals("休息一下", shown.getMessage().toString());
        assertTrue(logged("YSDKApi", "reportAntiAddictExecute type=1"));
        clickKnown();
        assertEquals(Collections.emptyList(), EngineShadows.calls);

        // With modal 1 the same button ends the anti-addiction session and sends sdkExitGame,
        // which is the only engine call recorded in this test.
        channel.executeInstruction(instruction("{\"type\":2,\"title\":\"下线\",\"msg\":\"m\",\"modal\":1}"));
        clickKnown();
        assertTrue(logged("YSDKApi", "setAntiAddictGameEnd"));
        assertEquals(Collections.singletonList("sdkExitGame"), EngineShadows.calls);
    }

    @Test
    public void wxEntryActivityHandsOnItsIntentAndCloses() {
        // The activity receives an intent whose action is wx.callback. During setup it is expected
        // to log that intent under YSDK.WXEntry and finish at once.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent("wx.callback")).setup().get();
        assertTrue(activity.isFinishing());
        assertTrue(logged("YSDK.WXEntry", "wx.callback"));
    }
}
