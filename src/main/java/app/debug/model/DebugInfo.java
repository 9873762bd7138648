/*
 * Describes one debug entry by name, domain and key, with two lists of DebugParam;
 * DebugEventStore.saveInfo copies its name and key into DebugCache. The string getters go through
 * StringUtils.orEmpty.
 */
package app.debug.model;

import device.oaid.StringUtils;

import java.util.ArrayList;

public class DebugInfo {
    private String name;
    private String domain;
    private String key;
    private ArrayList<DebugParam> params;
    private ArrayList<DebugParam> items;

    /**
     * Creates an empty list on first read and then returns that same list, so callers can add to
     * it directly; after setItems(null), the next read creates a fresh list. getParams works the
     * same way.
     */
    public ArrayList<DebugParam> getItems() {
        if(items == null)
            items = new ArrayList<>();
        return items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(ArrayList<DebugParam> items) {
       this.items= items;

    }

    public ArrayList<DebugParam> getParams() {
        if(params == null)
           params = new ArrayList<>();
        return params;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setParams(ArrayList<DebugParam> params) {
        this.params = params;
    }

    public String getName() {
        return StringUtils.orEmpty(name);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDomain() {
        return StringUtils.orEmpty(domain);
    }

    public String getKey() {
        return StringUtils.orEmpty(key);
    }

}
