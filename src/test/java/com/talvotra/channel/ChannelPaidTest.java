/*
 * Runs one purchase against a shadow of YSDKApi.buyGoods. The shadow records the item and icon
 * bytes it receives and answers synchronously with ret 0 and payState 0. The test checks the item
 * built from cb_bbc's arguments, decodes the icon with native graphics, and expects a single
 * successful bbs call at the engine shadow.
 */
package com.talvotra.channel;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talvotra.iceworld.CarrotFantasy;
import com.talvotra.iceworld.PayHelper;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Only this test's billing shadow answers paid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {EngineShadows.Pay.class, EngineShadows.Share.class, ChannelPaidTest.PaidBilling.class})
public class ChannelPaidTest {

    @Implements(YSDKApi.class)
    public static class PaidBilling {
        /**
         * Static, so the test can read what the last buyGoods call received. Nothing resets these
         * fields; each call simply overwrites them.
         */
        static PayItem item;
        static byte[] icon;

        @Implementation
        protected static void buyGoods(boolean isCanChange, String zoneId, PayItem payItem, String appKey,
                                       byte[] appResData, String ysdkExt, String midasExt, PayListener listener) {
            item = payItem;
            icon = appResData;
            // Both ret and payState are 0, the combination that leads the channel to report
            // success to the engine.
            PayRet ret = new PayRet();
            ret.ret = 0;
            ret.payState = 0;
            // The listener is called inside buyGoods itself, so bbs is already recorded when
            // cb_bbc returns and the test needs no waiting.
            listener.OnPayNotify(ret);
        }
    }

    @Test
    public void paidPurchaseReachesEngine() throws Exception {
        EngineShadows.calls.clear();
        Robolectric.buildActivity(CarrotFantasy.class).setup();

        PayHelper.cb_bbc(7, "6", "gem", "m1", "d1");

        // The amount "6" becomes price 60 on the PayItem, and the name argument "gem" becomes the
        // item name.
        assertEquals(60, PaidBilling.item.price);
        assertEquals("gem", PaidBilling.item.name);
        // NATIVE graphics mode lets decodeByteArray really decode the bytes passed as appResData,
        // so the icon's width of 48 pixels can be checked.
        Bitmap icon = BitmapFactory.decodeByteArray(PaidBilling.icon, 0, PaidBilling.icon.length);
        assertEquals(48, icon.getWidth());
        // The entry reads "bbs true 7": a success flag, then the first cb_bbc argument passed back
        // as startPayLaunchCount.
        assertEquals(Collections.singletonList("bbs true 7"), EngineShadows.calls);
    }
}
