/*
 * Carries one reported event: the event, app and page names, an app key, a time, extra text, a
 * session id and a message. DebugEventStore.addEvent groups events by event name and app name and
 * fills an empty message. Most getters pass values through StringUtils.orEmpty, but getEventTime,
 * getExtra and getSessionId return the raw field, which may be null.
 */
package app.debug.model;

import device.oaid.StringUtils;

public class ReportEvent {
    private String pageName;
    private String appName;
    private String appKey;
    private String pageName2;
    private String eventName;
    private String eventTime;
    private String extra;
    private String sessionId;
    private String message;

    /**
     * The page name is kept in pageName2, not in pageName.
     */
    @Deprecated
    public String getPageName() {
        return StringUtils.orEmpty(pageName2);
    }

    @Deprecated
    public void setPageName(String pageName) {
        this.pageName2 = pageName;
    }

    public String getAppKey() {
        return StringUtils.orEmpty(appKey);
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppName() {
        return StringUtils.orEmpty(appName);
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Deprecated
    public String getEventTime() {
        return eventTime;
    }

    @Deprecated
    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventName() {
        return StringUtils.orEmpty(eventName);
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * The app id is stored in the field named pageName, so setAppId and getAppId never touch the
     * page name read by getPageName.
     */
    @Deprecated
    public String getAppId() {
        return StringUtils.orEmpty(pageName);
    }

    @Deprecated
    public void setAppId(String appId) {
        this.pageName = appId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMessage() {
        return StringUtils.orEmpty(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
