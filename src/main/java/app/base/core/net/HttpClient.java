/*
 * The queues' client: sends through app.sdk.core.net.HttpClient with the same method numbers
 * (0 = GET, 1 = POST, form fields) and reports the body as message plus a response map that holds
 * "response_info" -> {"status_code": Integer} when the server answered; a request that could not
 * connect gives an empty map. The result arrives on the main looper.
 */
package app.base.core.net;

import java.util.HashMap;
import java.util.Map;

public class HttpClient {
    private final app.sdk.core.net.HttpClient transport;
    private final int method;

    public interface ResponseCallback {
        void onResult(boolean success, String message, Map responseMap);
    }

    public HttpClient(int method) {
        this.method = method;
        this.transport = new app.sdk.core.net.HttpClient(method);
    }

    public void send(String url, Map params, final ResponseCallback callback) {
        transport.execute(method, url, params, new app.sdk.core.net.HttpClient.StatusCallback() {
            @Override
            public void onResponse(boolean success, String body, Map headers, int statusCode) {
                Map responseMap = new HashMap();
                if (statusCode > 0) {
                    Map responseInfo = new HashMap();
                    responseInfo.put("status_code", statusCode);
                    responseMap.put("response_info", responseInfo);
                }
                callback.onResult(success, body, responseMap);
            }
        });
    }
}
