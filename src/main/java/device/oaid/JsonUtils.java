/*
 * Converts between JSON text and plain java.util collections with org.json. parseObject is the
 * single entry for object text and returns null on empty or malformed input; toJsonObject and
 * toMap build on it. toMap and toList walk the parsed tree through fromObject, fromArray and
 * toValue, which call each other recursively. Nested objects become HashMaps, nested arrays become
 * ArrayLists and JSON null becomes a Java null. toJson goes the other way for a Map or Collection,
 * and handle logs an object as params.
 */
package device.oaid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * describe JSON与Map/List互转
 */
public class JsonUtils {

    /**
     * 解析JSON对象，不是JSON时返回null
     */
    public static JSONObject parseObject(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        // Text that is not an object, such as "[1]" or "abc", throws JSONException and ends as
        // null.
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 解析JSON对象，不是JSON时返回空对象
     */
    public static JSONObject toJsonObject(String json) {
        JSONObject object = parseObject(json);
        return object == null ? new JSONObject() : object;
    }

    public static String toJsonString(JSONObject object) {
        return object == null ? "" : object.toString();
    }

    public static HashMap toMap(String json) {
        JSONObject object = parseObject(json);
        if (object == null) {
            return null;
        }
        return fromObject(object);
    }

    public static ArrayList toList(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Only array text parses here; object text such as "{}" fails and gives null.
            return fromArray(new JSONArray(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Map或List转为JSON字符串
     */
    public static String toJson(Object object) {
        if (object instanceof Map) {
            return new JSONObject((Map) object).toString();
        }
        if (object instanceof Collection) {
            return new JSONArray((Collection) object).toString();
        }
        // Any other type, including null or a String, gives an empty string rather than JSON.
        return "";
    }

    /**
     * 记录新的参数
     */
    public static void handle(JSONObject object) {
        Logger.log("params:" + toJsonString(object));
    }

    private static HashMap fromObject(JSONObject object) {
        HashMap map = new HashMap();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.opt(key)));
        }
        return map;
    }

    private static ArrayList fromArray(JSONArray array) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            list.add(toValue(array.opt(i)));
        }
        return list;
    }

    /**
     * Example: {"a":[1,{"b":null}]} becomes {a=[1,{b=null}]}, while numbers, strings and booleans
     * pass through as org.json returned them.
     */
    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return fromObject((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return fromArray((JSONArray) value);
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
