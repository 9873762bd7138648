/*
 * Holds one call-log report (sdk, module, api, request, msg and status, the fields
 * DebugManager.reportLog sends) beside unused profile fields, with a getter and setter for each.
 * Every getter passes its value through StringUtils.orEmpty, so unset fields are not returned as
 * null. The remark, email and token accessors are marked deprecated but still read and write their
 * fields.
 */
package app.debug.model;

import device.oaid.StringUtils;

public class UserProfile {

    /**
     * Reachable only through the deprecated getToken and setToken.
     */
    private String token;
    private String sdk;
    private String request;
    private String remark;
    private String api;
    private String msg;

    private String email;
    private String city;
    private String status;
    private String module;

    @Deprecated
    public String getRemark() {
        return StringUtils.orEmpty(remark);
    }

    @Deprecated
    public void setRemark(String remark) {
        this.remark = remark;
    }


    public String getMsg() {
        return StringUtils.orEmpty(msg);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getApi() {
        return StringUtils.orEmpty(api);
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getModule() {
        return StringUtils.orEmpty(module);
    }

    public void setModule(String module) {
        this.module = module;
    }


    public String getRequest() {
        return StringUtils.orEmpty(request);
    }

    public void setRequest(String request) {
        this.request = request;
    }

    @Deprecated
    public String getEmail() {
        return StringUtils.orEmpty(email);
    }

    @Deprecated
    public void setEmail(String email) {
        this.email = email;
    }

    public String getSdk() {
        return StringUtils.orEmpty(sdk);
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public String getStatus() {
        return StringUtils.orEmpty(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCity() {
        return StringUtils.orEmpty(city);
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Deprecated
    public String getToken() {
        return StringUtils.orEmpty(token);
    }

    @Deprecated
    public void setToken(String token) {
        this.token = token;
    }
}
