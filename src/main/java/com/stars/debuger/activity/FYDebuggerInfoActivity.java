/*
 * The debugger's screen, opened by a tap on the floating ball. Its layout holds the container
 * with id "content", into which it puts the SDK list; the list screens replace one another there.
 */
package com.stars.debuger.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import c.d.b.ui.SdkListFragment;
import device.oaid.ResourceUtils;

public class FYDebuggerInfoActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("fydebuger_info_activity"));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(ResourceUtils.getIdId("content"), new SdkListFragment()).commit();
        }
    }
}
