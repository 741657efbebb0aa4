/*
 * Acts as the single public entry point for a game. It is a process-wide singleton that, on init,
 * loads a channel config and builds a channel implementation through ComponentFactory. It then
 * forwards login, payment, sharing, data submission and activity lifecycle calls to that
 * IThSdkFunc instance. init must run first, since it fills channelConfigData and channelSdk; most
 * other methods pass through checkInstance, so a call made before a successful init becomes a
 * logged warning and a no-op. The web view methods instead drive the FunWebviewKit singleton that
 * init stores.
 */
package com.beldafen.superlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.beldafen.superlib.common.ChannelConfig;
import com.beldafen.superlib.common.GameRoleInfo;
import com.beldafen.superlib.common.PackSdkCode;
import com.beldafen.superlib.common.PayParams;
import com.beldafen.superlib.common.ShareInfoEntity;
import com.beldafen.superlib.component.ComponentFactory;
import com.beldafen.superlib.core.th.IThSdkFunc;
import com.beldafen.superlib.listener.IActivityCallback;
import com.beldafen.superlib.listener.IPackSdkListener;
import com.beldafen.superlib.widget.FunWebviewKit;
import com.beldafen.superlib.widget.NativePanelClickEvent;

import java.util.Arrays;

public class FunThPackSdk {

    /**
     * Eagerly created instance, so the channel state below is shared by every caller of
     * getInstance.
     */
    private static final FunThPackSdk packSdk = new FunThPackSdk();

    /**
     * Set by init from the properties asset; null until then, which getChannelName maps to an
     * empty string.
     */
    private ChannelConfig channelConfigData;
    /**
     * Stays null when init has not run or the channel class could not be built, and checkInstance
     * guards forwarding on that.
     */
    private IThSdkFunc channelSdk;
    /**
     * Assigned only in init; toUrl, toUrlWithCallback and onDestory rely on it.
     */
    private FunWebviewKit mWebviewKit;

    public static FunThPackSdk getInstance() {
        return packSdk;
    }

    /**
     * 初始化sdk
     *
     * @param packSdkListener 初始化Sdk的回调函数
     */
    public void init(FragmentActivity context, final IPackSdkListener packSdkListener) {
        // 初始化WebViewKit
        this.mWebviewKit = FunWebviewKit.getInstance();
        /** 支持Java未知捕获异常处理*/
        final Thread.UncaughtExceptionHandler previousHandler = context.getMainLooper().getThread().getUncaughtExceptionHandler();
        // Installed on the main looper's thread, so it covers the UI thread only; each call to
        // init wraps whatever handler is current at that time, so repeated calls chain the
        // wrappers.
        context.getMainLooper().getThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            // Wraps the main thread's handler: an uncaught throwable there is logged as a warning,
            // then passed on to the previous handler.
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Log.w("FunPackSdk", Arrays.toString(ex.getStackTrace()));
                previousHandler.uncaughtException(thread, ex);
            }
        });
        try {
            // Must run before the two calls below: it stores the activity and loads channel_info,
            // which getChannelConfigData and initComponent read.
            ComponentFactory.getInstance().init(context);
            channelConfigData = ComponentFactory.getInstance().getChannelConfigData();
            // If the class from channel_info can't be loaded or constructed this is null and the
            // init call below throws; a class that does not implement IThSdkFunc throws here on
            // the cast. Either way the catch reports INIT_FAILURE.
            channelSdk = getChannelImpl();
            channelSdk.init(context, channelConfigData, packSdkListener);
        } catch (Exception e) {
            // Failure goes to the same listener the channel receives for its own result, with a
            // null third argument.
            packSdkListener.onInitResult(PackSdkCode.INIT_FAILURE, "INIT_FAILURE", null);
            e.printStackTrace();
        }
    }

    private IThSdkFunc getChannelImpl() {
        // Returns null when ComponentFactory could not load or construct the configured class.
        return (IThSdkFunc) ComponentFactory.getInstance().initComponent();
    }

    /**
     * 获取渠道名
     *
     * @return channelName
     */
    public String getChannelName() {
        return channelConfigData == null ? "" : channelConfigData.getChannel();
    }

    /**
     * 获取渠道配置
     *
     * @return channelConfig
     */
    public ChannelConfig getChannelConfig() {
        return channelConfigData;
    }

    /**
     * 设置Activity回调
     *
     * @param activityCallback 回调函数
     */
    public void setActivityCallback(IActivityCallback activityCallback) {
        // There is no checkInstance guard here, so init must have set channelSdk before this is
        // called.
        channelSdk.setActivityCallback(activityCallback);
    }

    /**
     * 校验是否实例化
     *
     * @return true/false
     */
    private boolean checkInstance() {
        // Shared guard for the forwarding methods: without a channel instance they log a warning
        // and return without calling the channel.
        boolean isReady = true;
        if (channelSdk == null) {
            isReady = false;
            Log.w("FunPackSdk", "channelSdk instance is null");
        }
        return isReady;
    }

    /**
     * 启动登录
     */
    public void login(FragmentActivity context) {
        if (checkInstance()) {
            Log.i("Activity:", context.toString());
            Log.i("instance:", channelSdk.toString());
            channelSdk.login(context);
        }
    }

    /**
     * 渠道支付
     *
     * @param payParams 支付参数
     */
    public void pay(FragmentActivity context, PayParams payParams) {
        if (checkInstance()) {
            channelSdk.pay(context, payParams);
        }
    }

    /**
     * 第三方支付
     */
    public void thirdPay(FragmentActivity context, PayParams payParams) {
        if (checkInstance()) {
            channelSdk.thirdPay(context, payParams);
        }
    }

    /**
     * 启动注销接口
     */
    public void logout(FragmentActivity context) {
        if (checkInstance()) {
            channelSdk.logout(context);
        }
    }

    /**
     * 退出游戏接口
     */
    public void exit(FragmentActivity context) {
        if (checkInstance()) {
            channelSdk.exit(context);
        }
    }

    /**
     * 对应--onActivityResult
     *
     * @param context     Context
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        if (checkInstance()) {
            channelSdk.onActivityResult(context, requestCode, resultCode, data);
        }
    }

    /**
     * Lifecycle forwarders: the host activity calls each one from its matching callback, and each
     * does nothing until init has created the channel instance.
     */
    public void onResume(FragmentActivity ctx) {
        if (checkInstance()) {
            channelSdk.onResume(ctx);
        }
    }

    public void onPause(FragmentActivity ctx) {
        if (checkInstance()) {
            channelSdk.onPause(ctx);
        }
    }

    public void onStart(FragmentActivity ctx) {
        if (checkInstance()) {
            channelSdk.onStart(ctx);
        }
    }

    public void onStop(FragmentActivity ctx) {
        if (checkInstance()) {
            channelSdk.onStop(ctx);
        }
    }

    public void onDestroy(FragmentActivity ctx) {
        if (checkInstance()) {
            channelSdk.onDestroy(ctx);
        }
    }

    public void onRestart(FragmentActivity ctx) {
        if (checkInstance()) {
            channelSdk.onRestart(ctx);
        }
    }

    public void onCreate(FragmentActivity ctx, Bundle savedInstanceState) {
        if (checkInstance()) {
            channelSdk.onCreate(ctx, savedInstanceState);
        }
    }

    /**
     * Unlike the other lifecycle forwarders this takes no activity; the channel receives only the
     * intent.
     */
    public void onNewIntent(Intent newIntent) {
        if (checkInstance()) {
            channelSdk.onNewIntent(newIntent);
        }
    }

    /**
     * Hides the web view panel, if init created one, before forwarding to the channel's onDestroy;
     * onDestroy above forwards without touching the web view.
     */
    public void onDestory(FragmentActivity ctx) {
        if (checkInstance()) {
            if (mWebviewKit != null) {
                mWebviewKit.hide();
            }
            channelSdk.onDestroy(ctx);
        }
    }

    public void onBackPressed(FragmentActivity ctx) {
        if (checkInstance()) {
            channelSdk.onBackPressed(ctx);
        }
    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String permissions[], int[] grantResults) {
        if (checkInstance()) {
            channelSdk.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        }
    }

    /**
     * 行为记录
     *
     * @param eventCode 自定义事件id
     * @param payParams 携带参数
     */
    public void trackEvent(Activity context, final String eventCode, final PayParams payParams) {
        // PayParams doubles as the payload carrier for tracked events.
        if (checkInstance()) {
            channelSdk.trackEvent(context, eventCode, payParams);
        }
    }

    /**
     * Needs init to have run, as mWebviewKit is set only there; the view is initialised against
     * the given activity on every call before the URL is shown.
     */
    public void toUrl(Activity context, String url) {
        mWebviewKit.initWebview(context);
        mWebviewKit.show(url);
    }

    public void toUrlWithCallback(Activity context, String url, final NativePanelClickEvent panelClickEvent) {
        mWebviewKit.initWebview(context);
        // The click listener is registered before show, so it is set by the time the page is
        // displayed.
        mWebviewKit.setPanelClickEvent(panelClickEvent);
        mWebviewKit.show(url);
    }

    /**
     * 绑定手机接口
     */
    public void bindPhone(Activity context, String roleId, String serverId) {
        if (checkInstance()) {
            channelSdk.bindPhone(context, roleId, serverId);
        }
    }

    /**
     * 跳转到个人中心
     */
    public void toUserCenter(Activity context) {
        if (checkInstance()) {
            channelSdk.toUserCenter(context);
        }
    }

    /**
     * 邀请有礼分享接口
     *
     * @param serverId 服务器id
     * @param roleId   角色id
     * @param roleName 角色名
     * @param roleLv   角色等级
     */
    public void invite(Activity context, String serverId, String roleId, String roleName, String roleLv) {
        if (checkInstance()) {
            channelSdk.invite(context, serverId, roleId, roleName, roleLv);
        }
    }

    /**
     * 分享接口
     *
     * @param shareType   分享类型
     * @param shareEntity 分享内容
     */
    public void share(Activity context, int shareType, ShareInfoEntity shareEntity) {
        if (checkInstance()) {
            channelSdk.share(context, shareType, shareEntity);
        }
    }

    /**
     * 数据提交接口
     *
     * @param roleInfo GameRoleInfo
     */
    public void enterGameDataSubmit(Activity context, GameRoleInfo roleInfo) {
        // Role details arrive as one GameRoleInfo here, while invite and showCustomService take
        // them as separate strings.
        if (checkInstance()) {
            channelSdk.enterGameDataSubmit(context, roleInfo);
        }
    }

    /**
     * 显示客服中心
     */
    public void showCustomService(Activity context, String serverId, String roleId, String roleName, String roleLv) {
        if (checkInstance()) {
            channelSdk.showCustomService(context, serverId, roleId, roleName, roleLv);
        }
    }

    /**
     * 关闭悬浮窗口
     */
    public void closeEfunFloatWin(Activity context) {
        if (checkInstance()) {
            channelSdk.closeEfunFloatWin(context);
        }
    }
}
