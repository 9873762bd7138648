/*
 * Sends one HTTP request per call over HttpURLConnection on a worker thread and hands the result
 * to the main looper. The numbers:
 * - method (constructor argument and setMethod): 0 = GET, the parameters go in the query string;
 *   1 = POST, the parameters go in the body as form fields. post always sends POST.
 * - type (setType): the kind of answer asked for in the Accept header: 0 = any text, 1 = JSON.
 * success is true only for a 2xx status; a request that can't be made or can't connect gives
 * success = false with the error text as body, no headers and status code -1.
 */
package app.sdk.core.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each instance keeps only method and type. Every request runs on the shared worker pool, so one
 * instance can have several calls in flight at once.
 */
public class HttpClient {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_JSON = 1;
    /**
     * Applied both to connecting and to each read. A timeout throws and is reported through the
     * exception path.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * Cached pool: threads are created as needed and idle ones reused, so concurrent requests
     * don't wait behind each other. The pool is shared by all instances.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    private int method;
    private int type;

    public interface ResponseCallback {
        void onResponse(boolean success, String body, Map headers);
    }

    /** The same callback with the status code, for app.base.core.net.HttpClient. */
    public interface StatusCallback {
        void onResponse(boolean success, String body, Map headers, int statusCode);
    }

    public HttpClient(int method) {
        this.method = method;
        this.type = TYPE_TEXT;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Uses the method field as it is now, and drops the status code before calling back.
     */
    public void request(String url, Map params, ResponseCallback callback) {
        execute(method, url, params, withoutStatus(callback));
    }

    public void post(String url, Map params, ResponseCallback callback) {
        execute(METHOD_POST, url, params, withoutStatus(callback));
    }

    /**
     * Adapts a ResponseCallback to StatusCallback by discarding statusCode, so request and post
     * share execute.
     */
    private static StatusCallback withoutStatus(final ResponseCallback callback) {
        return new StatusCallback() {
            @Override
            public void onResponse(boolean success, String body, Map headers, int statusCode) {
                callback.onResponse(success, body, headers);
            }
        };
    }

    /**
     * Any method value other than METHOD_GET is sent as POST.
     */
    public void execute(final int method, final String url, final Map params, final StatusCallback callback) {
        // type is copied when execute is called, so a later setType doesn't change a request
        // already queued.
        final int type = this.type;
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                String body;
                Map headers = new HashMap();
                // Stays -1, with headers still the empty map, when the exception comes before
                // getResponseCode returns.
                int statusCode = -1;
                HttpURLConnection conn = null;
                try {
                    String query = encode(params);
                    boolean get = method == METHOD_GET;
                    String target = get && query.length() > 0
                            ? url + (url.contains("?") ? "&" : "?") + query : url;
                    conn = (HttpURLConnection) new URL(target).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    conn.setRequestMethod(get ? "GET" : "POST");
                    conn.setRequestProperty("Accept", type == TYPE_JSON ? "application/json" : "*/*");
                    if (!get) {
                        // For POST the same encoded string becomes the body, e.g. "a=b&c=d". An
                        // empty or null map sends an empty body.
                        byte[] form = query.getBytes("UTF-8");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(form);
                        out.close();
                    }
                    statusCode = conn.getResponseCode();
                    success = statusCode >= 200 && statusCode < 300;
                    // Non-2xx answers still set statusCode, and their body comes from the error
                    // stream, which may be null and then reads as "".
                    body = read(success ? conn.getInputStream() : conn.getErrorStream());
                    headers = conn.getHeaderFields();
                } catch (Exception e) {
                    body = e.toString();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Called outside the try, so the callback fires once per request whether it
                // succeeded, failed or threw.
                deliver(callback, success, body, headers, statusCode);
            }
        });
    }

    private static void deliver(final StatusCallback callback, final boolean success, final String body,
                                final Map headers, final int statusCode) {
        // Posting to a main-looper Handler makes every callback run on the UI thread, never on the
        // worker.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(success, body, headers, statusCode);
            }
        });
    }

    /**
     * Joins entries as key=value with '&', both URL-encoded as UTF-8 after String.valueOf. A null
     * value becomes "null", a space becomes '+', and order follows the map's iteration order.
     */
    private static String encode(Map params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Reads the whole stream in 4 KB chunks and decodes it as UTF-8 whatever charset the response
     * declares. A null stream gives "".
     */
    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
