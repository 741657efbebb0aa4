/*
 * Keeps one shared instance that connects the game to a channel-specific SDK implementation, plus
 * a web view helper and a splash screen. init must run first: it registers a main-thread crash
 * logger, loads the channel config through ComponentFactory, builds the IKRSdkFunc implementation
 * and starts it with the caller's listener. Nearly every public method checks channelSdk through
 * checkInstance and forwards the call. When init has not run, or failed before the assignment,
 * those calls log a warning and do nothing. setActivityCallback, toUrl and toUrlWithCallback skip
 * that check. showSplash works on its own: it lays a fading logo over the activity and removes it
 * before calling back.
 */
package com.beldafen.superlib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldafen.superlib.common.ChannelConfig;
import com.beldafen.superlib.common.PackSdkCode;
import com.beldafen.superlib.common.PayParams;
import com.beldafen.superlib.component.ComponentFactory;
import com.beldafen.superlib.core.kr.IKRSdkFunc;
import com.beldafen.superlib.core.kr.IKrExtensionListener;
import com.beldafen.superlib.listener.IActivityCallback;
import com.beldafen.superlib.listener.IPackSdkListener;
import com.beldafen.superlib.listener.ISplashCallback;
import com.beldafen.superlib.utils.SuperLibTools;
import com.beldafen.superlib.widget.FunWebviewKit;
import com.beldafen.superlib.widget.NativePanelClickEvent;

import java.util.Arrays;
import java.util.Map;

public class FunKRPackSdk {
    /**
     * Created eagerly when the class loads, so getInstance always returns this one object without
     * any locking.
     */
    private static FunKRPackSdk packSdk = new FunKRPackSdk();
    private FunWebviewKit mWebviewKit;

    /**
     * Not read or written by any method shown here.
     */
    private LinearLayout vSplashScreen;

    private IKRSdkFunc channelSdk; // 渠道包的功能实现类
    private ChannelConfig channelConfigData; //渠道的配置信息

    /**
     * Holds the splash root only while it is attached; onAnimationEnd sets it back to null once
     * the view is removed.
     */
    private LinearLayout v3rdLogoScreen = null;
    private ImageView vLogoImageView;

    //外部调用的获取实例方法
    public static FunKRPackSdk getInstance() {
        return packSdk;
    }

    /**
     * 初始化，这个必须优先调用
     *
     * @param context
     * @param packListener 初始化结果监听
     */
    public void init(AppCompatActivity context, IPackSdkListener packListener) {
        // Assigned before the try block, so the web view helper is available even if channel setup
        // below throws.
        mWebviewKit = FunWebviewKit.getInstance();

        // 捕捉主线程未处理的异常，记录日志后交给原来的处理者
        Thread mainThread = context.getMainLooper().getThread();
        // This wraps the main thread's uncaught-exception handler. The handler logs the stack
        // frames, then passes the exception on to the earlier handler.
        final Thread.UncaughtExceptionHandler previousHandler = mainThread.getUncaughtExceptionHandler();
        mainThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Only the stack frames are logged, joined into one string; the exception's
                // message is not part of this line.
                Log.w("FunPackSdk", Arrays.toString(e.getStackTrace()));
                previousHandler.uncaughtException(t, e);
            }
        });

        // Any exception from the four steps is caught here, including a failed cast in
        // getChannelImpl. If channelSdk.init itself throws, channelSdk is already assigned, so
        // later calls still pass checkInstance and reach that object.
        try {
            ComponentFactory.getInstance().init(context);
            // Read after the factory has been initialized with the activity, and passed unchanged
            // to the channel's init.
            channelConfigData = ComponentFactory.getInstance().getChannelConfigData();
            channelSdk = getChannelImpl();
            channelSdk.init(context, channelConfigData, packListener);

        } catch (Exception e) {
            // The third argument is always null on this failure path; the exception is printed
            // only after the listener has been told.
            packListener.onInitResult(PackSdkCode.INIT_FAILURE, "INIT_FAILURE", null);
            e.printStackTrace();
        }
    }

    /**
     * 设置游戏扩展事件的回调类
     *
     * @param listener
     */
    public void setExtensionListener(IKrExtensionListener listener) {
        // Before init, or when init found no channel implementation, the listener is dropped
        // with a warning.
        if (checkInstance()) {
            // The listener goes to the channel implementation, so it only takes effect once init
            // has assigned channelSdk.
            channelSdk.setExtensionListener(listener);
        }
    }

    /***
     * 获取具体渠道包的功能实现
     * @return
     */
    private IKRSdkFunc getChannelImpl() {

        return (IKRSdkFunc) ComponentFactory.getInstance().initComponent();
    }

    /***
     * 获取当前渠道包的名称
     * @return
     */
    public String getChannelName() {
        // Returns an empty string rather than null when no config was loaded, for example before
        // init or when the factory threw.
        if (channelConfigData == null) return "";
        return channelConfigData.getChannel();
    }

    /**
     * 获取渠道的配置信息
     *
     * @return
     */
    public ChannelConfig getChannelConfig() {

        // May be null before init or after a failed factory setup; callers must check.
        return channelConfigData;
    }

    /***
     * 传递生命周期方法给渠道包
     * @param activityCallback
     */
    public void setActivityCallback(IActivityCallback activityCallback) {

        // There is no checkInstance guard here, so this dereferences channelSdk directly and needs
        // a prior successful assignment in init.
        channelSdk.setActivityCallback(activityCallback);
    }

    /**
     * Returns true only when channelSdk is non-null; on false it logs a warning, and every guarded
     * caller then skips its forward.
     */
    private boolean checkInstance() {
        boolean checkFlag = true;
        if (channelSdk == null) {
            Log.w("FunPackSdk", "channelSdk instance is null");
            checkFlag = false;
        }
        return checkFlag;
    }

    /**
     * 登录
     *
     * @param context
     */
    public void login(AppCompatActivity context) {

        if (checkInstance()) {
            // Logs both the activity and the channel object before login, which helps show which
            // instance handled the call.
            Log.i("Activity:", context.toString());
            Log.i("instance:", channelSdk.toString());
            channelSdk.login(context);
        }
    }

    /***
     * 支付
     */
    public void pay(AppCompatActivity context, PayParams params) {
        if (checkInstance()) {
            channelSdk.pay(context, params);
        }
    }

    /***
     * 登出
     */
    public void logout(AppCompatActivity context) {
        if (checkInstance()) {
            channelSdk.logout(context);
        }
    }

    /**
     * APP退出
     *
     * @param context
     */
    public void exit(AppCompatActivity context) {
        if (checkInstance()) {
            channelSdk.exit(context);
        }
    }

    /**
     * 由外部分发生命周期方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (checkInstance()) {
            channelSdk.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 生命周期方法
     *
     * @param context
     */
    public void onResume(AppCompatActivity context) {
        if (checkInstance()) {
            channelSdk.onResume(context);
        }
    }

    /**
     * 生命周期方法
     *
     * @param context
     */
    public void onPause(AppCompatActivity context) {
        if (checkInstance()) {
            channelSdk.onPause(context);
        }
    }

    /**
     * 生命周期方法
     *
     * @param context
     */
    public void onStart(AppCompatActivity context) {
        if (checkInstance()) {
            channelSdk.onStart(context);
        }
    }

    /**
     * 生命周期方法
     *
     * @param context
     */
    public void onStop(AppCompatActivity context) {
        if (checkInstance()) {
            channelSdk.onStop(context);
        }
    }

    /**
     * 生命周期方法
     *
     * @param intent
     */
    public void onNewIntent(Intent intent) {
        if (checkInstance()) {
            channelSdk.onNewIntent(intent);
        }
    }

    /**
     * 生命周期方法
     */
    public void onDestory(AppCompatActivity context) {
        if (checkInstance()) {
            // Nested inside the instance check, so the web view is hidden only when a channel
            // implementation exists. It is hidden before the channel's own onDestroy runs.
            if (mWebviewKit != null) {
                mWebviewKit.hide();
            }
            channelSdk.onDestroy(context);
        }
    }

    /**
     * 生命周期方法
     *
     * @param context
     */
    public void onBackPressed(AppCompatActivity context) {
        if (checkInstance()) {
            channelSdk.onBackPressed(context);
        }
    }

    /**
     * 申请权限的返回回调，需要手动调用,手动分发
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (checkInstance()) {
            channelSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * fb用户绑定接口
     *
     * @param context
     * @param loginType
     */
    public void bindFaceBookAccount(AppCompatActivity context, int loginType) {
        if (checkInstance()) {
            channelSdk.bindFaceBookAccount(context, loginType);
        }
    }

    /**
     * Adbrix 显示通知
     *
     * @param context
     * @param playerRoleId
     * @param playerAccId
     */
    public void showAdbrixNoti(AppCompatActivity context, String playerRoleId, String playerAccId) {
        if (checkInstance()) {
            channelSdk.showAdbrixNoti(context, playerRoleId, playerAccId);
        }
    }

    //显示兑换码面板
    public void showCouponPanel(AppCompatActivity context) {
        if (checkInstance()) {
            channelSdk.showCouponPanel(context);
        }
    }

    //展示Google Play Games的成就、排行榜悬浮窗
    public void showGooglePlayGamesFloatWin(AppCompatActivity context) {
        if (checkInstance()) {
            channelSdk.showGooglePlayGames(context);
        }
    }

    //关闭Google Play Games的成就、排行榜悬浮窗
    public void hideGooglePlayGamesFloatWin(AppCompatActivity context) {
        if (checkInstance()) {
            channelSdk.hideGooglePlayGames(context);
        }
    }

    //提交Google Play Games 排行榜分数
    public void submitLeaderBoardData(AppCompatActivity context, int fightVal) {
        if (checkInstance()) {
            channelSdk.submitLeaderBoardData(context, fightVal);
        }
    }

    //Google Play Games解锁成就
    public void unlockAchievement(AppCompatActivity context, int index) {
        if (checkInstance()) {
            channelSdk.unlockAchievement(context, index);
        }
    }

    //Adbrix 新会话
    public void trackAdbrixNewSession(String json) {
        if (checkInstance()) {
            channelSdk.trackAdbrixNewSession(json);
        }
    }

    //Adbrix事件发送
    public void trackAdbrixEvent(String json) {
        if (checkInstance()) {
            channelSdk.trackAdbrixEvent(json);
        }
    }

    //Adbrix cohort 事件发送
    public void trackAdbrixCohort(int type, String json) {
        if (checkInstance()) {
            channelSdk.trackAdbrixCohort(type, json);
        }
    }

    //Appsflyer 事件发送
    public void trackAppsflyerEvent(AppCompatActivity context, String eventName, Map<String, Object> payLoad) {
        if (checkInstance()) {
            channelSdk.trackAppsFlyerEvent(context, eventName, payLoad);
        }
    }

    //Facebook 分享图片
    public void shareImageToFacebook(AppCompatActivity context, String imagePath) {
        if (checkInstance()) {
            channelSdk.shareImageToFacebook(context, imagePath);
        }
    }

    //Google play评分
    public void scoreToGooglePlay(AppCompatActivity context) {
        if (checkInstance()) {
            channelSdk.scoreToGooglePlay(context);
        }
    }

    //进入Naver cafe 论坛
    public void showNaverCafebbs(AppCompatActivity context) {
        if (checkInstance()) {
            channelSdk.showNaverCafebbs(context);
        }
    }

    //web view 页面显示
    public void toUrl(final Activity context, String url) {
        // No channel check: this uses the helper assigned in init, so init must have been called.
        // The web view is initialized against the given activity on every call before the URL is
        // shown.
        mWebviewKit.initWebview(context);
        mWebviewKit.show(url);
    }

    public void toUrlWithCallback(final Activity context, String url, NativePanelClickEvent callback) {
        mWebviewKit.initWebview(context);
        // The click callback is registered before show, so it is already in place when the page
        // opens.
        mWebviewKit.setPanelClickEvent(callback);
        mWebviewKit.show(url);
    }

    //申请权限
    public void requestPermissions(AppCompatActivity context, int type, String[] permissions) {
        if (checkInstance()) {
            channelSdk.requestPermissions(context, type, permissions);
        }
    }

    //检查权限
    public boolean hasPermissions(AppCompatActivity context, String[] permissions) {
        if (!checkInstance()) {
            // Without a channel implementation this reports that the permissions are held, so
            // callers go on without requesting them.
            return true;
        }

        return channelSdk.hasPermissions(context, permissions);
    }

    //显示教程文章
    public void showToturialArticle(AppCompatActivity context, int articleKey) {
        if (checkInstance()) {
            channelSdk.showToturialArticle(context, articleKey);
        }
    }

    //设置截图路径
    public void setScreenImgPath(AppCompatActivity context, String path) {
        if (checkInstance()) {
            channelSdk.setScreenImgPath(context, path);
        }
    }

    //开启关闭push服务
    public void openPush(AppCompatActivity context, boolean state) {
        if (checkInstance()) {
            channelSdk.openPush(context, state);
        }
    }

    //查询push服务开关的状态
    public boolean getPushServiceStatus(AppCompatActivity context) {
        if (!checkInstance()) {
            // Without a channel implementation, push is reported as off.
            return false;
        }
        return channelSdk.getPushServiceStatus(context);
    }

    //切换账户
    public void switchAccount(AppCompatActivity context) {
        if (checkInstance()) {
            channelSdk.switchAccount(context);
        }
    }

    //打开客服
    public void openCsHelp(AppCompatActivity context, Map<String, Object> params) {
        if (checkInstance()) {
            channelSdk.openCsHelp(context, params);
        }
    }


    /***
     * 展示Logo界面
     * @param context
     */
    public void showSplash(final AppCompatActivity context, final ISplashCallback splashCallback) {
        //显示LOGO
        LinearLayout splashRootView = new LinearLayout(context);
        LinearLayout.LayoutParams LayparamsRoot = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        splashRootView.setLayoutParams(LayparamsRoot);
        splashRootView.setBackgroundColor(Color.parseColor("#ffffff"));
        splashRootView.setGravity(Gravity.CENTER);
        splashRootView.setOrientation(LinearLayout.HORIZONTAL);
        //创建一个imageView
        ImageView logoView = new ImageView(context);
        // The drawable is set as a background, which a view always stretches to its bounds; the
        // scale type applies only to a source image.
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        logoView.setVisibility(View.VISIBLE);
        // The drawable is looked up by resource name through SuperLibTools, so the host app must
        // supply a drawable with that name.
        logoView.setBackgroundResource(SuperLibTools.getDrawableId(context, "fun_superlib_splash"));
        splashRootView.addView(logoView, LayparamsRoot);

        v3rdLogoScreen = splashRootView;
        // The field was assigned a new view on the line above, so this branch always runs.
        if (v3rdLogoScreen != null) {
            vLogoImageView = logoView;
            ViewGroup.LayoutParams LayparamsLogo = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // addContentView places the splash on top of whatever content the activity already
            // shows, covering it until removal.
            context.addContentView(v3rdLogoScreen, LayparamsLogo);
            vLogoImageView.setVisibility(View.VISIBLE); //显示图片

            //创建AlphaAnimation，并指定开始和结束时候的Alpha值

            AlphaAnimation ani = new AlphaAnimation(0, 1);
            ani.setRepeatMode(Animation.REVERSE);
            ani.setDuration(3000); //动画时长3秒
            // With a repeat count of 0 the animation plays once, taking the full 3000 ms, and then
            // onAnimationEnd fires.
            ani.setRepeatCount(0); //只闪1次

            vLogoImageView.startAnimation(ani);

            // startAnimation only schedules the animation for the next drawn frame. A listener set
            // right after it in the same call therefore still receives the start and end events.
            ani.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    Log.i("FunPackSdk", "start onAnimationStart");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Log.i("FunPackSdk", "start onAnimationRepeat");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Log.i("FunPackSdk", "start onAnimationEnd");

                    // Both the logo and its root are hidden before the root is detached, so
                    // nothing flashes while it is being removed.
                    vLogoImageView.setVisibility(View.GONE);
                    if (v3rdLogoScreen != null) {
                        v3rdLogoScreen.setVisibility(View.GONE);
                    }

                    if (v3rdLogoScreen != null) {
                        // The parent is the content container that addContentView attached the
                        // splash to; removing the splash frees the game's own content underneath.
                        ViewGroup parentView = (ViewGroup) v3rdLogoScreen.getParent();
                        parentView.removeView(v3rdLogoScreen);
                        Log.i("FunPackSdk", "remove splash view.");
                    }

                    // The field is cleared before the callback, so the callback sees no splash
                    // held. The callback runs only after the view is gone, and it must not be
                    // null.
                    v3rdLogoScreen = null;
                    splashCallback.onAnimationEnd(animation);
                }

            });

        }

    }
}
