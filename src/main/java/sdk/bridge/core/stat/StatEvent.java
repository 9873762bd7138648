/*
 * One statistics event of an SDK module: event id, module, SDK version, action, result, extra text,
 * open id and role id. toParams gives the fields that were set, as the form StatManager posts.
 */
package sdk.bridge.core.stat;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatEvent {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void setEventId(String eventId) {
        put("event_id", eventId);
    }

    public void setModule(String module) {
        put("module", module);
    }

    public void setSdkVersion(String sdkVersion) {
        put("sdk_version", sdkVersion);
    }

    public void setAction(String action) {
        put("action", action);
    }

    public void setResult(String result) {
        put("result", result);
    }

    public void setExtra(String extra) {
        put("extra", extra);
    }

    public void setOpenId(String openId) {
        put("open_id", openId);
    }

    public void setRoleId(String roleId) {
        put("role_id", roleId);
    }

    private void put(String name, String value) {
        if (value != null) {
            params.put(name, value);
        }
    }

    public Map<String, String> toParams() {
        return new LinkedHashMap<>(params);
    }
}
