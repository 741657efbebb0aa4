// Stand-in for the IGAWorks SDK's IgawCommon: keeps the user id and logs each call.
package com.igaworks;

import android.content.Context;
import android.util.Log;

public class IgawCommon {
    private static final String TAG = "IgawCommon";
    private static String userId;

    public static void setUserId(Context context, String id) {
        userId = id;
        Log.i(TAG, "setUserId " + id);
    }

    public static void endSession() {
        Log.i(TAG, "endSession userId=" + userId);
    }
}
