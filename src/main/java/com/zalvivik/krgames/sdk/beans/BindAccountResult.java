package com.zalvivik.krgames.sdk.beans;

/**
 * A bound account: its uid, login name and loginType (1 Google, 2 Facebook).
 */
public class BindAccountResult {
    private String uid;
    private String loginName;
    private int loginType;

    public BindAccountResult(String uid, String loginName, int loginType) {
        this.uid = uid;
        this.loginName = loginName;
        this.loginType = loginType;
    }

    public String getUid() {
        return uid;
    }

    public String getLoginName() {
        return loginName;
    }

    public int getLoginType() {
        return loginType;
    }
}
