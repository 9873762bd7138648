/*
 * Turns a network response map into a localized error string and a numeric status code. The
 * constructor loads the message resources once, picking the English or "_cn" variants by isEn.
 * buildErrorMessage and getStatusCode then both read the nested "response_info" map and its
 * "status_code" entry. Each falls back to a fixed code when either entry is missing or has the
 * wrong type.
 */
package app.network.error;

import device.oaid.Logger;
import device.oaid.ResourceUtils;
import device.oaid.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class NetErrorMessage {
    private int netErrorResId;
    private int timeoutResId;

    private String netErrorText;
    private String timeoutMessage;

    private Map responseMap;
    public final static int CODE_NET_ERROR = 1001;
    public final static int CODE_NET_ERROR_NEGATIVE = -1001;
    private String errorMessage;

    public NetErrorMessage(Map responseMap, boolean isEn) {
        // A null map is replaced with an empty one so later get calls never throw; an empty map
        // takes the fallback path.
        this.responseMap = responseMap == null ? new HashMap() : responseMap;
        if (isEn) {
            netErrorResId = ResourceUtils.getStringId("fybase_net_error");
            timeoutResId = ResourceUtils.getStringId("fybase_network_timeout");
            netErrorText = ResourceUtils.getString(netErrorResId);
            timeoutMessage = ResourceUtils.getString(timeoutResId);
            Logger.log("mNetErrorMessage:" + netErrorText);
            Logger.log("mNetRequestTimeoutMessage:" + timeoutMessage);
        } else {
            netErrorResId = ResourceUtils.getStringId("fybase_net_error_cn");
            timeoutResId = ResourceUtils.getStringId("fybase_network_timeout_cn");
            netErrorText = ResourceUtils.getString(netErrorResId);
            timeoutMessage = ResourceUtils.getString(timeoutResId);
            Logger.log("mNetErrorMessage:" + netErrorText);
            Logger.log("mNetRequestTimeoutMessage:" + timeoutMessage);
        }
    }

    public String buildErrorMessage() {
        //判断返回信息错误类型
        if (responseMap.get("response_info") == null) {
            return StringUtils.format(timeoutMessage) + "(" + CODE_NET_ERROR_NEGATIVE + ")";
        }

        Map responseInfo = new HashMap();
        try {
            // If the entry is not a Map, the cast throws and the catch leaves responseInfo as the
            // empty map, so the next check returns the timeout fallback.
            responseInfo = (Map) responseMap.get("response_info");
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        if (responseInfo.get("status_code") == null) {
            return StringUtils.format(timeoutMessage) + "(" + CODE_NET_ERROR_NEGATIVE + ")";
        }

        int code = 0;
        try {
            // Unboxing succeeds only for an Integer; any other type leaves code at 0, which goes
            // to the -1001 branch below.
            code = (int) responseInfo.get("status_code");
        } catch (Exception e) {
            Logger.log(e.toString());
        }

        // Example: status_code 404 gives the timeout text followed by "(404)", while 200 gives the
        // text followed by "(-1001)".
        if (code >= 400) {
            errorMessage = timeoutMessage + "(" + code + ")";
            return StringUtils.format(errorMessage);
        } else {
            return timeoutMessage + "(" + CODE_NET_ERROR_NEGATIVE + ")";
        }
    }

   public int getStatusCode() {
        if (responseMap.get("response_info") == null) {
            return CODE_NET_ERROR;
        }

        Map responseInfo = new HashMap();
        try {
            responseInfo = (Map) responseMap.get("response_info");
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        if (responseInfo.get("status_code") == null) {
            return CODE_NET_ERROR;
        }

        // Starting from CODE_NET_ERROR means a failed cast also returns 1001, the same as a
        // missing entry.
        int statusCode = CODE_NET_ERROR;
        try {
            statusCode = (int) responseInfo.get("status_code");
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        return statusCode;
    }

    public String getTimeoutErrorMessage() {
        // Uses the positive 1001, whereas buildErrorMessage falls back to -1001.
        return timeoutMessage + "(" + CODE_NET_ERROR + ")";
    }
}
