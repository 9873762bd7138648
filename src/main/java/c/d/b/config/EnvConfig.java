/*
 * Holds the debug log tag plus the base URLs for the production, development and staging server
 * environments as constants.
 */
package c.d.b.config;

/**
 * SDK的debug相关配置管理类
 */
public class EnvConfig {
    public static final String debugTag = "SdkDebugger";

    public static final String prodBaseUrl = "https://api.example/open";//正式环境
    public static final String devBaseUrl = "http://api-dev.example/open";//开发环境
    public static final String sitBaseUrl = "https://api-staging.example/open";//测试环境
}
