/*
 * Implements IKRSdkFunc by forwarding each supported call unchanged to the KRAllSdk singleton, so
 * all state and callbacks live there. Lifecycle hooks that KRAllSdk has no use for have empty
 * bodies, and several interface methods map to KRAllSdk methods with different names. As with
 * KRAllSdk itself, init must be called before the other calls for their results to reach the game.
 */
package com.beldafen.googleplay.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;

import com.beldafen.superlib.common.ChannelConfig;
import com.beldafen.superlib.common.PayParams;
import com.beldafen.superlib.core.kr.IKRSdkFunc;
import com.beldafen.superlib.core.kr.IKrExtensionListener;
import com.beldafen.superlib.listener.IActivityCallback;
import com.beldafen.superlib.listener.IPackSdkListener;

import java.util.Map;

/**
 * Holds no state of its own; every instance drives the one shared KRAllSdk instance.
 */
public class KRAllSdkImpl implements IKRSdkFunc {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be wired from the host activity's onActivityResult so the KR SDK receives activity
        // results.
        KRAllSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back presses are ignored; nothing reaches the KR SDK.
     */
    @Override
    public void onBackPressed(AppCompatActivity context) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * No teardown is forwarded on destroy, so the listeners held by KRAllSdk stay set.
     */
    @Override
    public void onDestroy(AppCompatActivity context) {

    }

    @Override
    public void onKeyUp(AppCompatActivity context) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onPause(AppCompatActivity context) {
        KRAllSdk.getInstance().onPause(context);
    }

    @Override
    public void onRestart(AppCompatActivity context) {

    }

    @Override
    public void onResume(AppCompatActivity context) {
        KRAllSdk.getInstance().onResume(context);
    }

    @Override
    public void onStart(AppCompatActivity context) {

    }

    @Override
    public void onStop(AppCompatActivity context) {

    }

    /**
     * The callback is discarded; this class never stores it.
     */
    @Override
    public void setActivityCallback(IActivityCallback callback) {

    }

    @Override
    public void bindFaceBookAccount(AppCompatActivity context, int loginType) {
        // Maps to KRAllSdk.bindAccount; the outcome arrives later on the extension listener's
        // onAccountBindResult.
        KRAllSdk.getInstance().bindAccount(context, loginType);
    }

    @Override
    public void exit(AppCompatActivity context) {
        KRAllSdk.getInstance().exit(context);
    }

    @Override
    public void hideGooglePlayGames(AppCompatActivity context) {
        KRAllSdk.getInstance().hideGamePlayerFloatWin(context);
    }

    @Override
    public void init(AppCompatActivity context, ChannelConfig config, IPackSdkListener packSdkListener) {
        // Stores the game listener, registers the KR callbacks and starts KR SDK initialisation;
        // call it before the other methods.
        KRAllSdk.getInstance().init(context, config, packSdkListener);
    }

    @Override
    public void login(AppCompatActivity context) {
        KRAllSdk.getInstance().login(context);
    }

    @Override
    public void logout(AppCompatActivity context) {
        KRAllSdk.getInstance().logout(context);
    }

    @Override
    public void pay(AppCompatActivity context, PayParams payParams) {
        // The pay result is reported asynchronously through the IPackSdkListener given to init.
        KRAllSdk.getInstance().pay(context, payParams);
    }

    @Override
    public void showAdbrixNoti(AppCompatActivity context, String playerRoleId, String playerAccId) {
        // Maps to showNaverCafeAndNoti, which first tells the KR SDK about the role login and then
        // shows the board and notices.
        KRAllSdk.getInstance().showNaverCafeAndNoti(context, playerRoleId, playerAccId);
    }

    @Override
    public void showCouponPanel(AppCompatActivity context) {
        KRAllSdk.getInstance().showCouponView(context);
    }

    @Override
    public void showGooglePlayGames(AppCompatActivity context) {
        KRAllSdk.getInstance().showGamePlayerFloatWin(context);
    }

    @Override
    public void submitLeaderBoardData(AppCompatActivity context, int fightVal) {
        KRAllSdk.getInstance().submitLeaderboardData(context, fightVal);
    }

    @Override
    public void unlockAchievement(AppCompatActivity context, int achievementIndex) {
        // achievementIndex must be a valid AchievementsTarget ordinal.
        KRAllSdk.getInstance().unlockAchievement(context, achievementIndex);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        KRAllSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    public void trackAdbrixNewSession(String newSessionCode) {
        KRAllSdk.getInstance().trackAdbrixNewSession(newSessionCode);
    }

    @Override
    public void trackAdbrixEvent(String eventCode) {
        KRAllSdk.getInstance().trackAdbrixEvent(eventCode);
    }

    @Override
    public void trackAdbrixCohort(int classType, String cohort) {
        KRAllSdk.getInstance().trackAdbrixCohort(classType, cohort);
    }

    @Override
    public void trackAppsFlyerEvent(AppCompatActivity ctx, String eventName, Map<String, Object> stringObjectMap) {
        // Maps to trackAppsflyerPoint, which passes the event name and map through unchanged.
        KRAllSdk.getInstance().trackAppsflyerPoint(ctx, eventName, stringObjectMap);
    }

    @Override
    public void showNaverCafebbs(AppCompatActivity ctx) {
        KRAllSdk.getInstance().showNaverCafebbs(ctx);
    }

    @Override
    public void setExtensionListener(IKrExtensionListener extensionListener) {
        // Set this before screenshot or account bind callbacks can fire.
        KRAllSdk.getInstance().setExtensionListener(extensionListener);
    }

    @Override
    public void requestPermissions(AppCompatActivity ctx, int requestCode, String[] permissions) {
        KRAllSdk.getInstance().requestPermissions(ctx, requestCode, permissions);
    }

    @Override
    public boolean hasPermissions(AppCompatActivity ctx, String[] permissions) {
        return KRAllSdk.getInstance().hasPermissions(ctx, permissions);
    }

    @Override
    public void showToturialArticle(AppCompatActivity ctx, int articleId) {
        // Maps to showNavercafeArticle with the same article id.
        KRAllSdk.getInstance().showNavercafeArticle(ctx, articleId);
    }

    @Override
    public void setScreenImgPath(AppCompatActivity ctx, String path) {
        KRAllSdk.getInstance().setScreenImgPath(ctx, path);
    }

    @Override
    public void openPush(AppCompatActivity ctx, boolean confirmOpen) {
        KRAllSdk.getInstance().openPush(ctx, confirmOpen);
    }

    @Override
    public boolean getPushServiceStatus(AppCompatActivity ctx) {
        return KRAllSdk.getInstance().getPushServiceStatus(ctx);
    }

    @Override
    public void switchAccount(AppCompatActivity ctx) {
        // The outcome arrives through the game listener's onSwitchAccountResult.
        KRAllSdk.getInstance().switchAccount(ctx);

    }

    /**
     * playerInfo is ignored.
     */
    @Override
    public void openCsHelp(AppCompatActivity ctx, Map<String, Object> playerInfo) {
        // kr 不支持
    }

    @Override
    public void shareImageToFacebook(AppCompatActivity ctx, String imagePath) {
        KRAllSdk.getInstance().shareImageToFacebook(ctx, imagePath);
    }

    @Override
    public void scoreToGooglePlay(AppCompatActivity ctx) {
        KRAllSdk.getInstance().scoreToGooglePlay(ctx);
    }
}
