/*
 * Name-value pair whose getters return the stored strings through StringUtils.orEmpty, so unset
 * fields are not handed back as null.
 */
package app.debug.model;

import device.oaid.StringUtils;

public class DebugTag {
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
