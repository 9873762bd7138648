/*
 * Looks up the device OAID in three tiers: a static in-memory cache, then the value saved under
 * storageKey through KeyValueStore, then a fresh asynchronous query through OaidProvider. A
 * successful query fills both the cache and the store, so later calls answer from the cache
 * without touching the provider. Results are delivered to the callback, and the returned string is
 * only what is cached when the method returns.
 */
package device.oaid;

import android.app.Application;
import android.os.Build;

import com.stars.core.base.CoreManager;

import app.callback.StringCallback;

/**
 * describe 获取oaid
 */
public class OaidManager {

    private static OaidManager instance;

    private boolean initialized;
    public static final String storageKey = "FYCORE_OAID_STORAGE_KEY";
    private static String cachedOaid;

    private OaidManager() {
    }

    public static OaidManager getInstance() {
        if (instance == null) {
            instance = new OaidManager();
        }
        return instance;
    }

    public String getOaid(final StringCallback callback) {
        // Below Android P the method fails at once through the callback and returns an empty
        // string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Logger.log("安卓版本太低，获取不到oaid");
            callback.onFailure("安卓版本太低，获取不到oaid");
            return "";
        }
        Logger.log("从内存获取设备号>>oaid:" + cachedOaid);
        //本地内存
        if (!StringUtils.isEmpty(cachedOaid)) {
            callback.onSuccess(cachedOaid);
            return cachedOaid;
        }

        final KeyValueStore store = new KeyValueStore();
        //已经保存
        String storeV = store.getString(storageKey);
        if (!StringUtils.isEmpty(storeV)) {
            Logger.log("从存储获取>>oaid:" + storeV);
            cachedOaid = storeV;
            callback.onSuccess(cachedOaid);
            return cachedOaid;
        }
        //获取oaid并保存本地
        try {
            Application context = CoreManager.getInstance().getApplication();
            OaidProvider.getInstance().getOaid(context, new StringCallback() {
                @Override
                public void onSuccess(String response) {
                    // An empty or all-zero response is reported as failure and is neither cached
                    // nor saved.
                    if (!StringUtils.isEmpty(response) && !"00000000-0000-0000-0000-000000000000".equals(response)) {
                        cachedOaid = response;
                        store.putString(storageKey, StringUtils.nullToEmpty(cachedOaid));
                        callback.onSuccess(cachedOaid);
                    } else {
                        cachedOaid = "";
                        callback.onFailure("设备获取oaid失败");
                    }
                }

                @Override
                public void onFailure(String err) {
                    callback.onFailure("设备获取oaid失败");
                }
            });
        } catch (Exception ex) {
            callback.onFailure("设备获取oaid失败");
            cachedOaid = "";
        }
        // When the provider answers later, this returns an empty string, and the caller gets the
        // value only through the callback.
        return StringUtils.nullToEmpty(cachedOaid);
    }
}
