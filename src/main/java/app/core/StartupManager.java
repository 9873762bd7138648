/*
 * Lazily created singleton that writes the debug-device flag through a fresh KeyValueStore under
 * DEBUG_DEVICE_KEY, the key GameConfig.getDebugDeviceFlag reads back.
 */
package app.core;

import device.oaid.KeyValueStore;

/**
 * describe 保存调试设备标记，下次启动由GameConfig读回
 */
public class StartupManager {

    static final String DEBUG_DEVICE_KEY = "FYCORE_DEBUG_DEVICE_KEY";

    private static StartupManager instance;

    private StartupManager() {
    }

    public static StartupManager getInstance() {
        if (instance == null) {
            instance = new StartupManager();
        }
        return instance;
    }

    public void setDebugDevice(String flag) {
        new KeyValueStore().putString(DEBUG_DEVICE_KEY, flag);
    }
}
