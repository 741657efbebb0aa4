// Stand-in for the IGAWorks Adbrix SDK's IgawAdbrix: logs each tracking call.
package com.igaworks.adbrix;

import android.util.Log;

import com.igaworks.adbrix.interfaces.ADBrixInterface;

/**
 * Each call only logs, where the SDK would send it.
 */
public class IgawAdbrix {
    private static final String TAG = "IgawAdbrix";

    public static void firstTimeExperience(String name) {
        Log.i(TAG, "firstTimeExperience " + name);
    }

    public static void retention(String name) {
        Log.i(TAG, "retention " + name);
    }

    public static void setCustomCohort(ADBrixInterface.CohortVariable cohort, String value) {
        Log.i(TAG, "setCustomCohort " + cohort + " " + value);
    }
}
