/*
 * Pairs a login session id and a phone number with a LoginmembierModel. All three are simply
 * stored and returned, with no check or default, and start null.
 */
package com.elnenix.cjtitlegis.models;

/**
 * 登录模型
 */

public class LoginModel {
    private String sessionId;
    private String phone;

    private LoginmembierModel membier;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPhone() {
        return phone;
    }

    public LoginmembierModel getMembier() {
        return membier;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMembier(LoginmembierModel membier) {
        this.membier = membier;
    }
}
