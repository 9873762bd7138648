/*
 * Stand-in for the YSDK sign-in/billing SDK (the vendor SDK is not part of this build).
 * The WeChat callback activity: it takes the intent it was started with and closes; there is no
 * WeChat sign-in behind it here.
 */
package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.ysdk.libware.file.Logger;

public class YSDKWXEntryActivity extends Activity {

    private static final String TAG = "YSDK.WXEntry";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Logger.d(TAG, "handle intent " + intent);
        finish();
    }
}
