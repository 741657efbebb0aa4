// Stand-in for the Facebook Android SDK's AccessToken: the token of the signed-in user, kept as
// the current one from a successful login until logOut.
package com.facebook;

import android.util.Log;

public class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        Log.i("AccessToken", "setCurrentAccessToken: " + (token == null ? null : token.userId));
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
