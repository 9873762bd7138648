/*
 * Covers DeviceOrChannelHelper's permission requests, manifest and network queries, persistent
 * device id and file download, each against a CarrotFantasy activity built fresh before every
 * test. ShadowChannelsHelper and ShadowDeviceOrChannelHelper are installed, and the latter keeps
 * the permission result forwarded to the engine in a static field. grant updates both the shadow
 * application and the package info's requested flags, so the permission reads as granted through
 * either record. The download test runs a local HttpServer on a free port and polls the target
 * file, because the write is not finished when downFile returns.
 */
package com.talvotra.iceworld;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;
import com.talvotra.testing.ShadowChannelsHelper;
import com.talvotra.testing.ShadowDeviceOrChannelHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowChannelsHelper.class, ShadowDeviceOrChannelHelper.class})
public class DeviceOrChannelHelperTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    // Rebuilt before each test. Setup makes CarrotFantasy.context point at it until a test
    // reassigns that field.
    private CarrotFantasy game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(CarrotFantasy.class).setup().get();
    }

    private void setNetwork(NetworkInfo info) {
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    // Grants the permission on the shadow application and sets the GRANTED bit at the permission's
    // index in requestedPermissionsFlags. A permission the manifest does not request gives index
    // -1 and throws ArrayIndexOutOfBoundsException.
    private void grant(String permission) {
        shadowOf(game.getApplication()).grantPermissions(permission);
        PackageInfo info = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName());
        info.requestedPermissionsFlags[Arrays.asList(info.requestedPermissions).indexOf(permission)] |= PackageInfo.REQUESTED_PERMISSION_GRANTED;
    }

    // Reads the whole file and decodes it as UTF-8.
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    // Only the missing permissions are asked for, with 1024, and the answer reaches the engine.
    @Test
    public void asksForMissingPermissionsAndForwardsTheAnswer() {
        // With neither permission granted, both are requested under code 1024, in the order PHONE,
        // then STORAGE.
        DeviceOrChannelHelper.checkAndRequestPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertArrayEquals(new String[] {PHONE, STORAGE}, request.requestedPermissions);

        // Once PHONE is granted, the next request lists only STORAGE.
        grant(PHONE);
        DeviceOrChannelHelper.checkAndRequestPermission();
        assertArrayEquals(new String[] {STORAGE}, shadowOf(game).getLastRequestedPermission().requestedPermissions);

        grant(STORAGE);
        // A new activity becomes the context, because the old one's shadow still holds its last
        // request. With both permissions granted, the new activity receives no request at all.
        CarrotFantasy.context = Robolectric.buildActivity(CarrotFantasy.class).setup().get();
        DeviceOrChannelHelper.checkAndRequestPermission();
        assertNull(shadowOf(CarrotFantasy.context).getLastRequestedPermission());

        // The captured result is reset, so the check after request code 7 proves that codes other
        // than 1024 are ignored.
        ShadowDeviceOrChannelHelper.permissionResult = null;
        game.onRequestPermissionsResult(7, new String[] {PHONE}, new int[] {0});
        assertNull(ShadowDeviceOrChannelHelper.permissionResult);
        // Any denied entry (-1) forwards false. Only when every entry is 0, meaning granted, is
        // true forwarded.
        game.onRequestPermissionsResult(1024, new String[] {PHONE, STORAGE}, new int[] {0, -1});
        assertEquals(false, ShadowDeviceOrChannelHelper.permissionResult);
        game.onRequestPermissionsResult(1024, new String[] {PHONE, STORAGE}, new int[] {0, 0});
        assertEquals(true, ShadowDeviceOrChannelHelper.permissionResult);

        // The settings intent is started from the current context, with a package: URI naming the
        // app's package.
        DeviceOrChannelHelper.goToSettingPermission();
        Intent settings = shadowOf(CarrotFantasy.context).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.tencent.tmgp.carrot2", settings.getDataString());
    }

    // The facts read from the manifest and the network.
    @Test
    public void manifestAndNetworkFacts() {
        // These literals must match the channel and version values of the test build.
        assertEquals("tencent", DeviceOrChannelHelper.getChannelId());
        assertEquals("5.2.6", DeviceOrChannelHelper.versionName());
        assertEquals("821", DeviceOrChannelHelper.versionCode());
        assertFalse(DeviceOrChannelHelper.isApkDebugable());
        // Debuggability is read from the live ApplicationInfo flags, so setting the bit flips the
        // result immediately.
        game.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(DeviceOrChannelHelper.isApkDebugable());

        // The default Robolectric network counts as connected. Both a disconnected network and no
        // network at all count as not OK.
        assertTrue(DeviceOrChannelHelper.isNetWorkOk());
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        assertFalse(DeviceOrChannelHelper.isNetWorkOk());
        setNetwork(null);
        assertFalse(DeviceOrChannelHelper.isNetWorkOk());
    }

    // The id is made once, kept, and a missing copy is restored from the other place.
    @Test
    public void uniqueIdIsKeptAndRestored() throws Exception {
        File internal = new File(game.getFilesDir(), ".unique");
        // The first call creates a non-empty id and writes it to .unique in filesDir. The second
        // call returns the same id.
        String id = DeviceOrChannelHelper.getUniquePsuedoID();
        assertFalse(id.isEmpty());
        assertEquals(id, read(internal));
        assertEquals(id, DeviceOrChannelHelper.getUniquePsuedoID());

        // With storage granted and mounted, the next call also writes the id to external storage.
        // After the internal copy is deleted, the id is restored from the external copy with the
        // same value.
        grant(STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File external = new File(Environment.getExternalStorageDirectory(), ".Carrot2Cache/.unique");
        assertFalse(external.exists());
        assertEquals(id, DeviceOrChannelHelper.getUniquePsuedoID());
        assertEquals(id, read(external));
        assertTrue(internal.delete());
        assertEquals(id, DeviceOrChannelHelper.getUniquePsuedoID());
        assertEquals(id, read(internal));
    }

    // A download replaces the file when connected and is not tried when not.
    @Test
    public void downloadStoresTheFileOnlyWhenConnected() throws Exception {
        // The body is 5000 ASCII bytes, 10 characters repeated 500 times, and the old file is 8000
        // bytes. If the download overwrote without truncating, 3000 old bytes would remain and the
        // comparison would fail.
        byte[] body = "0123456789".repeat(500).getBytes(StandardCharsets.UTF_8);
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pack.bin", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            File target = new File(game.getFilesDir(), "pack.bin");
            byte[] old = new byte[8000];
            Files.write(target.toPath(), old);
            // downFile takes both the URL and the target path as UTF-8 byte arrays.
            byte[] url = ("http://127.0.0.1:" + server.getAddress().getPort() + "/pack.bin").getBytes(StandardCharsets.UTF_8);
            byte[] path = target.getAbsolutePath().getBytes(StandardCharsets.UTF_8);

            // Without a network, the server sees no request within 300 ms and the old contents
            // stay unchanged.
            setNetwork(null);
            DeviceOrChannelHelper.downFile(url, path);
            Thread.sleep(300);
            assertEquals(0, hits.get());
            assertArrayEquals(old, Files.readAllBytes(target.toPath()));

            setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
            DeviceOrChannelHelper.downFile(url, path);
            // Polls for at most 100 times 100 ms, about ten seconds, stopping as soon as the file
            // matches the body.
            for (int i = 0; i < 100 && !Arrays.equals(body, Files.readAllBytes(target.toPath())); i++) {
                Thread.sleep(100);
            }
            assertArrayEquals(body, Files.readAllBytes(target.toPath()));
            // Exactly one request shows that the connected call did not retry.
            assertEquals(1, hits.get());
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            server.stop(0);
        }
    }
}
