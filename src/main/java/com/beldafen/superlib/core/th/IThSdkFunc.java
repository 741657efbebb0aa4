package com.beldafen.superlib.core.th;

import android.app.Activity;
import android.os.Bundle;

import com.beldafen.superlib.common.ChannelConfig;
import com.beldafen.superlib.common.GameRoleInfo;
import com.beldafen.superlib.common.PayParams;
import com.beldafen.superlib.common.ShareInfoEntity;
import com.beldafen.superlib.listener.IActivityCallback;
import com.beldafen.superlib.listener.IPackSdkListener;

/**
 * TH channel entry points. Compared with ISEASdkFunc it adds onCreate, thirdPay and
 * closeEfunFloatWin; bindPhone also takes a title and description, and trackEvent carries
 * PayParams. onCreate is declared here rather than in IThActivityFunc, so a host driving only the
 * lifecycle interface would never call it.
 */
public interface IThSdkFunc extends IThActivityFunc {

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
     * 设置activity回调
     * @param actCallback  activity回调
     */
    void setActivityCallback(IActivityCallback actCallback);

    /**
     * 统计事件
     * @param curActivity        主Activity
     * @param eventName           事件名
     */
    void trackEvent(Activity curActivity, String eventName, PayParams payParams);

    /**
     * 邀请函功能
     * @param activity
     */
    void invite(Activity activity, String title, String message, String mobLink, String imageUrl);

    /**
     * 分享功能
     * @param activity
     */
    void share(Activity activity, int type, ShareInfoEntity shareInfo);

    /**
     * 绑定手机
     */
    void bindPhone(Activity activity, String title, String des);

    /**
     * 打开帮助与客服界面
     * @param activity
     */
    void showCustomService(Activity activity, String gameName, String currentSID, String code,String productGoogleSKUCode);

    /**
     * 关闭悬浮窗
     */
    void closeEfunFloatWin(Activity activity);

    /**
     * 第三方直接调起支付接口
     * @param activity
     * @param payParams
     */
    void thirdPay(Activity activity, PayParams payParams);

    /**
     * Activity的onCreate
     * @param activity
     * @param savedInstanceState
     */
    void onCreate(Activity activity, Bundle savedInstanceState);
    /**
     * 进入用户中心
     * @param curActivity   主Activity
     */
    void toUserCenter(Activity curActivity);

    /**
     * 通知用户选择角色
     * @param curActivity        主Activity
     * @param roleInfo           角色信息
     */
    void enterGameDataSubmit(Activity curActivity, GameRoleInfo roleInfo);
}
