/*
 * Connects a game-facing pack SDK interface to the KRFuncSdk singleton. init reads the server base
 * URL from a string resource, stores the game's IPackSdkListener and registers one IKRSdkListener
 * that turns KRSdkCode results into PackSdkCode results for the game. Most public methods forward
 * straight to KRFuncSdk, so init must run first for later results to reach a listener. After a
 * successful login, version details are posted to the server; after a successful payment, the
 * purchase data is posted to a notify endpoint with retries. Both posts run on new background
 * threads through the blocking post helper.
 */
package com.beldafen.googleplay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.beldafen.superlib.common.AccountBindResult;
import com.beldafen.superlib.common.ChannelConfig;
import com.beldafen.superlib.common.InitResult;
import com.beldafen.superlib.common.LoginResult;
import com.beldafen.superlib.common.PackSdkCode;
import com.beldafen.superlib.common.PayParams;
import com.beldafen.superlib.core.kr.IKrExtensionListener;
import com.beldafen.superlib.listener.IPackSdkListener;
import com.zalvivik.krgames.sdk.KRFuncSdk;
import com.zalvivik.krgames.sdk.beans.BindAccountResult;
import com.zalvivik.krgames.sdk.beans.GpBillingData;
import com.zalvivik.krgames.sdk.beans.IKRSdkListener;
import com.zalvivik.krgames.sdk.beans.KRLoginResult;
import com.zalvivik.krgames.sdk.beans.KRSdkCode;
import com.zalvivik.krgames.sdk.beans.PayData;
import com.zalvivik.krgames.sdk.beans.VersionInfo;
import com.zalvivik.krgames.sdk.game.AchievementsTarget;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class KRAllSdk {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * listener, config and payUrl that init sets.
     */
    private static KRAllSdk googleSdk = new KRAllSdk();
    private Activity context;
    /**
     * The game's callback target; it is null until init, and the login, pay, exit, logout,
     * switch-account and event callbacks all report through it.
     */
    private IPackSdkListener packSdkListener;
    /**
     * Set through setExtensionListener; read when the KR SDK asks for a screenshot or reports an
     * account bind, so it has to be set before those callbacks arrive.
     */
    private IKrExtensionListener extensionListener;
    private ChannelConfig config;
    private OkHttpClient client = new OkHttpClient();
    /**
     * Base URL taken from the FUN_GAME_AUTHURL string resource; empty until init, and both server
     * endpoints are built by appending a path to it.
     */
    private String payUrl = "";
    public static KRAllSdk getInstance()  {
        return googleSdk;
    }
    /**
     * Looks up a string resource id by name in the app's own package; Resources.getIdentifier
     * returns 0 when no such resource exists.
     */
    private int getStringId(Context context, String name)
    {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public IPackSdkListener getPackSdkListener() {
        return packSdkListener;
    }

    /**
     * Stores the listener and config, resolves payUrl, then registers the callback adapter and
     * starts KR SDK initialisation, whose outcome arrives later in onInitResult.
     */
    public void init(AppCompatActivity context, ChannelConfig config, IPackSdkListener packSdkListener) {
        Log.i("KRAllSdk", "start kr game sdk init.");
        this.context = context;
        this.packSdkListener = packSdkListener;
        this.config = config;

        // If FUN_GAME_AUTHURL is missing, getStringId yields 0 and getString throws
        // Resources.NotFoundException, so init stops here before any adapter is registered.
        payUrl = context.getResources().getString(getStringId(context, "FUN_GAME_AUTHURL"));
        Log.i("KRAllSdk", "payUrl: " + payUrl);

        // Each init call builds a new adapter that captures init's own parameters, so its
        // callbacks use the listener and config passed to that call.
        IKRSdkListener krListener = new IKRSdkListener() {
            @Override
            public void onInitResult(KRSdkCode krSdkCode, String message) {
                if (krSdkCode == KRSdkCode.INIT_SUCCESS) { // Init sdk success
                    // On success the game gets an InitResult built from the channel and
                    // childChannel config parameters with setShowBbs(false); any other code is
                    // reported as INIT_FAILURE with a null result.
                    InitResult resultData = new InitResult(config.getParam("channel"), false) ;
                    resultData.setShowBbs(false);
                    resultData.setChildChannelId(config.getParam("childChannel"));
                    packSdkListener.onInitResult(PackSdkCode.INIT_SUCCESS, "INIT_SUCCESS",  resultData);
                }else { // Init sdk failure
                    packSdkListener.onInitResult(PackSdkCode.INIT_FAILURE, "INIT_FAILURE", null);
                }
            }

            @Override
            public void onUseCouponResult(KRSdkCode krSdkCode, String message) {
                // Coupon results are only logged; the game listener is never told.
                Log.i("KRAllSdk", "use coupon result: " + message);
            }

            @Override
            public void onLoginResult(KRSdkCode krSdkCode, String message, KRLoginResult krLoginResult) {
                // Only LOGIN_SUCCESS, LOGIN_FAILED and LOGIN_CANCEL reach the game; any other code
                // falls to default and is dropped without a report.
                switch (krSdkCode) {
                    case LOGIN_SUCCESS:
                        // The login token becomes sid, uid and name carry over, and the login type
                        // travels in data as its String.valueOf text.
                        LoginResult lr = new LoginResult();
                        lr.setSid(krLoginResult.getLoginToken());
                        lr.setUid(krLoginResult.getLoginUid());
                        lr.setUname(krLoginResult.getLoginName());
                        lr.setData(String.valueOf(krLoginResult.getLoginType()));
                        // The game hears of the login before the version upload starts, so a
                        // failed upload never delays or changes the login result.
                        packSdkListener.onLoginResult(PackSdkCode.LOGIN_SUCCESS, "", lr);
                        //上传用户、版本等数据
                        final VersionInfo info = new VersionInfo();
                        info.setSdkUid(krLoginResult.getLoginUid());//用户ID
                        info.setAndroidVersion(String.valueOf(Build.VERSION.SDK_INT));
                        try {
                            // Both package lookups can throw; if either does, the exception is
                            // printed and no upload thread starts, while the login already
                            // reported still stands.
                            info.setSdkVersionCode(String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode));
                            info.setSdkVersionName(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
                            // The upload runs on a new thread because post blocks until the HTTP
                            // call ends; upload errors are printed and, unlike payment notices,
                            // never retried.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        post(payUrl + "/game/log/version", JSON.toJSONString(info));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Failure and cancel pass a null LoginResult, so the game must not read it for
                    // those codes.
                    case LOGIN_FAILED:
                        packSdkListener.onLoginResult(PackSdkCode.LOGIN_FAILUER, "", null);
                        break;
                    case LOGIN_CANCEL:
                        packSdkListener.onLoginResult(PackSdkCode.LOGIN_CANCEL, "", null);
                        break;
                    default:
                        break;
                }
            }


            @Override
            public void onPayResult(KRSdkCode krSdkCode, String message, final GpBillingData billingData) {
                // Any code other than PAY_SUCCESS, including a cancel, is reported as PAY_FAILUER.
                if(krSdkCode == KRSdkCode.PAY_SUCCESS){
                    // The server notice only starts a thread, so the game gets PAY_SUCCESS at
                    // once, before the server has answered, and with null data.
                    doBillingServerNotice(billingData);
                    // PAY_SUCCESS
                    packSdkListener.onPayResult(PackSdkCode.PAY_SUCCESS, "PAY_SUCCESS", null);
                }else {
                    packSdkListener.onPayResult(PackSdkCode.PAY_FAILUER, "PAY_FAILUER", null);
                }
            }

            @Override
            public void onExitResult(KRSdkCode krSdkCode, String message) {
                // Any code other than EXIT_SUCCESS maps to EXIT_FAILURE.
                if (krSdkCode == KRSdkCode.EXIT_SUCCESS) {
                    packSdkListener.onExitResult(PackSdkCode.EXIT_SUCCESS, "EXIT_SUCCESS");
                } else {
                    packSdkListener.onExitResult(PackSdkCode.EXIT_FAILURE, "EXIT_SUCCESS");
                }
            }

            @Override
            public void onLogoutResult(KRSdkCode krSdkCode, String message) {
                Log.i("KRAllSdk", "receive logout callback");
                // Any code other than LOGOUT_SUCCESS is passed on as a cancel.
                if (krSdkCode == KRSdkCode.LOGOUT_SUCCESS) {
                    packSdkListener.onLogoutResult(PackSdkCode.LOGOUT_SUCCESS, "EXIT_SUCCESS");
                } else {
                    packSdkListener.onLogoutResult(PackSdkCode.LOGOUT_CANCEL, "LOGOUT_CANCEL");
                }
            }

            @Override
            public String onStartScreenshotClick() {
                // Returns null when no extension listener is set; otherwise whatever screenShot
                // returns goes back to the KR SDK.
                String screenShot = null;
                if ( extensionListener == null){
                    Log.e("KRAllSdk", "extensionListener 没有实现类,必须在初始化后先调用setExtensionListener");
                }else {
                    screenShot = extensionListener.screenShot();
                }
                return screenShot;
            }

            @Override
            public void onAccountBindResult(BindAccountResult result) {
                // Copies uid, login name and login type into the game's AccountBindResult; needs
                // extensionListener set before any bind completes.
                extensionListener.onAccountBindResult(new AccountBindResult(
                        result.getUid(), result.getLoginName(), result.getLoginType()));
            }

            // SWITCH_ACCOUNT_SUCCESS reaches the game with the new login built from krLoginResult;
            // any other code as SWITCH_ACCOUNT_FAILED with no login.
            @Override
            public void onSwitchAccountResult(KRSdkCode code, String message, KRLoginResult krLoginResult) {
                if (code != KRSdkCode.SWITCH_ACCOUNT_SUCCESS) {
                    packSdkListener.onSwitchAccountResult(PackSdkCode.SWITCH_ACCOUNT_FAILED, "SWITCH_ACCOUNT_FAILED", null);
                    return;
                }
                LoginResult lr = new LoginResult();
                lr.setSid(krLoginResult.getLoginToken());
                lr.setUid(krLoginResult.getLoginUid());
                lr.setUname(krLoginResult.getLoginName());
                lr.setData(String.valueOf(krLoginResult.getLoginType()));
                packSdkListener.onSwitchAccountResult(PackSdkCode.SWITCH_ACCOUNT_SUCCESS, "SWITCH_ACCOUNT_SUCCESS", lr);

            }

            @Override
            public void onEventResult(String eventName, String eventData) {
                // Event name and data pass through unchanged to the game's onEventListener.
                packSdkListener.onEventListener(eventName, eventData);
            }
        } ;

        //初始化Kr sdk
        KRFuncSdk.getInstance().registerListener(krListener);
        // Registration comes before initialisation so the adapter is in place when onInitResult
        // fires; the channel config parameter is passed to the KR SDK too.
        KRFuncSdk.getInstance().initNoPermissionDialog(context, false,  config.getParam("channel"));
    }

    /**
     * Hands the purchase report to a new thread and returns at once, so onPayResult is not held up
     * by network waits or retries.
     */
    private void doBillingServerNotice(final GpBillingData billingData) {
        Log.i("KRFuncSdk", "doBillingServerNotice   --- >>  ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("KRFuncSdk", "  start send purchase receipt to server.");
                // Starts with retryCount 1, which counts this first attempt.
                asynSendBillingNotice(billingData, 1);
            }
        }).start();

    }
    /**
     * Posts the purchase to payUrl plus /game/pay/oversea_tc/notify; on failure it waits six
     * seconds and calls itself with the count raised by one. Traced: attempts run with counts 1
     * through 5, and the failure at 5 raises it to 6, past the limit, so there are at most five
     * attempts with 24 seconds of waiting between them.
     */
    private void asynSendBillingNotice(GpBillingData billingData, int retryCount){
        // fastjson serialises the GpBillingData bean as received from the KR SDK, so the server
        // gets its bean properties as JSON fields.
        String postData = JSON.toJSONString(billingData);
        String url = payUrl + "/game/pay/oversea_tc/notify";
        Log.i("KRAllSdk","notify url:"+url);
        try {
            String rst = this.post(url, postData);
            // Any 2xx reply counts as delivered; the body is only logged, never checked.
            Log.i("KRFuncSdk", "result:" + rst);
        } catch (Exception e) {
            retryCount = retryCount+1;
            Log.i("KRAllSdk", "回调地址无法访问,开始第" + retryCount + "次重试访问 -> " + url);
            if(retryCount <= 5){
                //等待6秒后，再重新访问
                try {
                    // The sleep blocks only this worker thread; if it is interrupted, the catch
                    // just logs and the retries end.
                    Thread.sleep(6*1000);
                    asynSendBillingNotice(billingData, retryCount);
                } catch (Exception e1) {
                    Log.i("KRAllSdk", e1.getMessage());
                }
            }
        }
    }
    /**
     * Sends the JSON as an application/json UTF-8 body with a blocking call, so callers keep it
     * off the main thread. A 2xx reply returns the body text; any other status closes the response
     * and throws; network errors pass through to the caller.
     */
    private String post(String url, String json) throws Exception {
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                return response.body().string();
            } else {
                response.close();
                throw new Exception("http response failed...");
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * startSignIn is posted to the UI thread, so login can be called from any thread; the outcome
     * arrives through onLoginResult.
     */
    public void login(final AppCompatActivity context) {
        Log.i("KRAllSdk", "start login");
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KRFuncSdk.getInstance().startSignIn(context, KRFuncSdk.DIRECT_LOGIN);
            }
        });

    }

    /**
     * Forwards the host activity's results unchanged to the KR SDK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        KRFuncSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void logout(AppCompatActivity context) {
        Log.i("KRAllSdk", " execute logout ");
        KRFuncSdk.getInstance().logout(context);
    }

    public void onPause(AppCompatActivity context) {
        KRFuncSdk.getInstance().onPause(context);
    }

    public void onResume(AppCompatActivity context) {
        KRFuncSdk.getInstance().onResume(context);
    }
    /**
     * Tells the KR SDK about the role login first, then shows the board and notices. An exception
     * from either step is printed and swallowed, and a throw in the first step skips the second.
     */
    public void showNaverCafeAndNoti(AppCompatActivity context, final String playerRoleId, String accId) {
        try {
            //0.通知sdk,登录后已经初始化
            KRFuncSdk.getInstance().initAfterRoleLogin(context, playerRoleId, accId);
            //1.展示bbs和公告
            KRFuncSdk.getInstance().showCafeBbsAndNotice(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
       public void showCouponView(AppCompatActivity context) {
        KRFuncSdk.getInstance().showAdbrixCouponUsePanel(context);
    }
    /**
     * Exceptions from openPlayGames are printed, not passed on, unlike closePlayGames in
     * hideGamePlayerFloatWin.
     */
    public void showGamePlayerFloatWin(AppCompatActivity context) {
        try {
            KRFuncSdk.getInstance().openPlayGames(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void hideGamePlayerFloatWin(AppCompatActivity context) {
        KRFuncSdk.getInstance().closePlayGames(context);
    }
    /**
     * The outcome arrives later through onAccountBindResult on the extension listener.
     */
    public void bindAccount(AppCompatActivity context, int loginType) {
        KRFuncSdk.getInstance().bindFacebookAccount(context, loginType);
    }
    public void submitLeaderboardData(AppCompatActivity context, int fightVal) {
        KRFuncSdk.getInstance().submitLeaderboardsData(context, fightVal);
    }

    public void unlockAchievement(AppCompatActivity context, int achievementIndex) {
        // achievementIndex is an ordinal into AchievementsTarget.values(), so it must lie from 0
        // to the enum's size minus one or an ArrayIndexOutOfBoundsException is thrown; index 0
        // picks the first declared constant.
        KRFuncSdk.getInstance().unlockAchievements(context, AchievementsTarget.values()[achievementIndex]);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        KRFuncSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void trackAdbrixPoint(int pointId) {
        KRFuncSdk.getInstance().trackAdbrixPoint(pointId);
    }

    public void trackAppsflyerPoint(AppCompatActivity ctx, String eventName, Map<String, Object> stringObjectMap) {
        KRFuncSdk.getInstance().trackAppsFlyerEvent(ctx, eventName, stringObjectMap);
    }

    public void exit(AppCompatActivity context) {
        KRFuncSdk.getInstance().exit(context);
    }

    public void showNaverCafebbs(AppCompatActivity context) {
        KRFuncSdk.getInstance().showNaverCafe(context);
    }

    /**
     * Can be set at any time, but the screenshot and bind callbacks read it when they fire, so set
     * it before they can occur.
     */
    public void setExtensionListener(IKrExtensionListener extensionListener) {
        this.extensionListener = extensionListener;
    }

    public void requestPermissions(AppCompatActivity ctx, int requestCode, String[] permissions) {
        KRFuncSdk.getInstance().requestPermissions(ctx, requestCode, permissions);
    }

    public boolean hasPermissions(AppCompatActivity ctx, String[] permissions) {
        return KRFuncSdk.getInstance().hasPermissions(ctx, permissions);
    }

    public void showNavercafeArticle(final AppCompatActivity ctx, int articleId) {
        KRFuncSdk.getInstance().showNavercafeArticle(ctx, articleId);
    }

    public void setScreenImgPath(AppCompatActivity ctx, String path){
        KRFuncSdk.getInstance().setScreenImgPath(ctx, path);
    }

    /**
     * Copies order number, product name, price and product id into the KR SDK's PayData, with the
     * price as its String.valueOf text; the result comes back later through onPayResult.
     */
    public void pay(final AppCompatActivity ctx, PayParams payParams) {
        PayData payData = new PayData();
        payData.setCpOrderId(payParams.getCpOrderNo());
        payData.setProductName(payParams.getProductName());
        payData.setPrice(String.valueOf(payParams.getPrice()));
        payData.setProductId(payParams.getProductId());
        KRFuncSdk.getInstance().pay(ctx, payData);
    }

    public void openPush(AppCompatActivity ctx, boolean confirmOpen) {
        KRFuncSdk.getInstance().openPush(ctx, confirmOpen);
    }

    public boolean getPushServiceStatus(AppCompatActivity ctx) {
        return KRFuncSdk.getInstance().getPushServiceStatus(ctx);
    }

    public void trackAdbrixNewSession(String newSessionCode) {
        KRFuncSdk.getInstance().trackAdbrixNewSession(newSessionCode);
    }

    public void trackAdbrixEvent(String eventCode) {
        KRFuncSdk.getInstance().trackAdbrixEvent(eventCode);
    }

    public void trackAdbrixCohort(int classType, String cohort) {
        KRFuncSdk.getInstance().trackAdbrixCohort(classType, cohort);
    }

    /**
     * The outcome returns through onSwitchAccountResult in the adapter registered by init.
     */
    public void switchAccount(AppCompatActivity ctx) {
        KRFuncSdk.getInstance().switchAccount(ctx);
    }


    public void shareImageToFacebook(AppCompatActivity ctx, String imagePath){
        KRFuncSdk.getInstance().shareToFacebook(ctx, imagePath);
    }

    public void scoreToGooglePlay(AppCompatActivity ctx) {
        KRFuncSdk.getInstance().scoreToGooglePlay(ctx);
    }
}
