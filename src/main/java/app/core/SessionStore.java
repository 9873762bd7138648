/*
 * Lazily created singleton that reads the session token and the parameter map back from
 * KeyValueStore. Both sit under fixed keys and are read with the same STORE_IV string passed as
 * the iv argument. Each call opens a new KeyValueStore.
 */
package app.core;

import device.oaid.KeyValueStore;

import java.util.Map;

/**
 * describe 会话信息：环境标记（"dev"、"sit"，其他为正式环境）和参数表，加密保存在KeyValueStore中
 */
public class SessionStore {

    public static final String TOKEN_KEY = "FYCORE_SESSION_TOKEN_KEY";
    public static final String PARAMS_KEY = "FYCORE_SESSION_PARAMS_KEY";
    public static final String STORE_IV = "FYCORE_SESSION";

    private static SessionStore instance;

    private SessionStore() {
    }

    public static SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    public String getDecryptedToken() {
        return new KeyValueStore().getDecrypted(TOKEN_KEY, STORE_IV);
    }

    public Map<String, String> getParams() {
        return new KeyValueStore().getMap(PARAMS_KEY, STORE_IV);
    }
}
