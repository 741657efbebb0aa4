// Stand-in for Google Play services' GoogleSignIn: makes clients, reads the account picker's
// result Intent and keeps the signed-in account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    private static final String TAG = "GoogleSignIn";

    /**
     * Kept only in memory, so it is lost when the process ends, unlike Play services, which
     * persists the signed-in account.
     */
    static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        Log.i(TAG, "getClient: " + options);
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        Log.i(TAG, "getLastSignedInAccount: " + (lastAccount == null ? null : lastAccount.getId()));
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(GoogleSignInAccount.EXTRA_ID) == null) {
            Log.i(TAG, "getSignedInAccountFromIntent: no account");
            return Task.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        lastAccount = new GoogleSignInAccount(data.getExtras());
        Log.i(TAG, "getSignedInAccountFromIntent: " + lastAccount.getId());
        return Task.forResult(lastAccount);
    }
}
