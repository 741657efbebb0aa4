package com.beldafen.superlib.core.sea;

import android.app.Activity;

import com.beldafen.superlib.common.ChannelConfig;
import com.beldafen.superlib.common.GameRoleInfo;
import com.beldafen.superlib.common.PayParams;
import com.beldafen.superlib.common.ShareInfoEntity;
import com.beldafen.superlib.listener.IActivityCallback;
import com.beldafen.superlib.listener.IPackSdkListener;

/**
 * SEA channel entry points. Unlike ISdkFunc there is no createNewRoleDataSubmit or
 * roleLevelUpDataSubmit; enterGameDataSubmit is the only role report, and the lifecycle methods
 * all come from ISEAActivityFunc.
 */
public interface ISEASdkFunc extends ISEAActivityFunc{

    /**
     * jar传递sdk初始化参数
     * @param curActivity   主Activity
     * @param channelConfig 参数
     * @param listener      监听类
     */
    void init(Activity curActivity, ChannelConfig channelConfig, IPackSdkListener listener);

    /**
     * 登录
     * @param curActivity   主Activity
     */
    void login(Activity curActivity);

    /**
     * 注销
     * @param curActivity   主Activity
     */
    void logout(Activity curActivity);

    /**
     * 支付
     * @param curActivity   主Activity
     */
    void pay(Activity curActivity, PayParams payParams);

    /**
     * 退出
     * @param curActivity   主Activity
     */
    void exit(Activity curActivity);

    /**
     * 进入用户中心
     * @param curActivity   主Activity
     */
    void toUserCenter(Activity curActivity);


    /**
     * 设置activity回调
     * @param actCallback  activity回调
     */
    void setActivityCallback(IActivityCallback actCallback);

    /**
     * 通知用户选择角色
     * @param curActivity        主Activity
     * @param roleInfo           角色信息
     */
    void enterGameDataSubmit(Activity curActivity, GameRoleInfo roleInfo);

    /**
     * 邀请函功能
     * @param activity
     */
    void invite(Activity activity, String title, String message, String mobLink, String imageUrl);

    /**
     * 分享功能
     * @param activity
     */
    void share(Activity activity,int type, ShareInfoEntity shareInfo);

    /**
     * 绑定手机
     */
    void bindPhone(Activity activity);

    /**
     * 打开CS客服
     * @param activity
     */
    void showCustomService(Activity activity, String gameName, String currentSID, String code,String productGoogleSKUCode);

    /**
     * Takes only an event name, with no parameter map, unlike the KR AppsFlyer call or the TH
     * trackEvent that also carries PayParams.
     */
    void trackEvent(Activity activity, String eventName);
}
