/*
 * Holds a user's profile fields, with a getter and setter for each. Every getter passes its value
 * through StringUtils.orEmpty, so unset fields are not returned as null. The remark, email and
 * token accessors are marked deprecated but still read and write their fields.
 */
package app.debug.model;

import device.oaid.StringUtils;

public class UserProfile {

    /**
     * Reachable only through the deprecated getToken and setToken.
     */
    private String token;
    private String userId;
    private String nickname;
    private String remark;
    private String phone;
    private String avatar;

    private String email;
    private String city;
    private String address;
    private String sign;

    @Deprecated
    public String getRemark() {
        return StringUtils.orEmpty(remark);
    }

    @Deprecated
    public void setRemark(String remark) {
        this.remark = remark;
    }


    public String getAvatar() {
        return StringUtils.orEmpty(avatar);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return StringUtils.orEmpty(phone);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSign() {
        return StringUtils.orEmpty(sign);
    }

    public void setSign(String sign) {
        this.sign = sign;
    }


    public String getNickname() {
        return StringUtils.orEmpty(nickname);
    }

    /**
     * The parameter is named username but is stored as nickname, which getNickname returns.
     */
    public void setNickname(String username) {
        this.nickname = username;
    }

    @Deprecated
    public String getEmail() {
        return StringUtils.orEmpty(email);
    }

    @Deprecated
    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserId() {
        return StringUtils.orEmpty(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAddress() {
        return StringUtils.orEmpty(address);
    }

    public void setAddress(String address) {
        this.address = address;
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
