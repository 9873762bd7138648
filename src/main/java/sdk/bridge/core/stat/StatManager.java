/*
 * Sends StatEvents: each report posts the event's fields as a form, with the SDK HttpClient, to
 * the url ApiUrlConfig picks for the session. The answer is not used.
 */
package sdk.bridge.core.stat;

import app.debug.config.ApiUrlConfig;
import app.sdk.core.net.HttpClient;

import java.util.Map;

public class StatManager {
    private static StatManager instance;
    private HttpClient requestExecutor;

    private StatManager() {
        requestExecutor = new HttpClient(HttpClient.METHOD_POST);
    }

    public static StatManager getInstance() {
        if (instance == null) {
            instance = new StatManager();
        }
        return instance;
    }

    public void report(StatEvent event) {
        String url = ApiUrlConfig.getInstance().getUrl();
        requestExecutor.post(url, event.toParams(), new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(boolean success, String content, Map respHeaders) {
            }
        });
    }
}
