/*
 * Exercises the Agreement activity under Robolectric. The network it sees is set through the
 * shadow ConnectivityManager. The test then checks the page it loads, how its WebViewClient
 * handles links, and the haveAgree value it writes to the userinfo preferences. The page and the
 * link behaviour depend on the network read at setup, so tests that check them set the network
 * before building the activity. The stored answer decides the next launch: "true" forwards
 * straight to CarrotFantasy, while "false" ends the app, with the exit caught by ExitTrap.
 */
package com.talvotra.iceworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebViewClient;

import com.talvotra.testing.ExitTrap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void setNetwork(NetworkInfo info) {
        // Replaces the active network that the app's ConnectivityManager reports. Passing null
        // means there is no active network at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /**
     * Builds a WIFI-type network whose detailed state and connected flag both follow the argument.
     * Availability is always true, so the connected flag is the only thing that separates the two
     * cases.
     */
    private static NetworkInfo network(boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected);
    }

    private String haveAgree() {
        // Returns null when nothing was written. The stored value can therefore be "true", "false"
        // or absent, three distinct states.
        return app.getSharedPreferences("userinfo", 0).getString("haveAgree", null);
    }

    // Online, the remote policy page is shown and a tapped link opens outside.
    @Test
    public void firstLaunchShowsPolicyAndOpensLinksWhenConnected() {
        setNetwork(network(true));
        Agreement activity = Robolectric.buildActivity(Agreement.class).setup().get();
        // Agreement.webView is a static field, so it is read from the class after setup rather
        // than through the activity instance.
        assertEquals("http://clientcdn.studio.example/policy/index.html", shadowOf(Agreement.webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(Agreement.webView).getWebViewClient();
        // Online, the client returns true, taking over the load, and instead starts an ACTION_VIEW
        // intent for the same URL. The agreement activity stays open.
        assertTrue(client.shouldOverrideUrlLoading(Agreement.webView, "http://example.org/terms"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.org/terms", view.getDataString());
        assertFalse(activity.isFinishing());
    }

    // Offline, the bundled page is shown and links stay inside; wap and disconnected count as offline.
    @Test
    public void offlineShowsBundledPageAndOpensNothing() throws Exception {
        setNetwork(null);
        assertEquals(Agreement.NETWORK_NONE, Agreement.getNetworkType(app));
        Agreement activity = Robolectric.buildActivity(Agreement.class).setup().get();
        // With no network the bundled asset page is loaded. The check below confirms that the
        // asset exists and has a body, so the page is not empty.
        assertEquals("file:///android_asset/HtmlRes/private_policy.html", shadowOf(Agreement.webView).getLastLoadedUrl());
        try (InputStream page = app.getAssets().open("HtmlRes/private_policy.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<body>"));
        }
        // Offline, the client still returns true, which stops the web view from loading the link.
        // No intent is started, so the tap leads nowhere.
        assertTrue(shadowOf(Agreement.webView).getWebViewClient().shouldOverrideUrlLoading(Agreement.webView, "http://example.org/"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Disconnected info is classified as NETWORK_DISCONNECTED. Connected info whose extra info
        // is "cmwap" is classified as NETWORK_WAP rather than as an ordinary connected type.
        setNetwork(network(false));
        assertEquals(Agreement.NETWORK_DISCONNECTED, Agreement.getNetworkType(app));
        NetworkInfo wap = network(true);
        shadowOf(wap).setExtraInfo("cmwap");
        setNetwork(wap);
        assertEquals(Agreement.NETWORK_WAP, Agreement.getNetworkType(app));
    }

    // Agree is stored and the next launch goes straight to the game.
    @Test
    public void agreeIsRememberedAndNextLaunchStartsTheGame() {
        Agreement first = Robolectric.buildActivity(Agreement.class).setup().get();
        // Tapping agree stores the string "true" and finishes the activity.
        first.findViewById(R.id.btn_agree).performClick();
        assertEquals("true", haveAgree());
        assertTrue(first.isFinishing());

        // Only create is run, because the stored answer is acted on in onCreate. That step starts
        // CarrotFantasy and finishes without the web view ever appearing.
        Agreement second = Robolectric.buildActivity(Agreement.class).create().get();
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(CarrotFantasy.class.getName(), next.getComponent().getClassName());
        assertTrue(second.isFinishing());
        assertNull(second.findViewById(R.id.android_webview));
    }

    // Disagree is stored and the app ends.
    @Test
    public void disagreeIsStoredAndEndsTheApp() throws Exception {
        Agreement activity = Robolectric.buildActivity(Agreement.class).setup().get();
        // The click runs inside ExitTrap.run, whose result is expected to be exit status 0. The
        // answer is still stored, and no other activity is started.
        Integer status = ExitTrap.run(() -> activity.findViewById(R.id.btn_disagree).performClick());
        assertEquals(Integer.valueOf(0), status);
        assertEquals("false", haveAgree());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
