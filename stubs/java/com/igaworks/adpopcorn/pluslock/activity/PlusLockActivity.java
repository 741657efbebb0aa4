// Stand-in for the IGAWorks pluslock SDK's lock screen activity: only startApplication, which the
// row view d calls when its app image is clicked.
package com.igaworks.adpopcorn.pluslock.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class PlusLockActivity extends Activity {
    private static final String TAG = "PlusLockActivity";

    /** Starts this package's launcher activity. */
    public void startApplication(boolean flag) {
        Log.i(TAG, "startApplication " + flag);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            startActivity(launch);
        }
    }
}
