package com.beldafen.superlib.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for the runtime permissions not yet granted. The activity must forward its
 * onRequestPermissionsResult here; a newer request replaces an unanswered one.
 */
public class PmsHelper {

    private static final int REQUEST_CODE = 7301;
    private static PmsHelper instance = new PmsHelper();

    private PmsCall pendingCall;
    private List<String> pendingGranted;
    private List<String> pendingAsked;

    public static PmsHelper Instance() {
        return instance;
    }

    /**
     * Asks through fragment when one is given, else through activity. Answers at once when every
     * permission is already granted.
     */
    public void request(Activity activity, Fragment fragment, String[] permissions, PmsCall call) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            call.result(true, granted, missing);
            return;
        }
        pendingCall = call;
        pendingGranted = granted;
        pendingAsked = missing;
        String[] asked = missing.toArray(new String[0]);
        if (fragment != null) {
            fragment.requestPermissions(asked, REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, asked, REQUEST_CODE);
        }
    }

    /**
     * Ignores other request codes, and answers each request once. An asked permission missing
     * from the results (an interrupted request gives empty arrays) counts as rejected.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingCall == null) {
            return;
        }
        PmsCall call = pendingCall;
        List<String> granted = pendingGranted;
        List<String> asked = pendingAsked;
        pendingCall = null;
        pendingGranted = null;
        pendingAsked = null;
        List<String> answered = Arrays.asList(permissions);
        List<String> rejected = new ArrayList<>();
        for (String permission : asked) {
            int i = answered.indexOf(permission);
            if (i >= 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                rejected.add(permission);
            }
        }
        call.result(rejected.isEmpty(), granted, rejected);
    }
}
