/*
 * A game role's facts for the customer-service bridge after entering the game: game version,
 * open id, server id and name, player id, name, level and vip level.
 */
package app.report;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Plain mutable holder. No constructor is declared, so a new instance has all eight fields null
 * until setters fill them, and setters store values as given with no checks or trimming.
 */
public class GameRoleInfo {
    private String gameVersion;
    private String openId;
    private String serverId;
    private String serverName;
    private String playerId;
    private String playerName;
    /**
     * Levels are kept as text, so toJson writes them as JSON strings, e.g. "10" rather than 10.
     */
    private String playerLevel;
    private String playerLevelVip;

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

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerLevel() {
        return playerLevel;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public String getPlayerLevelVip() {
        return playerLevelVip;
    }

    public void setPlayerLevelVip(String playerLevelVip) {
        this.playerLevelVip = playerLevelVip;
    }

    /** The fields as a JSON object, under the names dispatchFunc reads them by. */
    public String toJson() {
        // LinkedHashMap keeps insertion order, so keys appear in the output in exactly the order
        // put here, each key spelled like its field.
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("gameVersion", gameVersion);
        fields.put("openId", openId);
        fields.put("serverId", serverId);
        fields.put("serverName", serverName);
        fields.put("playerId", playerId);
        fields.put("playerName", playerName);
        fields.put("playerLevel", playerLevel);
        fields.put("playerLevelVip", playerLevelVip);
        // toString gives the compact single-line form with no indentation or line breaks.
        return new JSONObject(fields).toString();
    }
}
