// Stand-in for Google Play services' GoogleSignInClient: the sign-in Intent, silent sign-in with
// the kept account, sign-out and revoke.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    private static final String TAG = "GoogleSignInClient";
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        Log.i(TAG, "getSignInIntent");
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        Log.i(TAG, "silentSignIn: " + (GoogleSignIn.lastAccount != null));
        if (GoogleSignIn.lastAccount == null) {
            return Task.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_REQUIRED, "sign-in required"));
        }
        return Task.forResult(GoogleSignIn.lastAccount);
    }

    public Task<Void> signOut() {
        Log.i(TAG, "signOut");
        GoogleSignIn.lastAccount = null;
        return Task.forResult(null);
    }

    /**
     * Same as signOut here; Play services would also revoke the app's granted scopes on the
     * server.
     */
    public Task<Void> revokeAccess() {
        Log.i(TAG, "revokeAccess");
        GoogleSignIn.lastAccount = null;
        return Task.forResult(null);
    }
}
