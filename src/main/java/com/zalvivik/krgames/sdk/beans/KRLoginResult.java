/*
 * Carries one login outcome as mutable fields set by whoever builds it. The setters store values
 * unchanged, so any loginType number is kept as given. loginTypeDesc has a setter but no getter,
 * so holders of this object cannot read it back.
 */
package com.zalvivik.krgames.sdk.beans;

/**
 * One login outcome: loginType 1 Google, 2 Facebook, 4 guest, with the account's token, name and
 * uid (null for a guest).
 */
public class KRLoginResult {
    private int loginType;
    private String loginTypeDesc;
    private String loginToken;
    private String loginName;
    /**
     * Left unset, and so null, unless setLoginUid is called, which is the state a guest login
     * keeps.
     */
    private String loginUid;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setLoginTypeDesc(String loginTypeDesc) {
        this.loginTypeDesc = loginTypeDesc;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginUid() {
        return loginUid;
    }

    public void setLoginUid(String loginUid) {
        this.loginUid = loginUid;
    }
}
