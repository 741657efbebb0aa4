// Stand-in for the Helpshift SDK's Support: there is no support service here, so each screen
// request is only logged.
package com.helpshift.support;

import android.app.Activity;
import android.util.Log;

public class Support {
    private static final String TAG = "Support";

    public static void showFAQs(Activity activity, ApiConfig config) {
        Log.i(TAG, "showFAQs " + config);
    }

    public static void showFAQSection(Activity activity, String sectionPublishId) {
        Log.i(TAG, "showFAQSection " + sectionPublishId);
    }

    public static void showSingleFAQ(Activity activity, String questionPublishId) {
        Log.i(TAG, "showSingleFAQ " + questionPublishId);
    }
}
