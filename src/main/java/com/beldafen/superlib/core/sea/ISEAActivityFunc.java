/*
 * Declares the Activity hooks for ISEASdkFunc, each with a plain Activity except onNewIntent and
 * onConfigurationChanged. Unlike IActivityFunc, onActivityResult and onRequestPermissionsResult
 * take the activity as their first argument.
 */
package com.beldafen.superlib.core.sea;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * activity的方法
 **/
public interface ISEAActivityFunc {

    /**
     * 重写activity的生命周期
     */
    void onStart(Activity activity);
    void onPause(Activity activity);
    void onResume(Activity activity);
    void onRestart(Activity activity);
    void onKeyUp(Activity activity);
    void onNewIntent(Intent intent);
    void onStop(Activity activity);
    void onDestroy(Activity activity);
    /**
     * The activity comes first, ahead of the request code, result code and result Intent.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onBackPressed(Activity activity);
    void onConfigurationChanged(Configuration newConfig);
    /**
     * 权限回调
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
