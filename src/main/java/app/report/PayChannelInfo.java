/*
 * The app id and channel id the customer-service bridge is initialised with.
 */
package app.report;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayChannelInfo {
    private String appId;
    private String channelId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /** The fields as a JSON object, under the names dispatchFunc reads them by. */
    public String toJson() {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("appId", appId);
        fields.put("channelId", channelId);
        return new JSONObject(fields).toString();
    }
}
