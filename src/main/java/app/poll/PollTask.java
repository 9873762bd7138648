/*
 * Holds one poll request (an id, a URL and a parameter map) and converts it to and from the plain
 * map form that PollTaskManager persists.
 */
package app.poll;

import device.oaid.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PollTask {
    private String taskId;
    private String url;
    private Map params;

    public PollTask(String taskId, String url, Map params) {
        this.taskId = taskId;
        this.url = url;
        this.params = params;
    }

    /**
     * A null map, or a "params" value that is not a HashMap, makes this print the stack trace and
     * return null, so callers must check the result.
     */
    public static PollTask fromMap(Map map) {
        try {
            String taskId = (String) map.get("taskId");
            String url = (String) map.get("url");
            Map params = (HashMap) map.get("params");
            return new PollTask(taskId, url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empty ids, URLs and parameter maps are left out, so fromMap on the result yields null for
     * those fields.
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

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public Map getParams() {
        return params;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }
}
