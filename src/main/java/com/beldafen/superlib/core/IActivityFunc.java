/*
 * Declares the Activity lifecycle and result hooks an SDK implementation receives. None of them
 * carries the activity, so DemoImpl records these against an activity saved in init.
 */
package com.beldafen.superlib.core;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity 的方法
 **/
public interface IActivityFunc {

    /**
     * 重写activity的生命周期
     */
    void onStart();
    void onPause();
    void onResume();
    void onRestart();
    /**
     * Takes no key code or event, so an implementation cannot tell which key was released.
     */
    void onKeyUp();
    void onNewIntent(Intent intent);
    void onStop();
    void onDestroy();
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();
    void onConfigurationChanged(Configuration newConfig);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
