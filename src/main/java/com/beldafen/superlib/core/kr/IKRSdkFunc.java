package com.beldafen.superlib.core.kr;

import android.support.v7.app.AppCompatActivity;

import com.beldafen.superlib.common.ChannelConfig;
import com.beldafen.superlib.common.PayParams;
import com.beldafen.superlib.listener.IActivityCallback;
import com.beldafen.superlib.listener.IPackSdkListener;

import java.util.Map;

/**
 * 上层功能类
 **/
public interface  IKRSdkFunc extends IKRActivityFunc {

    /**
     * jar传递sdk初始化参数
     *
     * @param appContext     主Activity
     * @param channelConfig  参数
     * @param crossPlatListener 回调
     */
    void init(AppCompatActivity appContext, ChannelConfig channelConfig, IPackSdkListener crossPlatListener);

    /**
     * 登录
     * @param activity   上下文
     */
    void login(AppCompatActivity activity);

    /**
     * 注销
     * @param activity   上下文
     */
    void logout(AppCompatActivity activity);

    /**
     * 退出
     * @param activity    上下文
     */
    void exit(AppCompatActivity activity);

    /**
     * 支付
     *
     * @param activity   上下文
     * @param payParams 游戏传入参数
     */
    void pay(AppCompatActivity activity, PayParams payParams);

    /**
     * 打开客服
     */
    void openCsHelp(AppCompatActivity activity, Map<String, Object> userParam);

    /**
     * 切换账号
     * @param activity
     */
    void switchAccount(AppCompatActivity activity);

    /**
     * 获取现在推送功能状态
     * @param activity
     * @return true:正常 false:未允许
     */
    boolean getPushServiceStatus(AppCompatActivity activity);

    /**
     * 打开 关闭推送
     * @param activity
     * @param enable
     */
    void openPush(AppCompatActivity activity, boolean enable);

    /**
     * Binding returns nothing directly; IKrExtensionListener, set through setExtensionListener,
     * declares onAccountBindResult for reporting a bind result.
     */
    void bindFaceBookAccount(AppCompatActivity activity, int type);

    /**
     * 设置图片路径
     * @param path 图片路径
     */
    void setScreenImgPath(AppCompatActivity activity, String path);


    /**
     * GooglePlayGames 集合
     */
    void scoreToGooglePlay(AppCompatActivity activity);

    /**
     * Shows the Google Play Games UI; hideGooglePlayGames is its counterpart, and both take the
     * host activity.
     */
    void showGooglePlayGames(AppCompatActivity activity);

    /**
     * Opens the Naver Cafe board; it shares only the activity parameter with the Google Play Games
     * calls around it.
     */
    void showNaverCafebbs(AppCompatActivity activity);

    void hideGooglePlayGames(AppCompatActivity activity);

    /**
     * 更新GooglePlayGames 排行榜
     * @param activity
     * @param score
     */
    void submitLeaderBoardData(AppCompatActivity activity, int score);

    /**
     * The achievement is chosen by an int id, just as the leaderboard call above takes an int
     * score.
     */
    void unlockAchievement(AppCompatActivity activity, int id);

    /**
     * af统计
     * @param activity
     * @param event
     * @param param
     */
    void trackAppsFlyerEvent(AppCompatActivity activity, String event, Map<String, Object> param);

    /**
     * adbrix 统计
     */
    void trackAdbrixEvent(String event);
    /**
     * trackAdbrixCohort and trackAdbrixNewSession take no activity, unlike showAdbrixNoti below,
     * so they can be called without one at hand.
     */
    void trackAdbrixCohort(int classType, String cohort);
    void trackAdbrixNewSession(String message);
    void showAdbrixNoti(AppCompatActivity activity, String playerRoleId, String playerAccId);
    /**
     * 优惠券功能
     */
    void showCouponPanel(AppCompatActivity activity);

    /**
     * 教学文章
     */
    void showToturialArticle(AppCompatActivity activity,int index);


    /**
     * 请求权限
     * @param activity
     * @param requestCode
     * @param perms
     */
    void requestPermissions(AppCompatActivity activity, int requestCode, String[] perms);

    /**
     * 检查某个权限是否已经开启
     * @param activity
     * @param perms
     * @return
     */
    boolean hasPermissions(AppCompatActivity activity, String[] perms);

    void setActivityCallback(IActivityCallback actCallback);

    /**
     * Native扩展功能监听
     * @param listener
     */
    void setExtensionListener(IKrExtensionListener listener);

    /**
     * 分享图片到facebook
     * @param activity
     * @param path
     */
    void shareImageToFacebook(AppCompatActivity activity, String path);
}
