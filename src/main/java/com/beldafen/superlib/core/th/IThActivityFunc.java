/*
 * Declares the Activity hooks for IThSdkFunc, with the same signatures as the SEA variant. Every
 * hook except onNewIntent and onConfigurationChanged gets the activity, and both result callbacks
 * take it first.
 */
package com.beldafen.superlib.core.th;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * activity的方法
 **/
public interface IThActivityFunc {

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
     * The activity comes before the request code, result code and result Intent.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onBackPressed(Activity activity);
    void onConfigurationChanged(Configuration newConfig);
    /**
     * 权限回调
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
