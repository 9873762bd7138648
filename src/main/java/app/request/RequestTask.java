/*
 * Holds one queued request (id, URL, parameters) with an attempt count, and converts to and from
 * the map form that RequestTaskManager persists.
 */
package app.request;

import device.oaid.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestTask {
    private String taskId;
    private String url;
    private Map params;
    /**
     * Starts at 0 and is set by the manager before each callback; fromMap also starts it at 0, so
     * the count is never restored from the store.
     */
    private int attemptCount;

    public RequestTask(String taskId, String url, Map params) {
        this.taskId = taskId;
        this.url = url;
        this.params = params;
        this.attemptCount = 0;
    }

    /**
     * A null map, or a "params" value that is not a HashMap, makes this print the stack trace and
     * return null.
     */
    public static RequestTask fromMap(Map map) {
        try {
            String taskId = (String) map.get("taskId");
            String url = (String) map.get("url");
            Map params = (HashMap) map.get("params");
            return new RequestTask(taskId, url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getAttemptCount() {
        return attemptCount;
    }

    public void setAttemptCount(int attemptCount) {
        this.attemptCount = attemptCount;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    /**
     * Empty fields are omitted and attemptCount is never written, so a round trip through fromMap
     * keeps only the non-empty id, URL and parameters, with the count back at 0.
     */
    public Map toMap() {
        Map map = new HashMap();
        if (!StringUtils.isEmpty(taskId)) {
            map.put("taskId", taskId);
        }
        if (!StringUtils.isEmpty(url)) {
            map.put("url", url);
        }
        if (params != null && !params.isEmpty()) {
            map.put("params", params);
        }
        return map;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map getParams() {
        return params;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }
}
