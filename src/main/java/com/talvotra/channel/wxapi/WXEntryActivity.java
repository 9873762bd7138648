package com.talvotra.channel.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

/**
 * 微信callback Activity
 */
public class WXEntryActivity extends YSDKWXEntryActivity {

}
