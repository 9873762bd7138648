/*
 * Process-wide holder for debug configuration. A lazily created singleton keeps the last parameter
 * map, a key-value map merged from every setParams call, DebugInfo entries by name in extras, and
 * an ordered list of DebugInfo items. DebugEventStore.saveInfo feeds all of these, and readers
 * query values through hasValue and getValue.
 */
package app.debug.config;

import app.debug.model.DebugInfo;
import device.oaid.JsonUtils;
import device.oaid.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DebugCache {


    private Map params;
    private Map values = new HashMap();
    private Map extras = new HashMap();
    private DebugInfo current;
    private ArrayList<DebugInfo> items = new ArrayList<>();

    private static DebugCache instance;

    private DebugCache() {
    }


    public static DebugCache getInstance() {

        if (instance == null) {
            instance = new DebugCache();
        }
        return instance;
    }


    public Map getParams() {
        return params;
    }

    public void addItem(DebugInfo debugInfo) {
        if (debugInfo == null)
            return;
        items.add(debugInfo);
    }

    public void putItem(String name, DebugInfo item) {
        extras.put(name, item);
    }


    public void setItems(ArrayList<DebugInfo> items) {
        this.items = items;
    }

    /**
     * params is replaced on every call, while values keeps earlier keys, so a later map overwrites
     * only the keys it shares. For example, {env: dev} then {env: sit} makes getValue("env")
     * return "sit". The same map is also wrapped in a JSONObject and passed to JsonUtils.handle.
     */
    public void setParams(Map params) {
        this.params = params;
        values.putAll(params);
        JSONObject obj = new JSONObject(params);
        JsonUtils.handle(obj);
    }


    public boolean hasValue(String key) {
        if (values != null) {
            return values.containsKey(StringUtils.orEmpty(key));
        }
        return false;
    }

    public String getValue(String key) {
        if (values != null) {
            Object value = values.get(StringUtils.orEmpty(key));
            return value == null ? "" : String.valueOf(value);
        }
        return "";
    }


    public ArrayList<DebugInfo> getItems() {
        return items;

    }

    public Map<String, DebugInfo> getExtras() {
        return extras;
    }


}
