/*
 * Loads the SDK settings once from a properties file shipped in the app's assets into public
 * string fields, through a lazily created singleton. The file is read only when CoreManager
 * already holds an Application. If it doesn't, or the file can't be opened or parsed, every field
 * stays an empty string. getDebugDeviceFlag reads back the value StartupManager stores under its
 * key.
 */
package app.core;

import android.app.Application;

import com.stars.core.base.CoreManager;

import device.oaid.KeyValueStore;
import device.oaid.Logger;
import device.oaid.StringUtils;

import java.io.InputStream;
import java.util.Properties;

/**
 * describe SDK配置，读取随主程序发布的assets/fy_game_config.properties
 */
public class GameConfig {

    static final String CONFIG_FILE = "fy_game_config.properties";

    private static GameConfig instance;

    public String appId = "";
    public String appKey = "";
    public String channelId = "";
    //"1"为调试模式
    public String debug = "";
    //"1"为竖屏布局
    public String orientation = "";

    private GameConfig() {
        Application app = CoreManager.getInstance().getApplication();
        if (app == null) {
            return;
        }
        Properties properties = new Properties();
        // try-with-resources closes the asset stream even when load throws. A failure is only
        // logged, so the reads below find no keys.
        try (InputStream in = app.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (Exception e) {
            Logger.warn(e.toString());
        }
        appId = properties.getProperty("appId", "").trim();
        appKey = properties.getProperty("appKey", "").trim();
        channelId = properties.getProperty("channelId", "").trim();
        debug = properties.getProperty("debug", "").trim();
        orientation = properties.getProperty("orientation", "").trim();
    }

    /**
     * The first instance is kept for the process, so the file is read at most once. Called before
     * CoreManager.init, it keeps the empty values.
     */
    public static GameConfig getInstance() {
        if (instance == null) {
            instance = new GameConfig();
        }
        return instance;
    }

    /**
     * 读取StartupManager保存的调试设备标记，未保存时为""
     */
    public String getDebugDeviceFlag() {
        return StringUtils.orEmpty(new KeyValueStore().getString(StartupManager.DEBUG_DEVICE_KEY));
    }
}
