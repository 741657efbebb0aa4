/*
 * Demo ISdkFunc in which every callback except onRequestPermissionsResult records its own name
 * through DemoStatistic.saveExecuteMethodName, so checkExecute can later list required hooks the
 * game never called. init saves the activity in context, and the hooks that get no activity record
 * against it. init, login and pay also hand their work to the DemoUtils singleton. logout and exit
 * only show a Toast.
 */
package com.beldafen.superlib.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.Toast;

import com.beldafen.superlib.common.ChannelConfig;
import com.beldafen.superlib.common.GameData;
import com.beldafen.superlib.common.GameRoleInfo;
import com.beldafen.superlib.common.PayParams;
import com.beldafen.superlib.core.ISdkFunc;
import com.beldafen.superlib.listener.IActivityCallback;
import com.beldafen.superlib.listener.IPackSdkListener;

/**
 * demo
 **/
public class DemoImpl implements ISdkFunc {

    private IPackSdkListener packSdkListener;
    /**
     * Set only by init. Until init runs it is null, and every parameterless hook passes that null
     * to saveExecuteMethodName.
     */
    private Activity context;

    @Override
    public void onStart() {
        DemoStatistic.saveExecuteMethodName(context, "onStart");
    }

    @Override
    public void onPause() {
        DemoStatistic.saveExecuteMethodName(context, "onPause");
    }

    @Override
    public void onResume() {
        DemoStatistic.saveExecuteMethodName(context, "onResume");
    }

    @Override
    public void onRestart() {
        DemoStatistic.saveExecuteMethodName(context, "onRestart");
    }

    @Override
    public void onKeyUp() {
        DemoStatistic.saveExecuteMethodName(context, "onKeyUp");
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        DemoStatistic.saveExecuteMethodName(context, "onNewIntent");
    }

    /**
     * Records nothing. That makes no difference to checkExecute, because this name is not in
     * DemoStatistic's required list.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onStop() {
        DemoStatistic.saveExecuteMethodName(context, "onStop");
    }

    @Override
    public void onDestroy() {
        DemoStatistic.saveExecuteMethodName(context, "onDestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DemoStatistic.saveExecuteMethodName(context, "onActivityResult");
    }

    @Override
    public void init(Activity activity, ChannelConfig channelConfig, IPackSdkListener listener) {
        // Stored before anything else so later hooks without an activity parameter have one to
        // record against.
        context = activity;
        DemoStatistic.saveExecuteMethodName(activity, "init");
        // Channel config and listener go to the shared DemoUtils instance.
        DemoUtils.getInstance().init(activity, channelConfig, listener);
    }

    @Override
    public void onBackPressed() {
        DemoStatistic.saveExecuteMethodName(context, "onBackPressed");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DemoStatistic.saveExecuteMethodName(context, "onConfigurationChanged");
    }

    @Override
    public void login(Activity activity) {
        DemoStatistic.saveExecuteMethodName(activity, "login");
        // The login flow itself runs in DemoUtils. Here only the call is recorded.
        DemoUtils.getInstance().login(activity);
    }

    @Override
    public void logout(Activity activity) {
        DemoStatistic.saveExecuteMethodName(activity, "logout");
        // No DemoUtils call follows. Logout is just recorded and announced with a short toast.
        Toast.makeText(activity, "退出登录", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void exit(Activity activity) {
        DemoStatistic.saveExecuteMethodName(activity, "exit");
        // Exit is likewise only recorded and shown as a toast.
        Toast.makeText(activity, "退出游戏", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getUserInfo() {
        // Recorded, but getUserInfo is not required, so checkExecute never reports it missing. The
        // same holds for submitExtendData, showSdkBbs, setActivityCallback and setOrientation.
        DemoStatistic.saveExecuteMethodName(context, "getUserInfo");
    }

    @Override
    public void submitExtendData(Activity activity, GameData gameData) {
        DemoStatistic.saveExecuteMethodName(activity, "submitExtendData");

    }

    @Override
    public void intoUserCenter(Activity activity) {
        DemoStatistic.saveExecuteMethodName(activity, "intoUserCenter");
    }

    @Override
    public void pay(Activity activity, PayParams payParams) {
        DemoStatistic.saveExecuteMethodName(activity, "pay");
        // Payment handling is delegated to DemoUtils after recording.
        DemoUtils.getInstance().pay(activity, payParams);
    }

    @Override
    public void setActivityCallback(IActivityCallback actCallback) {
        // Uses the activity from init, since none is passed here.
        DemoStatistic.saveExecuteMethodName(context, "setActivityCallback");

    }

    @Override
    public void enterGameDataSubmit(Activity activity, GameRoleInfo roleInfo) {
        DemoStatistic.saveExecuteMethodName(activity, "enterGameDataSubmit");

    }

    @Override
    public void createNewRoleDataSubmit(Activity activity, GameRoleInfo roleInfo) {
        DemoStatistic.saveExecuteMethodName(activity, "createNewRoleDataSubmit");
    }

    @Override
    public void roleLevelUpDataSubmit(Activity activity, GameRoleInfo roleInfo) {
        DemoStatistic.saveExecuteMethodName(activity, "roleLevelUpDataSubmit");
    }

    @Override
    public void showSdkBbs(Activity activity) {
        DemoStatistic.saveExecuteMethodName(activity, "showSdkBbs");

    }

    @Override
    public void setOrientation(int orientation) {
        // The orientation value is not used; only the method name is saved.
        DemoStatistic.saveExecuteMethodName(context, "setOrientation");
    }
}
