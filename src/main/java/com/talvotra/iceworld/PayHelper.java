/*
 * Starts a purchase. cb_bbc stores the launch count on CarrotFantasy and the item name and amount
 * in static fields. It then packs the two pay codes and the launch count into a JSON string and
 * passes amount, item, title and that JSON to ChannelsHelper.pay. bbs is a native method only
 * declared here.
 */
package com.talvotra.iceworld;

import com.talvotra.iceworld.channel.ChannelsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHelper {
    private static int money = 0;
    private static String props = "";

    public static native void bbs(boolean isSuccess, int startPayLaunchCount);
    /* 开始支付 */
    public static void cb_bbc(final int launchCount, final String payAmount, String itemName, String miPayCode, String duPayCode) throws JSONException {
        CarrotFantasy.launchCount = launchCount;
        props = itemName;
        // parseInt needs a plain integer: "6" gives 6, while "6.00" throws NumberFormatException
        // before pay is called.
        money = Integer.parseInt(payAmount);

        String title = "保卫萝卜2-" + props;
        String umPayData = "";

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("miCode", miPayCode);
        jsonObject.put("duCode", duPayCode);
        jsonObject.put("purchaseId", String.valueOf(launchCount));
        umPayData = jsonObject.toString();

        ChannelsHelper.pay(money, props, title, umPayData);
    }
}
