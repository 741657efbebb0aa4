package com.beldafen.superlib.common;

/**
 * A channel login: sid is the session token, data the channel's extra text (the KR channel puts
 * its login type there).
 */
public class LoginResult {
    private String sid;
    private String uid;
    private String uname;
    private String data;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
