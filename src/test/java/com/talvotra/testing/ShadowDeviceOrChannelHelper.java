/*
 * Test support: catches the engine callback (a native method) DeviceOrChannelHelper is given.
 */
package com.talvotra.testing;

import com.talvotra.iceworld.DeviceOrChannelHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DeviceOrChannelHelper.class)
public class ShadowDeviceOrChannelHelper {
    public static Boolean permissionResult;

    @Implementation
    protected static void jniRequestPermissionCallback(boolean allGranted) {
        permissionResult = allGranted;
    }
}
