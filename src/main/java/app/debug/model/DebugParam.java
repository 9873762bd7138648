/*
 * Name-value pair used as a DebugInfo param or item; both getters pass the stored value through
 * StringUtils.orEmpty, so unset fields are not returned as null.
 */
package app.debug.model;

import device.oaid.StringUtils;

public class DebugParam {
    private String name;
    private String value;

    public String getName() {
        return StringUtils.orEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return StringUtils.orEmpty(value);
    }

    public void setValue(String value) {
        this.value = value;
    }
}
