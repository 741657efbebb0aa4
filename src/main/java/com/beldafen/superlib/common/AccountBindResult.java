package com.beldafen.superlib.common;

/**
 * An account bound to a third-party login; loginType 1 is Google, 2 is Facebook.
 */
public class AccountBindResult {
    private String uid;
    private String loginName;
    private int loginType;

    public AccountBindResult(String uid, String loginName, int loginType) {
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
