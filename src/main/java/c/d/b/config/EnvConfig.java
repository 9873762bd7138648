/*
 * Holds the debug log tag plus the base URLs for the production, development and staging server
 * environments as constants, and, as one shared instance, the extras and debug switch the
 * customer-service bridge hands it.
 */
package c.d.b.config;

import java.util.Map;

/**
 * SDK的debug相关配置管理类
 */
public class EnvConfig {
    public static final String debugTag = "SdkDebugger";

    public static final String prodBaseUrl = "https://api.example/open";//正式环境
    public static final String devBaseUrl = "http://api-dev.example/open";//开发环境
    public static final String sitBaseUrl = "https://api-staging.example/open";//测试环境

    private static EnvConfig instance;
    private Map<String, String> extras;
    private boolean enabled;

    public static EnvConfig getInstance() {
        if (instance == null) {
            instance = new EnvConfig();
        }
        return instance;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
