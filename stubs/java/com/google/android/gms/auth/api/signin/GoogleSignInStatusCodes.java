// Stand-in for Google Play services' GoogleSignInStatusCodes: the status of a silent sign-in with
// no kept account, and of a sign-in the user cancelled.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInStatusCodes {

    public static final int SIGN_IN_REQUIRED = 4;
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignInStatusCodes() {
    }
}
