// Stand-in for Google Play services' GoogleSignInAccount. The account picker's answer is the
// result Intent: its extras under the EXTRA_* keys describe the chosen account.
package com.google.android.gms.auth.api.signin;

import android.os.Bundle;

public class GoogleSignInAccount {

    public static final String EXTRA_ID = "googleSignIn.id";
    public static final String EXTRA_EMAIL = "googleSignIn.email";
    public static final String EXTRA_ID_TOKEN = "googleSignIn.idToken";

    private final String id;
    private final String email;
    private final String idToken;

    GoogleSignInAccount(Bundle extras) {
        id = extras.getString(EXTRA_ID);
        email = extras.getString(EXTRA_EMAIL);
        idToken = extras.getString(EXTRA_ID_TOKEN);
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    /** No server auth code is ever requested, so there is none. */
    public String getServerAuthCode() {
        return null;
    }
}
