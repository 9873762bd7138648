/*
 * The game version the customer-service bridge takes before login.
 */
package app.report;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class VersionInfo {
    private String gameVersion;

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    /** The fields as a JSON object, under the names dispatchFunc reads them by. */
    public String toJson() {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("gameVersion", gameVersion);
        return new JSONObject(fields).toString();
    }
}
