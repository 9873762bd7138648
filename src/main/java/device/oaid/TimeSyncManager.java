/*
 * Keeps an offset between a server clock and the local clock, fetched with a GET through
 * HttpClient; getCurrentTime adds it to System.currentTimeMillis. Failed or unparsable responses
 * lengthen the retry interval and schedule another request. A successful response stores the
 * offset and schedules nothing further.
 */
package device.oaid;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.sdk.core.net.HttpClient;

public class TimeSyncManager {

    private HttpClient httpClient;
    private static TimeSyncManager instance;
    private static final String EMPTY_KEY = "";
    private Long timeOffset;
    private int intervalMs;
    private int retryCount;

    private TimeSyncManager() {
        httpClient = new HttpClient(HttpClient.METHOD_GET);
        timeOffset = 0L;
        intervalMs = 5000;
        retryCount = 0;
    }

    public static TimeSyncManager getInstance() {
        if (instance == null) {
            instance = new TimeSyncManager();
        }
        return instance;
    }


    private void increaseInterval() {
        retryCount++;
        // The interval starts at 5000 ms and becomes 10000 ms from the 10th failure, 20000 ms from
        // the 20th and 30000 ms from the 30th.
        if (retryCount >= 10) {
            intervalMs = 10000;
        }
        if (retryCount >= 20) {
            intervalMs = 20000;
        }

        if (retryCount >= 30) {
            intervalMs = 30000;
        }
    }

    /**
     * Sets a 3000 ms interval and clears the failure count.
     */
    private void resetInterval() {
        intervalMs = 3000;
        retryCount = 0;
    }

    public long getCurrentTime() {
        return System.currentTimeMillis() + timeOffset;
    }

    public void requestServerTime() {
        final Long requestTime = System.currentTimeMillis();
        httpClient.setMethod(HttpClient.METHOD_GET);
        httpClient.setType(HttpClient.TYPE_JSON);
        HashMap<String, String> param = new HashMap<>();
        httpClient.request(EMPTY_KEY, param, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(boolean succeed, String response, Map headers) {
                 if (succeed) {
                     JSONObject jsonObject = JsonUtils.toJsonObject(response);
                     // Example: a request at 1000, a response at 1400 and a server value of 5000
                     // give 5000 - 200 - 1000 = 3800 ms, which getCurrentTime adds. The half round
                     // trip uses integer division.
                     long respTime = System.currentTimeMillis();
                     String responseTime = jsonObject.optString(EMPTY_KEY);
                     if (StringUtils.isEmpty(responseTime) || !StringUtils.isNumeric(responseTime)) {
                         increaseInterval();
                         scheduleNextRequest();
                         return;
                     }
                     // 以往返耗时的一半估算服务器时间与本地时间的差值
                     timeOffset = Long.valueOf(responseTime) - ( (respTime - requestTime) / 2) - requestTime;
                } else {
                     increaseInterval();
                     scheduleNextRequest();
                     return;
                 }

            }
        });
    }

    public void scheduleNextRequest() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                requestServerTime();
            }
        };
        // new Handler() uses the calling thread's Looper, so this must run on a thread that has
        // one.
        new Handler().postDelayed(task, intervalMs);
    }
}
