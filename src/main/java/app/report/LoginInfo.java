/*
 * Facts for the customer-service bridge before entering the game: game version and open id.
 */
package app.report;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginInfo {
    private String gameVersion;
    private String openId;

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** The fields as a JSON object, under the names dispatchFunc reads them by. */
    public String toJson() {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("gameVersion", gameVersion);
        fields.put("openId", openId);
        return new JSONObject(fields).toString();
    }
}
