/*
 * Declares the Activity hooks for IKRSdkFunc, passing the AppCompatActivity to most of them.
 * onNewIntent, onActivityResult, onConfigurationChanged and onRequestPermissionsResult receive no
 * activity, so an implementation needs one kept from an earlier call.
 */
package com.beldafen.superlib.core.kr;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;

/**
 * activity的方法
 **/
public interface IKRActivityFunc {

    /**
     * 重写activity的生命周期
     */
    void onStart(AppCompatActivity activity);
    void onPause(AppCompatActivity activity);
    void onResume(AppCompatActivity activity);
    void onRestart(AppCompatActivity activity);
    void onKeyUp(AppCompatActivity activity);
    void onNewIntent(Intent intent);
    void onStop(AppCompatActivity activity);
    void onDestroy(AppCompatActivity activity);
    /**
     * Request code, result code and result Intent arrive without the activity, unlike onStart or
     * onStop here.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed(AppCompatActivity activity);
    void onConfigurationChanged(Configuration newConfig);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
