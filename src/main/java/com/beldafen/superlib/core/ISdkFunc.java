package com.beldafen.superlib.core;

import android.app.Activity;

import com.beldafen.superlib.common.ChannelConfig;
import com.beldafen.superlib.common.GameData;
import com.beldafen.superlib.common.GameRoleInfo;
import com.beldafen.superlib.common.PayParams;
import com.beldafen.superlib.listener.IActivityCallback;
import com.beldafen.superlib.listener.IPackSdkListener;

/**
 * 上层功能类
 **/
public interface ISdkFunc extends IActivityFunc {

    /**
     * 初始化
     * @param activity       上下文
     * @param config         外部参数
     * @param packSdkListener  回调
     */
    void init(Activity activity, ChannelConfig config, IPackSdkListener packSdkListener);

    /**
     * 登录
     * @param activity   上下文
     */
    void login(Activity activity);

    /**
     * 注销
     * @param activity   上下文
     */
    void logout(Activity activity);

    /**
     * 退出
     * @param activity    上下文
     */
    void exit(Activity activity);

    /**
     * 获取用户信息
     */
    void getUserInfo();

    /**
     *  上报额外数据
     * @param activity 上下文
     * @param gameData 额外数据
     */
    void submitExtendData(Activity activity, GameData gameData);

    /**
     * 打开用户中心
     * @param activity    上下文
     */
    void intoUserCenter(Activity activity);

    /**
     * 充值
     * @param activity     上下文
     * @param payParams    支付参数
     */
    void pay(Activity activity, PayParams payParams);


    /**
     * 设置activity回调
     * @param actCallback  activity回调
     */
    void setActivityCallback(IActivityCallback actCallback);

    /**
     * Called on first entering the map with the role's info, per DemoStatistic's description;
     * DemoImpl only records the call.
     */
    void enterGameDataSubmit(Activity activity, GameRoleInfo roleInfo);
    /**
     * Called when a role is created; the demo records the method name and nothing else.
     */
    void createNewRoleDataSubmit(Activity activity, GameRoleInfo roleInfo);
    /**
     * Called on each role level-up; all three role hooks are in DemoStatistic's must-execute list,
     * so packaging checks expect them.
     */
    void roleLevelUpDataSubmit(Activity activity, GameRoleInfo roleInfo);

    /**
     * 调用论坛
     * @param activity 上下文
     */
    void showSdkBbs(Activity activity);

    /**
     * 设置横竖屏
     * @param orientation 屏幕方向
     */
    void setOrientation(int orientation);
}
