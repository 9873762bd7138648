/*
 * Carries one recorded call: the app id, method, module and page names, an error message, an event
 * time, extra text (the request or callback content), a status and the call's time.
 * DebugEventStore.addEvent groups events by module name and method name and fills an empty call
 * time. Most getters pass values through StringUtils.orEmpty, but getEventTime, getExtra and
 * getStatus return the raw field, which may be null.
 */
package app.debug.model;

import device.oaid.StringUtils;

public class ReportEvent {
    private String appId;
    private String methodName;
    private String errorMessage;
    private String pageName;
    private String moduleName;
    private String eventTime;
    private String extra;
    private String status;
    private String callTime;

    @Deprecated
    public String getPageName() {
        return StringUtils.orEmpty(pageName);
    }

    @Deprecated
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getErrorMessage() {
        return StringUtils.orEmpty(errorMessage);
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getMethodName() {
        return StringUtils.orEmpty(methodName);
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    @Deprecated
    public String getEventTime() {
        return eventTime;
    }

    @Deprecated
    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getModuleName() {
        return StringUtils.orEmpty(moduleName);
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Deprecated
    public String getAppId() {
        return StringUtils.orEmpty(appId);
    }

    @Deprecated
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCallTime() {
        return StringUtils.orEmpty(callTime);
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }
}
