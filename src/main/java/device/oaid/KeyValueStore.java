/*
 * Persists small values in one private SharedPreferences file reached through the application held
 * by CoreManager. Primitive getters and setters go straight to the preferences. Maps and lists are
 * turned into JSON strings with JsonUtils and stored as strings. Encrypted values pass through
 * CryptoUtils with a caller-supplied iv before the string write. The map and list entry helpers
 * read the whole JSON value, change it in memory and write it all back, and a null key never
 * reaches the preferences: getters return null, false or zero and setters return without writing.
 */
package device.oaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.stars.core.base.CoreManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe SharedPreferences 简单封装
 */
public class KeyValueStore {

    private static final String PREFS_NAME = "FY_STORAGE_PREFERENCES";

    /**
     * Within a process Android hands back the same SharedPreferences object for a given name, so
     * separate KeyValueStore instances see one another's writes.
     */
    private final SharedPreferences prefs;

    public KeyValueStore() {
        prefs = CoreManager.getInstance().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取key对应的字符串值
     */
    public String getString(String key) {
        if (key == null) {
            return null;
        }
        // A missing key yields an empty string rather than null, and that is what the JSON and
        // decrypt helpers below receive as input.
        return prefs.getString(key, "");
    }

    /**
     * 获取key对应的boolean值
     */
    public boolean getBoolean(String key) {
        if (key == null) {
            return false;
        }
        return prefs.getBoolean(key, false);
    }

    /**
     * 获取key对应的int值
     */
    public int getInt(String key) {
        if (key == null) {
            return 0;
        }
        return prefs.getInt(key, 0);
    }

    /**
     * 获取key对应的float值
     */
    public float getFloat(String key) {
        if (key == null) {
            return 0;
        }
        return prefs.getFloat(key, 0);
    }

    /**
     * 获取key对应的map值
     */
    public Map getMapObject(String key) {
        if (key == null) {
            return null;
        }
        String json = getString(key);
        return JsonUtils.toMap(json);
    }

    /**
     * 获取key对应的list值
     */
    public List getList(String key) {
        if (key == null) {
            return null;
        }
        String json = getString(key);
        return JsonUtils.toList(json);
    }

    /**
     * 获取key对应的字符串值解密值
     */
    public String getDecrypted(String key, String iv) {
        if (key == null) {
            return null;
        }
        if (iv == null) {
            return null;
        }
        String encryptedText = getString(key);
        // Stays empty if CryptoUtils.decrypt throws, so an undecryptable or missing entry reads as
        // an empty string.
        String result = "";
        try {
            result = CryptoUtils.decrypt(iv, encryptedText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取key对应的Map加密值
     */
    public Map getMap(String key, String iv) {
        if (key == null) {
            return null;
        }
        if (iv == null) {
            return null;
        }
        // Decrypts with getDecrypted and parses the plaintext as JSON; a decrypt failure hands an
        // empty string to JsonUtils.toMap.
        String jsonStr = getDecrypted(key, iv);
        return JsonUtils.toMap(jsonStr);
    }

    /**
     * 获取key对应的map的value值
     */
    public String getMapValue(String key, String itemKey) {
        if (key == null) {
            return null;
        }
        if (itemKey == null) {
            return null;
        }
        Map map = getMapObject(key);
        if (map == null || map.isEmpty()) {
            return null;
        }

        Object value = map.get(itemKey);
        if (value == null) {
            return null;
        }
        // Values parsed from JSON need not be strings, so they are returned through toString.
        return value.toString();
    }

    /**
     * 获取key对应的队列的value值
     */
    public String getStringAt(String key, int index) {
        if (key == null) {
            return null;
        }
        List list = getList(key);

        if (list == null || list.isEmpty()) {
            return null;
        }

        // Range guard: for a two-element list, index 2 gives size 2 <= 2 and returns null, while
        // index 1 reads the second element.
        if (list.size() <= index) {
            return null;
        }

        Object value = list.get(index);
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    /**
     * 保存key对应的字符串值
     */
    public void putString(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            return;
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following get sees the new value without waiting. A null value is ignored rather than
        // stored; use remove to clear a key.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * 保存int值
     */
    public void putInt(String key, int value) {
        if (key == null) {
            return;
        }
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * 保存boolean值
     */
    public void putBoolean(String key, boolean value) {
        if (key == null) {
            return;
        }
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * 保存float值
     */
    public void putFloat(String key, float value) {
        if (key == null) {
            return;
        }
        prefs.edit().putFloat(key, value).apply();
    }

    /**
     * 保存map值
     */
    public void putMap(String key, Map value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            return;
        }
        String json = JsonUtils.toJson(value);
        putString(key, json);
    }

    /**
     * 保存list值
     */
    public void putList(String key, List value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            return;
        }
        String json = JsonUtils.toJson(value);
        putString(key, json);
    }

    /**
     * 加密保存字符串值
     */
    public void putEncrypted(String key, String iv, String content) {
        if (key == null) {
            return;
        }
        if (iv == null) {
            return;
        }
        if (content == null) {
            return;
        }
        String saveStr = "";
        try {
            // On failure saveStr stays empty and is still written below, so the key's previous
            // value is replaced by an empty string.
            saveStr = CryptoUtils.encrypt(content, iv);
        } catch (Exception e) {
            e.printStackTrace();
        }

        putString(key, saveStr);
    }

    /**
     * 加密保存map对象
     */
    public void putEncryptedMap(String key, Map object, String iv) {
        if (key == null) {
            return;
        }
        if (object == null) {
            return;
        }
        if (iv == null) {
            return;
        }
        String json = JsonUtils.toJson(object);
        putEncrypted(key, iv, json);
    }

    /**
     * 保存map的某个值
     *
     * @param itemKey map的key
     * @param val  map的value
     */
    public void putMapEntry(String key, String itemKey, String val) {
        if (key == null) {
            return;
        }
        if (itemKey == null) {
            return;
        }
        if (val == null) {
            return;
        }
        // Read-modify-write: the stored JSON map is loaded, created empty when absent, given the
        // new entry and written back whole.
        Map map = getMapObject(key);
        if (map == null) {
            map = new HashMap();
        }

        map.put(itemKey, val);

        putMap(key, map);
    }

    /**
     * 删除map的某个值
     *
     * @param itemKey map的key
     */
    public void removeMapEntry(String key, String itemKey) {
        if (key == null) {
            return;
        }
        if (itemKey == null) {
            return;
        }

        Map map = getMapObject(key);
        if (map == null || map.isEmpty()) {
            return;
        }
        // An unknown itemKey leaves the map unchanged, but it is still rewritten.
        map.remove(itemKey);

        putMap(key, map);
    }

    /**
     * 把指定的值添加到队列中
     */
    public void appendListItem(String key, String str) {
        if (key == null) {
            return;
        }
        if (str == null) {
            return;
        }

        List list = getList(key);
        if (list == null) {
            list = new ArrayList();
        }

        // Duplicates are allowed; appending the same string twice stores it twice.
        list.add(str);

        putList(key, list);
    }

    /**
     * 删除指定队列中的特定值
     */
    public void removeListItem(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            return;
        }

        List list = getList(key);
        if (list == null || list.isEmpty()) {
            return;
        }

        // With a String argument this is List.remove(Object), which drops only the first equal
        // element; a value not present leaves the list as it was.
        list.remove(value);

        putList(key, list);
    }

    /**
     * 删除指定队列中指定位置的值
     */
    public void removeListItemAt(String key, int index) {
        if (key == null) {
            return;
        }

        List list = getList(key);
        if (list == null || list.isEmpty()) {
            return;
        }

        if (list.size() <= index) {
            return;
        }

        // Here index is an int, so List.remove(int) removes by position, unlike removeListItem,
        // which removes by value.
        list.remove(index);

        putList(key, list);
    }

    /**
     * Deletes the key whatever it holds, including map, list and encrypted entries, since each of
     * those is stored under that single key.
     */
    public void remove(String key) {
        if (key == null) {
            return;
        }
        prefs.edit().remove(key).apply();
    }
}
