/*
 * Resolves the API base url from the session. Each getUrl call rereads the decrypted token and the
 * parameter map from SessionStore and picks one of three fixed urls; a session parameter can
 * override the dev one. The singleton also keeps a deprecated debug flag.
 */
package app.debug.config;

import app.core.SessionStore;
import device.oaid.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ApiUrlConfig {
    private String url;

    private Map<String, String> envParams;
    private boolean debugEnabled;

    private static ApiUrlConfig instance;

    private ApiUrlConfig() {

    }

    public static ApiUrlConfig getInstance() {
        if (instance == null) {
            instance = new ApiUrlConfig();
        }
        return instance;
    }


    @Deprecated
    public void setEnvParams(Map params) {
    }

    @Deprecated
    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    @Deprecated
    public boolean getDebugEnabled() {
        return debugEnabled;
    }


    // Picks the gateway url for the current environment; "dev" may be overridden by FY_DEBUGER_URL
    public String getUrl() {
        String token = SessionStore.getInstance().getDecryptedToken();
        envParams = SessionStore.getInstance().getParams();

        // Comparing from the literal side keeps a null token from throwing. Any token other than
        // "dev" or "sit", null included, reaches the last branch.
        if ("dev".equals(token)) {
            // A null map is replaced by an empty one so the lookup below cannot throw, and an
            // empty or absent override falls back to the dev url.
            if (null == envParams) {
                envParams = new HashMap<>();
            }
            url = envParams.get("FY_DEBUGER_URL");
            if (StringUtils.isEmpty(url)) {
                url = "http://dev-api.example/open";
            }
        } else if ("sit".equals(token)) {
            url = "https://sit-api.example/open";
        } else {
            url = "https://api.example/open";
        }
        return url;
    }


}
