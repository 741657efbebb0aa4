// Stand-in for the Naver cafe SDK's Glink: logs each call and keeps whether the cafe has been
// opened (reported to the started listener). There is no cafe service here, so nothing is posted
// and no user event arrives.
package com.naver.glink.android.sdk;

import android.content.Context;
import android.util.Log;

public class Glink {
    private static final String TAG = "Glink";
    private static boolean shown;
    private static OnSdkStartedListener startedListener;

    public interface OnSdkStartedListener {
        void onSdkStarted();
    }

    public interface OnSdkStoppedListener {
        void onSdkStopped();
    }

    public interface OnWidgetScreenshotClickListener {
        void onScreenshotClick();
    }

    public interface OnRecordFinishListener {
        void onRecordFinished(String uri);
    }

    public interface OnPostedArticleListener {
        void onPostedArticle(int menuId, int imageCount, int videoCount);
    }

    public interface OnClickAppSchemeBannerListener {
        void onClickAppSchemeBanner(String appScheme);
    }

    public interface OnJoinedListener {
        void onJoined();
    }

    public static void init(Context context, String clientId, String clientSecret, int cafeId) {
        Log.i(TAG, "init clientId=" + clientId + " cafeId=" + cafeId);
    }

    public static void syncGameUserId(Context context, String gameUserId) {
        Log.i(TAG, "syncGameUserId " + gameUserId);
    }

    public static void setUseVideoRecord(Context context, boolean use) {
        Log.i(TAG, "setUseVideoRecord " + use);
    }

    public static void setUseScreenshot(Context context, boolean use) {
        Log.i(TAG, "setUseScreenshot " + use);
    }

    public static void showWidgetWhenUnloadSdk(Context context, boolean show) {
        Log.i(TAG, "showWidgetWhenUnloadSdk " + show);
    }

    public static void setOnSdkStartedListener(OnSdkStartedListener listener) {
        Log.i(TAG, "setOnSdkStartedListener");
        startedListener = listener;
    }

    /**
     * This stub drops the listener, so onSdkStopped never fires; the Naver cafe SDK calls it when
     * the cafe screen closes.
     */
    public static void setOnSdkStoppedListener(OnSdkStoppedListener listener) {
        Log.i(TAG, "setOnSdkStoppedListener");
    }

    public static void setOnWidgetScreenshotClickListener(OnWidgetScreenshotClickListener listener) {
        Log.i(TAG, "setOnWidgetScreenshotClickListener");
    }

    public static void setOnRecordFinishListener(OnRecordFinishListener listener) {
        Log.i(TAG, "setOnRecordFinishListener");
    }

    public static void setOnPostedArticleListener(OnPostedArticleListener listener) {
        Log.i(TAG, "setOnPostedArticleListener");
    }

    public static void setOnClickAppSchemeBannerListener(OnClickAppSchemeBannerListener listener) {
        Log.i(TAG, "setOnClickAppSchemeBannerListener");
    }

    public static void setOnJoinedListener(OnJoinedListener listener) {
        Log.i(TAG, "setOnJoinedListener");
    }

    /**
     * Nothing clears shown, so after the first start call this stays true for the rest of the
     * process, and onSdkStarted fires only that once; the Naver cafe SDK reports false again after
     * the cafe closes.
     */
    public static boolean isShowGlink(Context context) {
        return shown;
    }

    public static void startHome(Context context) {
        Log.i(TAG, "startHome");
        start();
    }

    public static void startArticle(Context context, int articleId) {
        Log.i(TAG, "startArticle " + articleId);
        start();
    }

    public static void startImageWrite(Context context, String imageUri) {
        Log.i(TAG, "startImageWrite " + imageUri);
        start();
    }

    public static void startVideoWrite(Context context, String videoUri) {
        Log.i(TAG, "startVideoWrite " + videoUri);
        start();
    }

    private static void start() {
        if (!shown) {
            shown = true;
            if (startedListener != null) {
                startedListener.onSdkStarted();
            }
        }
    }
}
