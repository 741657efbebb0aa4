/*
 * A singleton hub that a game activity drives for Google, Facebook and guest login, account
 * switching and binding, Play Games achievements and leaderboards, Google Play billing, AppsFlyer
 * and adbrix tracking, Naver Cafe, support FAQs, Facebook sharing and runtime permissions. The
 * host calls registerListener, then init, which loads the asset config, starts AppsFlyer, builds
 * the sign-in clients and the floating Play Games dialog. It then calls startSignIn, whose choice
 * rests on the login type cached by the last success. The host must forward its onActivityResult
 * and onRequestPermissionsResult here, because sign-in, billing, Facebook and permission results
 * come back only that way. Every outcome goes to the one registered IKRSdkListener. The shared
 * state is the captured activity mGameCtx, the parsed appConfig, mGoogleSignInClient, the Facebook
 * callback managers and the reused login panel view.
 */
package com.zalvivik.krgames.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.beldafen.superlib.utils.PmsCall;
import com.beldafen.superlib.utils.PmsHelper;
import com.beldafen.superlib.utils.SuperLibTools;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.helpshift.common.StringUtils;
import com.helpshift.support.ApiConfig;
import com.helpshift.support.Metadata;
import com.helpshift.support.Support;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.adbrix.interfaces.ADBrixInterface;
import com.igaworks.coupon.IgawCoupon;
import com.igaworks.coupon.interfaces.CouponCallbackListener;
import com.igaworks.coupon.model.ValidationResultModel;
import com.igaworks.liveops.IgawLiveOps;
import com.igaworks.liveops.livepopup.LiveOpsPopupEventListener;
import com.igaworks.liveops.livepopup.LiveOpsPopupResourceEventListener;
import com.zalvivik.krgames.sdk.activity.ChooseLoginActivity;
import com.zalvivik.krgames.sdk.beans.AppConfigs;
import com.zalvivik.krgames.sdk.beans.BindAccountResult;
import com.zalvivik.krgames.sdk.beans.GpBillingData;
import com.zalvivik.krgames.sdk.beans.IKRSdkListener;
import com.zalvivik.krgames.sdk.beans.KRLoginResult;
import com.zalvivik.krgames.sdk.beans.KRSdkCode;
import com.zalvivik.krgames.sdk.beans.PayData;
import com.zalvivik.krgames.sdk.beans.VersionInfo;
import com.zalvivik.krgames.sdk.dialog.DlgClick;
import com.zalvivik.krgames.sdk.dialog.ExitClick;
import com.zalvivik.krgames.sdk.dialog.ExitDialog;
import com.zalvivik.krgames.sdk.dialog.PermissionDialog;
import com.zalvivik.krgames.sdk.game.AchievementsTarget;
import com.zalvivik.krgames.sdk.game.AdbrixPoint;
import com.zalvivik.krgames.sdk.utils.CacheUtils;
import com.zalvivik.krgames.sdk.utils.ResourceUtils;
import com.zalvivik.krgames.sdk.widget.IPlayGamesListener;
import com.zalvivik.krgames.sdk.widget.MyFloatDialog;
import com.naver.glink.android.sdk.Glink;
import com.onesignal.OneSignal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

public class KRFuncSdk {

    /**
     * Storage is the one permission singled out in onRequestPermissionsResult; a denial of it is
     * re-requested alone under CFM_DENY_STORAGE.
     */
    private static final String PER_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String PER_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    private static final String PER_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    private static final String PER_CAMERA = Manifest.permission.CAMERA;

    /**
     * Receives every result this class reports. initAfterPermissions and most callbacks call it
     * without a null check, so registerListener must run before init and before any login, pay or
     * bind call.
     */
    private IKRSdkListener mListener;
    /**
     * When this code returns to onActivityResult, it is handed to the current billProcess so that
     * the billing library can finish the purchase flow.
     */
    public static final int GOOGLE_GAME_BILLING = 32459;
    private static final String BILLING_API = "AD_KR/notify";
    private static String KR_BILLING_URL = "";

    //  Google Play Game Signed Result Code
    public static final int REQUEST_LEADERBOARD = 9008;
    public static final int REQUEST_ACHIEVEMENTS = 9007;
    /**
     * Private codes for the interactive Google sign-in started when achievements or the
     * leaderboard are opened without a cached account, or when a Google bind starts.
     * onActivityResult retries the screen or reports the bind.
     */
    private static final int GP_ACHIEVEMENT_SIGN_IN = 55555;
    private static final int GP_LEADERBOARD_SIGN_IN = 55556;
    private static final int GP_RC_BIND_SIGN_IN = 55557;
    /**
     * Callers pass one of these through the login paths; handleGooglePlayResult and
     * handleFbLoginResult report a success as a login for DIRECT_LOGIN and as an account switch
     * for SWITCH_ACCOUNT_LOGIN.
     */
    public static final int  DIRECT_LOGIN = 55558;
    public static final int  SWITCH_ACCOUNT_LOGIN = 55559;
    private static final String TAG = "KRFuncSdk";
    private static final int GP_RC_SIGN_IN = 9001;

    /**
     * PERMISSION_REQUEST_ALL and CFM_DENY_STORAGE are handled in onRequestPermissionsResult.
     * PERMISSION_READ_PHONE_STATE is acted on only in mPermissionsCallback, where a grant re-runs
     * initAppsflyer.
     */
    public static final int PERMISSION_READ_PHONE_STATE = 5000;
    public static final int PERMISSION_REQUEST_ALL = 5001;
    public static final int CFM_DENY_STORAGE = 5002;

    /**
     * When an activity started with either code returns, onActivityResult reports "ScoreFinished"
     * or "ShareFinished" through onEventResult, whatever its resultCode.
     */
    public static final int SHARE_TO_FB_CODE = 35001;
    public static final int SCORE_TO_GP_CODE = 35000;

    /**
     * A channel id or login type set by init. pay maps it through getLoginType; the default
     * "googleplay" falls into that switch's default branch and yields "googleplay".
     */
    private String clientLoginType = "googleplay";

    /**
     * Created by initFacebook and used for normal Facebook login. fbSignIn registers its callback,
     * and onActivityResult's default branch feeds results into it.
     */
    private CallbackManager mCallbackManager;
    /**
     * Holds the token from the latest successful interactive Facebook login.
     */
    private AccessToken mAccessToken;
    /**
     * Replaced by each pay call; onActivityResult, the purchase handler and onDestroy all use the
     * latest instance.
     */
    private BillingProcessor billProcess;
    /**
     * The Play Games floating dialog built by initPlayerGames; it stays null until init has run,
     * which openPlayGames and closePlayGames check.
     */
    private MyFloatDialog mGpGameFloatWin;
    /**
     * Parsed from the asset file by initAppConfigs. It stays null if the file is missing or empty,
     * and the Google, AppsFlyer, Naver Cafe and leaderboard calls then fail when they read it.
     */
    private AppConfigs appConfig;
    /**
     * Created anew by each Facebook bind. fbSignIn unregisters its callback so that a later login
     * result is not also taken as a bind.
     */
    private CallbackManager fbBindMng;
    /**
     * Built on the first share with that call's activity and reused for all later shares.
     */
    private ShareDialog shareDialog;
    /**
     * The activity passed to init. Callbacks that get no activity of their own (Facebook results,
     * permission results, retries after sign-in, onResume) use this one.
     */
    private AppCompatActivity mGameCtx = null;
    /**
     * Created lazily by shareToFacebook. onActivityResult hands every result to it before the
     * request-code switch, so share results arrive whatever code the Facebook dialog used.
     */
    private CallbackManager fbShareCallbackMng;


    /**
     * Built eagerly when the class loads; the private constructor makes this the only instance,
     * and getInstance returns it.
     */
    public static KRFuncSdk googlePlay = new KRFuncSdk();

    /**
     * Chooses the Games sign-in scope in initLogin. It is kept so that permission results can
     * re-run initAfterPermissions with the same choice.
     */
    private boolean withGpGame = true;
    /**
     * Set after the first initAfterPermissions, successful or not, so any later call returns at
     * once.
     */
    private boolean hasInit = false;
    private boolean adbrixInit = false;

    /**
     * Handed to EasyPermissions at the end of onRequestPermissionsResult. Granted or denied lists
     * arrive here keyed by request code; only a READ_PHONE_STATE grant triggers further work.
     */
    private EasyPermissions.PermissionCallbacks mPermissionsCallback = new EasyPermissions.PermissionCallbacks() {
        @Override
        public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
            if (requestCode == PERMISSION_READ_PHONE_STATE) {
                initAppsflyer(mGameCtx);
            } else if (requestCode == PERMISSION_REQUEST_ALL) {
                Log.i(TAG, "onPermissionsGranted -> allow all permissions -> " + perms);
            }
        }

        @Override
        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
            if (requestCode == PERMISSION_READ_PHONE_STATE) {

            } else if (requestCode == PERMISSION_REQUEST_ALL) {
                Log.i(TAG, "onPermissionsDenied -> denied all permissions -> " + perms);
            }
        }
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
            Log.i(TAG, "onRequestPermissionsResult >>>>> ");
        }
    };

    /**
     * The billing key pay falls back to when the fun_billing_key string resource is empty.
     */
    private static final String LKEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";


    private KRFuncSdk() {}

    // 取得實體
    public static KRFuncSdk getInstance() {
        // Every caller shares this single instance and therefore all of its state.
        return googlePlay;
    }

    /**
     * The Google client is built before the Facebook manager, and both read appConfig, so
     * initAppConfigs must run first. An exception is only printed. Google builders catch their own
     * errors, so a missing config leaves mGoogleSignInClient null without aborting the Facebook
     * setup.
     */
    public void initLogin(AppCompatActivity ctx, boolean withGame) {
        try {


            // initialize google play games
            if (withGame) {
                initGooglePlayWithGame(ctx);
            } else {
                initGooglePlay(ctx);
            }

            initFacebook(ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * loginType is not read here: it always builds the plain Google client (no Games scope) and
     * the Facebook manager.
     */
    public void initLoginNoChoose(AppCompatActivity ctx, String loginType) {
        try {
            initGooglePlay(ctx);
            initFacebook(ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 普通版
     */
    public void init(AppCompatActivity ctx, boolean withGpGame, String loginType) {
        // The activity, the sign-in scope and the channel id are stored before initialisation so
        // that later permission results and callbacks can reuse them.
        mGameCtx = ctx;
        this.withGpGame = withGpGame;
        clientLoginType = loginType;
        // The permission dialog builder exists only on this path; it is read only while
        // PERMISSION_DIALOG is true, which initNoPermissionDialog turns off.
        builder = new PermissionDialog.Builder(ctx, Arrays.asList(requestPermissions));
        initAfterPermissions(ctx, withGpGame);
    }

    /**
     * 初始化，权限被拒绝时不弹出说明对话框
     */
    public void initNoPermissionDialog(AppCompatActivity ctx, boolean withGpGame, String loginType) {
        // Same as init but without a permission dialog builder: PERMISSION_DIALOG is cleared so
        // that a denied storage permission is re-requested, or the process exits, with no
        // explanation dialog.
        mGameCtx = ctx;
        this.withGpGame = withGpGame;
        clientLoginType = loginType;
        PERMISSION_DIALOG = false;
        initAfterPermissions(ctx, withGpGame);
    }

    /**
     * Runs the startup steps once. Config comes first because Google sign-in, AppsFlyer and the
     * Play Games dialog all depend on appConfig or the sign-in client. INIT_SUCCESS is reported as
     * soon as these steps return, even though AppsFlyer's permission request is still pending.
     * OneSignal runs in a separate try, so its failure never changes the reported init result.
     */
    private void initAfterPermissions(AppCompatActivity ctx, boolean withGpGame) {
        Log.i(TAG, "has init  :" + hasInit);
        if (!hasInit) {
            Log.i(TAG, "start init");
            try {
                initAppConfigs(ctx);

                initAppsflyer(ctx);

                // initialize facebook/google play login
                initLogin(ctx, withGpGame);

                initPlayerGames(ctx);

                mListener.onInitResult(KRSdkCode.INIT_SUCCESS, "INIT_SUCCESS");

            } catch (Exception e) {
                e.printStackTrace();
                // Reached only when an exception escapes one of the steps above; hasInit is still
                // set below, so init is not retried.
                mListener.onInitResult(KRSdkCode.INIT_FAILED, "INIT_FAILED");
            }
            try {
                OneSignal.startInit(ctx)
                        .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                        .unsubscribeWhenNotificationsAreDisabled(true)
                        .init();

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            // Set on failure as well, so calls from permission results after a failed init do
            // nothing.
            hasInit = true;
        }
    }

    /**
     * Builds the floating dialog once; its click callback keeps the ctx passed here and opens
     * achievements or the leaderboard through the same sign-in check as a direct call.
     */
    private void initPlayerGames(final AppCompatActivity ctx) {
        Log.i(TAG, "start init player games");
        mGpGameFloatWin = new MyFloatDialog(ctx, new IPlayGamesListener() {
            @Override
            public void onClick(int msgType) {
                // ACHIVEMENT opens achievements and LEADERBOARD opens the leaderboard; any other
                // value only shows a toast.
                switch (msgType) {
                    case ACHIVEMENT:
                        showGoogleGameAchievements(ctx);
                        break;
                    case LEADERBOARD:
                        showGoogleGameLeaderBoard(ctx);
                        break;
                    default:
                        Toast.makeText(ctx, "unknown click type", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Call after the game knows the role, because the Naver Cafe user sync and the adbrix user id
     * both take roleId; accId is only logged.
     */
    public void initAfterRoleLogin(final AppCompatActivity ctx, final String roleId, final String accId) {
        Log.i(TAG, "roleId:" + roleId + ",accId:" + accId);
        // initialize navercafe NOTICE: must call after get roleId
        initNaverCafeSdk(ctx, roleId);

        // init adbrix LiveOps
        adbrixLiveOpsInit(ctx, roleId);
    }

    private void initAppConfigs(AppCompatActivity ctx) {
        InputStream is;
        try {
            is = ctx.getAssets().open("kr_apps_config.json");
            // available() sizes the buffer for the whole asset, which is then read once and
            // decoded as UTF-8.
            int len = is.available();
            byte[] confBuff = new byte[len];
            is.read(confBuff);
            is.close();
            String jsonConf = new String(confBuff, "utf8");
            Log.i(TAG, jsonConf);
            // Empty content leaves appConfig null rather than failing the parse.
            if (jsonConf != null && !"".equals(jsonConf)) {
                appConfig = JSON.parseObject(jsonConf, AppConfigs.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a client for the default sign-in that also returns an ID token for the configured web
     * client id and the email. It replaces any earlier client.
     */
    private void initGooglePlay(AppCompatActivity ctx) {
        Log.i(TAG, "initGoogleplay login");
        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(appConfig.getDefaultGoogleWebClientId())
                    .requestEmail()
                    .build();

            mGoogleSignInClient = GoogleSignIn.getClient(ctx, gso);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as initGooglePlay but from the games sign-in defaults plus the lite Games scope, which
     * the achievement and leaderboard clients need.
     */
    private void initGooglePlayWithGame(AppCompatActivity ctx) {
        Log.i(TAG, "initGoogleplay withGame login");
        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                    .requestIdToken(appConfig.getDefaultGoogleWebClientId())
                    .requestEmail()
                    .requestScopes(Games.SCOPE_GAMES_LITE)
                    .build();

            mGoogleSignInClient = GoogleSignIn.getClient(ctx, gso);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a cached Google account it fetches the achievements intent asynchronously and starts it
     * under REQUEST_ACHIEVEMENTS. Otherwise it starts an interactive sign-in, and onActivityResult
     * calls this again only on RESULT_OK.
     */
    public void showGoogleGameAchievements(final AppCompatActivity ctx) {
        Log.i(TAG, "start show achievements.");

        if (isGpSignedIn(ctx)) {
            Games.getAchievementsClient(ctx, GoogleSignIn.getLastSignedInAccount(ctx))
                    .getAchievementsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            ctx.startActivityForResult(intent, REQUEST_ACHIEVEMENTS);
                        }
                    });
        } else {
            gamesLogin(ctx, GP_ACHIEVEMENT_SIGN_IN);
        }

    }

    /**
     * Only checks for a cached account, not whether the Games scope was granted or the session is
     * still valid.
     */
    private boolean isGpSignedIn(AppCompatActivity ctx) {
        return GoogleSignIn.getLastSignedInAccount(ctx) != null;
    }

    /**
     * Needs mGoogleSignInClient from initLogin; the result returns to onActivityResult under
     * requestCode.
     */
    private void gamesLogin(AppCompatActivity ctx, int requestCode) {
        Intent intent;
        intent = mGoogleSignInClient.getSignInIntent();
        ctx.startActivityForResult(intent, requestCode);
    }

    /**
     * Works like showGoogleGameAchievements, with the leaderboard id from appConfig; a failure to
     * get the intent is only logged and nothing reaches the listener.
     */
    public void showGoogleGameLeaderBoard(final AppCompatActivity ctx) {
        Log.i(TAG, "start show LeaderBoard.");

        if (isGpSignedIn(ctx)) {
            Log.i(TAG, "leaderBoardId: " + appConfig.getLeaderBoardId());
            Log.i(TAG, "context equals: " + (ctx == mGameCtx ));
            Games.getLeaderboardsClient(ctx, GoogleSignIn.getLastSignedInAccount(ctx))
                    .getLeaderboardIntent(appConfig.getLeaderBoardId())
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            ctx.startActivityForResult(intent, REQUEST_LEADERBOARD);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    });
        } else {
            gamesLogin(ctx, GP_LEADERBOARD_SIGN_IN);
        }

    }

    /**
     * Lifecycle hooks that do no work; the host may still call them.
     */
    public void onStart(AppCompatActivity ctx) {
    }

    public void onStop() {
    }

    /**
     * Only creates the manager; fbSignIn registers the login callback when a login actually
     * starts.
     */
    private void initFacebook(AppCompatActivity ctx) {
        // initialize facebook login
        mCallbackManager = CallbackManager.Factory.create();
    }

    /**
     * Detaches the normal login callback and sends the next Facebook result only to a new bind
     * manager. Success reports a BindAccountResult. Cancel and error are only logged, so the
     * listener hears nothing.
     */
    private void startBindFbLogin(AppCompatActivity ctx) {
        if (mCallbackManager != null) {
            LoginManager.getInstance().unregisterCallback(mCallbackManager);
        }
        fbBindMng = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(fbBindMng, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken fbBindToken = loginResult.getAccessToken();
                KRLoginResult fbResult = new KRLoginResult();
                fbResult.setLoginType(2);
                fbResult.setLoginTypeDesc("FaceBook");
                fbResult.setLoginToken(fbBindToken.getToken());
                fbResult.setLoginName(fbBindToken.getUserId());
                fbResult.setLoginUid(fbBindToken.getUserId());
                Log.i(TAG, "uid:" + fbBindToken.getUserId());
                Log.i(TAG, "fb登陆成功 by bind, userId：" + fbBindToken.getUserId());

                // For example, user id 12345 gives "12345::2", the same form handleFbLoginResult
                // uses as the login name.
                String loginName = fbBindToken.getUserId() + "::" + 2;
                Log.i(TAG, "loginName:" + loginName);

                mListener.onAccountBindResult(new BindAccountResult(fbBindToken.getUserId(), loginName, 2));

            }

            @Override
            public void onCancel() {
                Log.i(TAG, "fb onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.i(TAG, "fb onError");
            }
        });
        // Starts the Facebook login UI; its result comes back through onActivityResult's default
        // branch to fbBindMng.
        LoginManager.getInstance().logInWithReadPermissions(ctx, Arrays.asList("public_profile"));
    }

    /**
     * Builds a type-2 result whose login name is the Facebook user id plus "::2". A switch reports
     * through onSwitchAccountResult; anything else counts as a login and also posts version info.
     * It closes any login panel and caches type 2, so the next autoLogin picks Facebook. It reads
     * mGameCtx, so init must have run.
     */
    public void handleFbLoginResult(AccessToken fbLoginToken, int reqCode) {
        KRLoginResult fbResult = new KRLoginResult();
        fbResult.setLoginType(2);
        fbResult.setLoginTypeDesc("FaceBook");
        fbResult.setLoginToken(fbLoginToken.getToken());
        fbResult.setLoginName(fbLoginToken.getUserId() + "::" + 2);
        fbResult.setLoginUid(fbLoginToken.getUserId());
        Log.i(TAG, "uid:" + fbLoginToken.getUserId());

        if (reqCode == SWITCH_ACCOUNT_LOGIN) {
            mListener.onSwitchAccountResult(KRSdkCode.SWITCH_ACCOUNT_SUCCESS, "facebook switch login success.", fbResult);
            Log.i(TAG, "fb切换账号成功, userId：" + fbLoginToken.getUserId());
        } else {
            mListener.onLoginResult(KRSdkCode.LOGIN_SUCCESS, "facebook login success.", fbResult);
            final VersionInfo info = new VersionInfo();
            info.setSdkUid(fbResult.getLoginUid());
            info.setAndroidVersion(String.valueOf(Build.VERSION.SDK_INT));
            try {
                // The version code and name come from the host application's own package info.
                info.setSdkVersionCode(String.valueOf(mGameCtx.getPackageManager().getPackageInfo(mGameCtx.getPackageName(), 0).versionCode));
                info.setSdkVersionName(mGameCtx.getPackageManager().getPackageInfo(mGameCtx.getPackageName(), 0).versionName);

                final String payUrl = SuperLibTools.getResString(mGameCtx, "FUN_GAME_AUTHURL");
                Log.i(TAG, payUrl);
                // post blocks on the network, so it runs on a new thread; a network call on the
                // main thread would throw. A failure is only printed.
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
            Log.i(TAG, "fb登陆成功, userId：" + fbLoginToken.getUserId());
        }

        // This runs for both login and switch, so the switch panel closes as well.
        closeLoginPanel();
        CacheUtils.setLoginType(mGameCtx, 2);
    }


    /**
     * A blocking JSON POST with a new client for each call. A non-2xx response is closed and
     * becomes an exception; otherwise the body is returned as a string. Call it off the main
     * thread.
     */
    private String post(String url, String json) throws Exception {
        OkHttpClient client = new OkHttpClient();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new Exception("http response failed...");
            }
            return response.body().string();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Shows the native panel with SWITCH_ACCOUNT_LOGIN and wires its top and bottom buttons to
     * close it, so a Google or Facebook choice reports through onSwitchAccountResult.
     */
    public void switchAccount(AppCompatActivity ctx) {
        showNativeLoginPanel(ctx, SWITCH_ACCOUNT_LOGIN, true);
    }

    /**
     * The listener is replaced, not added to; only the latest one receives results.
     */
    public void registerListener(IKRSdkListener listener) {
        this.mListener = listener;
    }

    /**
     * A Google result is reported only when reqCode is DIRECT_LOGIN or SWITCH_ACCOUNT_LOGIN. With
     * any other code the panel still closes and the type is cached, but the listener hears
     * nothing.
     */
    public void startSignIn(AppCompatActivity ctx, int reqCode) {
        autoLogin(ctx, reqCode);
    }

    /**
     * The channel id is first mapped to a login type, for example "AD_XKR_OS" to "onestore",
     * before the no-panel auto login runs.
     */
    public void startSignInNoChoose(AppCompatActivity ctx, int reqCode, String loginType) {
        autoLoginNoChoose(ctx, reqCode, getLoginType(loginType));
    }

    /**
     * 获取登陆类型
     */
    private String getLoginType(String channelId) {
        // "AD_XKR_OS" gives "onestore"; every other value, known or not, gives "googleplay". A
        // null channelId throws NullPointerException from the string switch.
        String type;
        switch (channelId) {
            case "AD_XKR_GP": type = "googleplay"; break;
            case "AD_KR_GP": type = "googleplay"; break;
            case "AD_XKR_OS": type = "onestore"; break;
            default: type = "googleplay"; break;
        }
        return type;
    }

    public void fbAutoLogin(final AppCompatActivity ctx, final int reqCode) {
        final AccessToken token = AccessToken.getCurrentAccessToken();
        // With no cached token it shows the native panel under DIRECT_LOGIN whatever reqCode was;
        // with one it reports at once without any Facebook UI.
        if (token == null) {
            showNativeLoginPanel(ctx, DIRECT_LOGIN, false);
        } else {
            handleFbLoginResult(token, reqCode);
        }
    }

    /**
     * The no-panel variant starts the interactive Facebook login with the caller's reqCode when no
     * token is cached.
     */
    public void fbAutoLoginNoChoose(final AppCompatActivity ctx, final int reqCode) {
        final AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            fbSignIn(ctx, reqCode);
        } else {
            handleFbLoginResult(token, reqCode);
        }
    }

    /**
     * Uses the cached type written by the last success: 1 means Google (silent, with the panel on
     * failure), 2 means Facebook and 4 means guest. Any other value, such as before any login,
     * shows the native panel with reqCode.
     */
    public void autoLogin(AppCompatActivity ctx, final int reqCode) {
        int lastestLoginType = CacheUtils.getLoginType(ctx);
        Log.i(TAG, "lastest login type: " + lastestLoginType);
        if (lastestLoginType == 1) {
            gpSignInSilently(ctx, reqCode);
            return;
        } else if (lastestLoginType == 2) {
            fbAutoLogin(ctx, reqCode);
            return;
        } else if (lastestLoginType == 4) {
            guestLogin(true);
            return;
        }

        // Reached only when no known type is cached.
        showNativeLoginPanel(ctx, reqCode, false);
    }

    /**
     * Like autoLogin, but without a known cached type it picks the method from loginType instead
     * of showing the panel.
     */
    public void autoLoginNoChoose(AppCompatActivity ctx, final int reqCode, String loginType) {
        int lastestLoginType = CacheUtils.getLoginType(ctx);
        Log.i(TAG, "lastest login type: " + lastestLoginType);
        if (lastestLoginType == 1) {
            gpSignInSilentlyNoChoose(ctx, reqCode);
            return;
        } else if (lastestLoginType == 2) {
            fbAutoLoginNoChoose(ctx, reqCode);
            return;
        } else if (lastestLoginType == 4) {
            guestLogin(true);
            return;
        }

        // loginType here has already been mapped by getLoginType, so it is "googleplay" or
        // "onestore".
        switchLoginNoChoose(ctx, reqCode, loginType);
    }

    /**
     * 登陆方式切换
     */
    private void switchLoginNoChoose(AppCompatActivity ctx, int reqCode, String loginType) {
        // "facebook" is the only value that leads to Facebook; every other value, including
        // "onestore", tries a silent Google sign-in and falls back to the interactive one. A null
        // loginType throws NullPointerException.
        switch (loginType) {
            case "facebook": fbAutoLoginNoChoose(ctx, reqCode); break;
            case "googleplay": gpSignInSilentlyNoChoose(ctx, reqCode); break;
            case "onestore": gpSignInSilentlyNoChoose(ctx, reqCode); break;
            default: gpSignInSilentlyNoChoose(ctx, reqCode); break;
        }
    }

    /**
     * The chooser activity returns under reqCode, so the host's onActivityResult must pass it on
     * here.
     */
    public void showLoginPanel(AppCompatActivity ctx, int reqCode) {
        Intent intent = new Intent();
        intent.setClass(ctx, ChooseLoginActivity.class);
        ctx.startActivityForResult(intent, reqCode);
    }

    public void googleSignIn(AppCompatActivity ctx, int reqCode) {
        // For a switch, a cached Google account is signed out first so that the sign-in does not
        // just reuse it; the sign-out task is not awaited.
        if (reqCode == SWITCH_ACCOUNT_LOGIN) {
            if (isGpSignedIn(ctx)) {
                googleSignOutWithoutCallback();
            }
        }
        // Needs mGoogleSignInClient; the result is routed in onActivityResult by reqCode.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        ctx.startActivityForResult(signInIntent, reqCode);
    }

    /**
     * Builds the plain client if init never did. The result returns under GP_RC_BIND_SIGN_IN and
     * is reported as a bind, not a login.
     */
    public void googleBindSignIn(AppCompatActivity ctx) {
        if (mGoogleSignInClient == null) {
            initGooglePlay(ctx);
        }
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        ctx.startActivityForResult(signInIntent, GP_RC_BIND_SIGN_IN);
    }

    public void fbSignIn(final AppCompatActivity ctx, final int reqCode) {
        Log.i(TAG, "start fb login by code: " + reqCode);
        // Registering again replaces the earlier callback on mCallbackManager, so the reqCode of
        // the latest call decides between login and switch. initFacebook must have run first so
        // that mCallbackManager exists. A bind's callback is dropped, so the result is not also
        // taken as a bind.
        if (fbBindMng != null) {
            LoginManager.getInstance().unregisterCallback(fbBindMng);
        }
        // Cancel and error always go to onLoginResult, even when reqCode is SWITCH_ACCOUNT_LOGIN.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                mAccessToken = loginResult.getAccessToken();
                handleFbLoginResult(mAccessToken, reqCode);
            }

            @Override
            public void onCancel() {
                mListener.onLoginResult(KRSdkCode.LOGIN_CANCEL, "facebook login cancel", null);
            }

            @Override
            public void onError(FacebookException error) {
                mListener.onLoginResult(KRSdkCode.LOGIN_FAILED, "facebook login failed," + error.getMessage(), null);
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(ctx, Arrays.asList("public_profile"));
    }

    /**
     * A guest result has type 4 and no token, name or uid. From autoLogin (true) no panel is on
     * screen, so only a panel button passes false to close it. Type 4 is cached either way, so
     * later auto logins go straight to guest.
     */
    public void guestLogin(boolean autoLogin) {
        KRLoginResult loginResult = new KRLoginResult();
        loginResult.setLoginType(4);
        loginResult.setLoginTypeDesc("Tourist Login");
        mListener.onLoginResult(KRSdkCode.LOGIN_SUCCESS, "LOGIN_SUCCESS", loginResult);
        if (!autoLogin) {
            closeLoginPanel();
        }
        CacheUtils.setLoginType(mGameCtx, 4);
    }

    /**
     * Sets the adbrix user id before LiveOps is initialised, then configures its notification
     * icons and stacking. Sets adbrixInit.
     */
    public void adbrixLiveOpsInit(AppCompatActivity ctx, String userId) {
        // set adbrix userid
        setAdbrixUserId(ctx, userId);
        IgawLiveOps.initialize(ctx);
        IgawLiveOps.setNotificationIconStyle(ctx,
                "kr_push_icon",
                "kr_push_game_icon_ad",
                0xFFE90F0F);
        IgawLiveOps.setStackingNotificationOption(ctx, true, true, "", "See detail", "", "");

        adbrixInit = true;
    }

    /**
     * Starts a sign-out and does not wait for it; mGoogleSignInClient must exist.
     */
    public void googleSignOutWithoutCallback() {
        mGoogleSignInClient.signOut();
    }

    /**
     * Revokes the app's grant and signs out. Neither task is awaited and the completion listener
     * is empty, so callers get no signal when they finish.
     */
    public void googleSignOut(AppCompatActivity ctx) {
        Log.i(TAG, "execute revokeAccess");

        mGoogleSignInClient.revokeAccess();
        mGoogleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

            }
        });
    }

    /**
     * Passes the game's user id on to adbrix.
     */
    public void setAdbrixUserId(AppCompatActivity ctx, String userId) {
        IgawCommon.setUserId(ctx, userId);
    }

    /**
     * Does nothing; login results are handled in onActivityResult instead.
     */
    public void onLoginActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The host must forward every activity result. The share callback manager sees each one first,
     * then the request code decides which flow handles it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "requestCode:" + requestCode + ", resultCode:" + resultCode);
        // log event result
        if (fbShareCallbackMng != null) {
            fbShareCallbackMng.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case DIRECT_LOGIN:
            case SWITCH_ACCOUNT_LOGIN:
                Log.i(TAG, "onActivityResult, code: " + resultCode);
                // A cancelled or failed sign-in makes getResult throw ApiException inside
                // handleGooglePlayResult, which reports cancel or failure.
                Task<GoogleSignInAccount> loginTask = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleGooglePlayResult(mGameCtx, loginTask, requestCode);
                break;
            case REQUEST_ACHIEVEMENTS:
            case REQUEST_LEADERBOARD:
                Log.i(TAG, "gameplayer status: " + resultCode);
                // Play Games 要求重新连接时退出登录
                if (10001 == resultCode) {
                    googleSignOutWithoutCallback();
                }
                break;
            // billProcess is the one made by the latest pay call; this code is not expected before
            // pay has run.
            case GOOGLE_GAME_BILLING:
                billProcess.handleActivityResult(requestCode, resultCode, data);
                break;
            // Reported whatever the Play Store returns, since no rating outcome can be read from
            // it.
            case SCORE_TO_GP_CODE:
                mListener.onEventResult("ScoreFinished", "");
                Log.i(TAG, "score finished callback");
                break;
            case SHARE_TO_FB_CODE:
                mListener.onEventResult("ShareFinished", "");
                break;
            case GP_ACHIEVEMENT_SIGN_IN:
                // Repeats the request that triggered sign-in once the player signed in. It uses
                // mGameCtx rather than the activity originally passed.
                if (resultCode == Activity.RESULT_OK) {
                    showGoogleGameAchievements(mGameCtx);
                }
                break;
            case GP_LEADERBOARD_SIGN_IN:
                if (resultCode == Activity.RESULT_OK) {
                    showGoogleGameLeaderBoard(mGameCtx);
                }
                break;
            case GP_RC_BIND_SIGN_IN:
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    GoogleSignInAccount signAccount = task.getResult(ApiException.class);
                    Log.i(TAG, "gp 绑定成功");
                    mListener.onAccountBindResult(new BindAccountResult(signAccount.getId(), signAccount.getEmail() + "::" + 1, 1));
                } catch (ApiException e) {
                    Log.e(TAG, e.getMessage());
                }
                break;
            // Facebook login returns under its own request code, not one of the cases above. It
            // therefore lands here and is offered to both the bind and the login callback
            // managers; only the one of the latest bind or login still has a callback.
            default:
                if (fbBindMng != null) {
                    fbBindMng.onActivityResult(requestCode, resultCode, data);
                }
                if (mCallbackManager != null) {
                    mCallbackManager.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    // handle google login result
    private void handleGooglePlayResult(AppCompatActivity ctx, Task<GoogleSignInAccount> completedTask, int loginCode) {
        // DIRECT_LOGIN reports a login and posts the version log; SWITCH_ACCOUNT_LOGIN reports a
        // switch. Any other code, such as one passed to startSignIn, reports nothing but still
        // closes the panel and caches type 1. An ApiException reports a login cancel or failure,
        // or a failed switch, and leaves the panel open.
        try {
            // getResult throws ApiException for a cancelled or failed sign-in, which sends control
            // to the catch block below.
            GoogleSignInAccount signAccount = completedTask.getResult(ApiException.class);
            signAccount.getServerAuthCode();
            KRLoginResult loginResult = new KRLoginResult();
            loginResult.setLoginType(1);
            loginResult.setLoginTypeDesc("GooglePlay");
            // An ID token is present because both Google option builders request one.
            loginResult.setLoginToken(signAccount.getIdToken());
            loginResult.setLoginName(signAccount.getEmail() + "::" + 1);
            loginResult.setLoginUid(signAccount.getId());
            // Only a direct login posts version info, from a background thread, in the same way as
            // the Facebook path.
            if (loginCode == DIRECT_LOGIN) {
                mListener.onLoginResult(KRSdkCode.LOGIN_SUCCESS, "google play login success.", loginResult);
                final VersionInfo info = new VersionInfo();
                info.setSdkUid(loginResult.getLoginUid());
                info.setAndroidVersion(String.valueOf(Build.VERSION.SDK_INT));
                try {
                    info.setSdkVersionCode(String.valueOf(mGameCtx.getPackageManager().getPackageInfo(mGameCtx.getPackageName(), 0).versionCode));
                    info.setSdkVersionName(mGameCtx.getPackageManager().getPackageInfo(mGameCtx.getPackageName(), 0).versionName);

                    final String payUrl = SuperLibTools.getResString(mGameCtx, "FUN_GAME_AUTHURL");
                    Log.i(TAG, payUrl);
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
            } else if (loginCode == SWITCH_ACCOUNT_LOGIN) {
                // A switch reports success but posts no version info.
                mListener.onSwitchAccountResult(KRSdkCode.SWITCH_ACCOUNT_SUCCESS, "google play switch login success.", loginResult);
            }

            // This runs for every successful reqCode, so silent sign-ins with other codes still
            // close the panel and cache type 1.
            closeLoginPanel();
            CacheUtils.setLoginType(mGameCtx, 1);
        } catch (ApiException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            // The failure status tells a cancel apart from an error only for DIRECT_LOGIN; a
            // switch reports SWITCH_ACCOUNT_FAILED in both cases.
            if (loginCode == DIRECT_LOGIN) {
                mListener.onLoginResult(e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED
                        ? KRSdkCode.LOGIN_CANCEL : KRSdkCode.LOGIN_FAILED, "google play login failed," + e.getMessage(), null);
            } else if (loginCode == SWITCH_ACCOUNT_LOGIN) {
                mListener.onSwitchAccountResult(KRSdkCode.SWITCH_ACCOUNT_FAILED, "google play switch login failed," + e.getMessage(), null);
            }
        }
    }

    /**
     * Releases the billing processor from the latest pay call, if any, and dismisses the floating
     * dialog; null is passed because closePlayGames does not read its activity.
     */
    public void onDestroy() {
        if (billProcess != null) {
            billProcess.release();
        }
        try {
            closePlayGames(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflated once and reused on every show, so listeners set on its buttons by earlier calls
     * remain until replaced.
     */
    private LinearLayout loginScreen = null;

    /**
     * The host app must supply a layout kr_login_theme_tc with the five button ids, which are
     * looked up by name. The Google and Facebook buttons carry this call's reqCode, and the guest
     * button always closes the panel. The close buttons get listeners only for a switch.
     */
    public void showNativeLoginPanel(final AppCompatActivity context, final int reqCode, boolean switchAccount) {
        try {
            if (loginScreen == null) {
                int layoutID = context.getResources().getIdentifier("kr_login_theme_tc","layout", context.getPackageName());
                loginScreen = (LinearLayout) context.getLayoutInflater().inflate(layoutID, null);
            }
            // Inflation can fail and leave the view null, so the buttons are wired only when it
            // exists.
            if(loginScreen != null) {

                Button gpLoginBtn = (Button) loginScreen.findViewById(context.getResources().getIdentifier("kr_googleplay_login_button","id", context.getPackageName()));
                Button fbLoginBtn = (Button) loginScreen.findViewById(context.getResources().getIdentifier("kr_facebook_login_button","id", context.getPackageName()));
                Button guestLoginBtn = (Button) loginScreen.findViewById(context.getResources().getIdentifier("kr_guest_login_button","id", context.getPackageName()));
                Button topBtn = (Button) loginScreen.findViewById(context.getResources().getIdentifier("kr_login_panel_top_btn","id", context.getPackageName()));
                Button bottomBtn = (Button) loginScreen.findViewById(context.getResources().getIdentifier("kr_login_panel_bottom_btn","id", context.getPackageName()));

                // Each show rebinds the button listeners, so the most recent reqCode is the one
                // that takes effect.
                gpLoginBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        googleSignIn(context, reqCode);
                    }
                });

                fbLoginBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fbSignIn(context, reqCode);
                    }
                });

                guestLoginBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guestLogin(false);
                    }
                });

                // For a normal login the close buttons keep whatever listener an earlier switch
                // call gave them, or none.
                if (switchAccount) {
                    topBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeLoginPanel();
                        }
                    });
                    bottomBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeLoginPanel();
                        }
                    });
                }

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                // A view can have only one parent; adding it again while still attached would
                // throw, so it is detached first.
                ViewGroup parentView = (ViewGroup) loginScreen.getParent();
                if (parentView != null) {
                    parentView.removeView(loginScreen);
                }
                // The panel is laid over the activity's content at full size and is removed later
                // by closeLoginPanel.
                context.addContentView(loginScreen, layoutParams);
            }
        } catch (Exception e) {
            // Any failure, such as a missing layout or button id, is logged and no panel is shown;
            // the listener is not told.
            Log.w("TAG", "  /**********************************************  show login panel error, check this ↓↓↓↓↓↓↓↓↓↓↓ **************************************/");
            e.printStackTrace();
            Log.w("TAG", "  /**********************************************  show login panel error, check this ↑↑↑↑↑↑↑↑↑↑↑ **************************************/");
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates; for example, 10 dp at density
     * 2.5 gives 25 px.
     */
    private int dip2px(AppCompatActivity context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Tries the cached Google account without UI. On success the result goes through
     * handleGooglePlayResult with reqCode; on failure the native panel is shown on mGameCtx.
     * Binding the listener to ctx drops the callback if that activity stops first.
     */
    private void gpSignInSilently(final AppCompatActivity ctx, final int reqCode) {
        Log.i(TAG, "do with activity login start -- >");
        try {
            mGoogleSignInClient.silentSignIn().addOnCompleteListener(ctx, new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        // The signed in account is stored in the task's result.
                        Log.d(TAG, "got google play cached sign-in -- >");
                        handleGooglePlayResult(ctx, task, reqCode);
                    } else {
                        // The panel uses the same reqCode, so choosing a method there is reported
                        // in the same way as the silent attempt would have been.
                        showNativeLoginPanel(mGameCtx, reqCode, false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same silent attempt, but on failure it opens the interactive Google sign-in instead of the
     * panel.
     */
    private void gpSignInSilentlyNoChoose(final AppCompatActivity ctx, final int reqCode) {
        Log.i(TAG, "do with activity login start -- >");
        try {
            mGoogleSignInClient.silentSignIn().addOnCompleteListener(ctx, new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        // The signed in account is stored in the task's result.
                        Log.d(TAG, "got google play cached sign-in -- >");
                        handleGooglePlayResult(ctx, task, reqCode);
                    } else {
                        googleSignIn(ctx, reqCode);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A silent sign-in whose result is ignored; it only refreshes the cached account and is
     * skipped while no client exists.
     */
    private void gpSignInSilentlyByLogout(final AppCompatActivity ctx) {
        Log.i(TAG, "do with activity login start -- >");
        try {
            if (mGoogleSignInClient != null) {
                mGoogleSignInClient.silentSignIn().addOnCompleteListener(ctx, new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        // 静默登陆结果不做处理
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by initGooglePlay or initGooglePlayWithGame and null before that. Most Google paths use
     * it without a check; only googleBindSignIn and gpSignInSilentlyByLogout guard against null.
     */
    private GoogleSignInClient mGoogleSignInClient;

    private GoogleApiClient.OnConnectionFailedListener failedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            Log.e(TAG, "GoogleApiClient.OnConnectionFailedListener onConnectionFailed called, result: " + connectionResult.getErrorMessage());
        }
    };

    private void showProgressDialog() {
        Log.d(TAG, "showProgressDialog:");
    }

    /**
     * Clears the Facebook session so that fbAutoLogin no longer finds a cached token.
     */
    public void fbSignOut() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Uses mGameCtx rather than ctx, so the silent refresh is tied to the activity given to init.
     */
    public void onResume(AppCompatActivity ctx) {
        Log.i(TAG, "  >>>>>>>>>>>>>>  onResume");
        try {
            gpSignInSilentlyByLogout(mGameCtx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs out of Google (revoke plus sign-out), Facebook and the floating dialog. An
     * IllegalStateException is ignored and other exceptions are printed. LOGOUT_SUCCESS is
     * reported in every case. The cached login type is left as it was, so the next autoLogin still
     * tries the last method first.
     */
    public void logout(AppCompatActivity ctx) {
        // logout
        Log.i(TAG, "start logout .");
        try {
            googleSignOut(ctx);
            fbSignOut();
            closePlayGames(ctx);
            Log.i(TAG, "finish logout operate .");
        } catch (IllegalStateException e1) {
            // do nothing
        } catch (Exception e) {
            e.printStackTrace();
        }
        // handle logout result
        mListener.onLogoutResult(KRSdkCode.LOGOUT_SUCCESS, "LOGOUT_SUCCESS");
        Log.i(TAG, "logout finish . execute logout result");
    }

    public void onPause(AppCompatActivity ctx) {
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // The host must forward its permission results here. PmsHelper sees every result first,
        // and its callbacks drive the READ_PHONE_STATE request made by initAppsflyer.
        Log.i(TAG, "requestCode:" + requestCode + ",permissions:" + Arrays.toString(permissions) + ", grantResults:" + Arrays.toString(grantResults));
        // 权限请求结果

        PmsHelper.Instance().onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_ALL) {
            Log.i(TAG, "PERMISSION_REQUEST_ALL !!!!");
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            List<String> pers = Arrays.asList(permissions);
            // permissions and grantResults are parallel arrays; for example, storage granted and
            // camera denied give granted [storage] and denied [camera].
            for (int idx = 0; idx < permissions.length; idx++){
                String perm = permissions[idx];
                if (grantResults[idx] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(perm);
                } else {
                    denied.add(perm);
                }
            }

            // 先判断存储权限是否被拒绝
            if (pers.contains(PER_WRITE_EXTERNAL_STORAGE)
                    && denied.contains(PER_WRITE_EXTERNAL_STORAGE)) {
                // A denied storage permission is explained, when dialogs are on, and then
                // re-requested alone under CFM_DENY_STORAGE; other denials do not block
                // initialisation.
                String[] data_storage = new String[] {
                        "kr_per_write_read_storage",
                        "사진, 미디어, 파일 액세스",
                        "게임 플레이를 위해 미디어, 파일 저장 접근 권한이 필요합니다."};
                if (PERMISSION_DIALOG) {
                    builder.createSingleButtonDialog(new DlgClick() {
                        @Override
                        public void click(Dialog dialog) {
                            // 再次申请
                            ActivityCompat.requestPermissions(mGameCtx, new String[]{PER_WRITE_EXTERNAL_STORAGE}, CFM_DENY_STORAGE);
                        }
                    }, data_storage).show();
                } else {
                    // 再次申请
                    ActivityCompat.requestPermissions(mGameCtx, new String[]{PER_WRITE_EXTERNAL_STORAGE}, CFM_DENY_STORAGE);
                }
            } else {
                // Init normally ran already from init, so hasInit makes this return at once unless
                // it is the first run.
                initAfterPermissions(mGameCtx, withGpGame);
            }
        } else if (requestCode == CFM_DENY_STORAGE) {
            Log.i(TAG, "deny storage !!!!");

            // Only a single granted result counts; an empty or cancelled request drops into the
            // denied branch.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 因为这里有先后顺序，所以这里需要添加初始化
                initAfterPermissions(mGameCtx, withGpGame);
            } else {

                // 判断连续拒绝过的权限中是否包含存储
                if (EasyPermissions.somePermissionPermanentlyDenied(mGameCtx, Arrays.asList(permissions))) {
                    // 用户连续拒绝过不再提示，先弹出提示信息
                    Log.i(TAG, "deny storage and no tips");
                    // Permanently denied storage ends the process, after the notice dialog when
                    // dialogs are on and at once when they are off.
                    String[] data_storage = new String[] {
                            "kr_per_write_read_storage",
                            "사진, 미디어, 파일 액세스",
                            "권한이 없어 게임을 플레이 할 수 없습니다. [설정 > 앱]의 해당 게임에서 미디어, 파일 저장 접근 권한을 확인해주세요."};
                    if (PERMISSION_DIALOG) {
                        builder.createSingleButtonDialog(new DlgClick() {
                            @Override
                            public void click(Dialog dialog) {
                                System.exit(0);
                            }
                        }, data_storage).show();
                    } else {
                        System.exit(0);
                    }
                } else {
                    // Storage denied but still askable is requested again. This repeats through
                    // CFM_DENY_STORAGE until it is granted or becomes permanently denied.
                    String[] data_storage = new String[] {
                        "kr_per_write_read_storage",
                        "사진, 미디어, 파일 액세스",
                        "게임 플레이를 위해 미디어, 파일 저장 접근 권한이 필요합니다."};
                    if (PERMISSION_DIALOG) {
                    builder.createSingleButtonDialog(new DlgClick() {
                        @Override
                        public void click(Dialog dialog) {
                            // 再次申请
                            ActivityCompat.requestPermissions(mGameCtx, new String[]{PER_WRITE_EXTERNAL_STORAGE}, CFM_DENY_STORAGE);
                        }
                    }, data_storage).show();
                    }else {
                        // 再次申请
                        ActivityCompat.requestPermissions(mGameCtx, new String[]{PER_WRITE_EXTERNAL_STORAGE}, CFM_DENY_STORAGE);
                    }
                }
            }

        }

        // Runs last so that mPermissionsCallback sees the same result after the handling above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, mPermissionsCallback);

    }

    /**
     * The four permissions listed in the dialog builder that init creates.
     */
    private static final String[] requestPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA
    };

    /**
     * Static and true by default; initNoPermissionDialog sets it false, and nothing in this class
     * sets it back.
     */
    private static Boolean PERMISSION_DIALOG = true;

    /**
     * Created only by init. It is read only while PERMISSION_DIALOG is true, which init never
     * turns off.
     */
    private PermissionDialog.Builder builder = null;

    /**
     * Shows the adbrix coupon dialog and maps its boolean result to the success or failure code,
     * passing the coupon message through.
     */
    public void showAdbrixCouponUsePanel(final AppCompatActivity ctx) {
        IgawCoupon.showCouponDialog(ctx, true, new CouponCallbackListener() {
            @Override
            public void run(Dialog dialog, ValidationResultModel couponResult) {
                if (couponResult.getResult()) {
                    mListener.onUseCouponResult(KRSdkCode.USE_COUPON_SUCCESS, couponResult.getMessage());
                } else {
                    mListener.onUseCouponResult(KRSdkCode.USE_COUPON_FAILED, couponResult.getMessage());
                }
            }
        });
    }

    public void initNaverCafeSdk(final AppCompatActivity ctx, final String roleId) {
        // The cafe id is parsed with Integer.parseInt, so a missing or non-numeric value in
        // appConfig throws NumberFormatException out of initAfterRoleLogin.
        Glink.init(ctx, appConfig.getNaverCafeClientId(), appConfig.getNaverCafeClientSecret(), Integer.parseInt(appConfig.getNaverCafeId()));
        // roleId becomes the cafe's game user id, which is why this must wait until a role is
        // known.
        Glink.syncGameUserId(ctx, roleId);
        // 설정 >> 비디오 사용 여부
        Glink.setUseVideoRecord(ctx, true);
        // 설정 >> 스크린샷 사용 여부
        Glink.setUseScreenshot(ctx, true);
        // SDK 언로드 시 위젯 표시 설정
        Glink.showWidgetWhenUnloadSdk(ctx, true);
        Glink.setOnSdkStartedListener(new Glink.OnSdkStartedListener() {
            @Override
            public void onSdkStarted() {
                Log.i(TAG, "setOnSdkStartedListener");
            }
        });
        Glink.setOnSdkStoppedListener(new Glink.OnSdkStoppedListener() {
            @Override
            public void onSdkStopped() {
                Log.i(TAG, "setOnSdkStoppedListener");
            }
        });

        // The cafe widget asks the game for a screenshot; the game is expected to capture one and
        // pass its path to setScreenImgPath.
        Glink.setOnWidgetScreenshotClickListener(new Glink.OnWidgetScreenshotClickListener() {
            @Override
            public void onScreenshotClick() {
                Log.e(TAG, "开始截屏 .");
                mListener.onStartScreenshotClick();
            }
        });
        // A finished recording's URI goes straight back to the cafe's video-write screen.
        Glink.setOnRecordFinishListener(new Glink.OnRecordFinishListener() {
            @Override
            public void onRecordFinished(final String uri) {
                Log.e(TAG, "start record video.");
                Glink.startVideoWrite(ctx, uri);
            }
        });

        Glink.setOnPostedArticleListener(new Glink.OnPostedArticleListener() {
            @Override
            public void onPostedArticle(int menuId, int imageCount, int videoCount) {
                String message = String.format("게시글이 작성되었습니다", menuId);
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }
        });

        Glink.setOnClickAppSchemeBannerListener(new Glink.OnClickAppSchemeBannerListener() {
            @Override
            public void onClickAppSchemeBanner(String appScheme) {
                Toast.makeText(ctx, appScheme, Toast.LENGTH_LONG).show();
            }
        });
        Glink.setOnJoinedListener(new Glink.OnJoinedListener() {
            @Override
            public void onJoined() {
                Toast.makeText(ctx, "카페에 가입하였습니다. ", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Opens the cafe home screen; initNaverCafeSdk must have run first.
     */
    public void showNaverCafe(AppCompatActivity ctx) {
        Glink.startHome(ctx);
    }

    /**
     * The popup is shown only after its resources have downloaded, using the notice key from
     * appConfig; clicks are only logged.
     */
    private void showAdbrixPopNoti(final AppCompatActivity ctx) {
        IgawLiveOps.requestPopupResource(ctx, new LiveOpsPopupResourceEventListener() {
            @Override
            public void onReceiveResource(boolean isReceive) {
                if (isReceive) {
                    IgawLiveOps.showPopUp(ctx, appConfig.getAdbriiNotiKey(), null);
                }
            }
        });
        IgawLiveOps.setLiveOpsPopupEventListener(new LiveOpsPopupEventListener() {
            @Override
            public void onPopupClick() {
                Log.i(TAG, "popup click -- >");
            }

            @Override
            public void onCancelPopupBtnClick() {

            }
        });
    }

    /**
     * Sends a LiveOps client push with fixed text and fixed parameters.
     */
    public void clientPush(AppCompatActivity ctx) {
        IgawLiveOps.setNormalClientPushEvent(ctx, 0, "这是一条自发推送测试信息", 1, true);
    }

    public void onNewIntent(AppCompatActivity ctx, Intent intent) {

    }

    /**
     * Copies the image at path to a new PNG in the app's private files directory, named with the
     * current milliseconds, for example screenshot1700000000000.png. It returns that file's URI
     * string, or null if an IOException occurs before the file exists. A later write failure still
     * returns the URI.
     */
    private String screenshot(AppCompatActivity ctx, String path) {
        String filename = "screenshot" + System.currentTimeMillis() + ".png";
        String fileUri = null;
        OutputStream outStream;
        try {
            File f = new File(ctx.getFilesDir(), filename);
            f.createNewFile();
            fileUri = f.toURI().toString();

            outStream = new FileOutputStream(f);
            // Quality 100 is ignored for PNG, which is lossless.
            getBitmap(path).compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.close();
        } catch (IOException e) {
            Log.e(TAG, "adbrix screenshot failed");
            e.printStackTrace();
        }
        return fileUri;
    }

    /**
     * Decodes at full size (sample size 1) in RGB_565, which uses 2 bytes per pixel. A 1080x1920
     * image therefore takes about 4.1 MB instead of 8.3 MB in ARGB_8888. It returns null if the
     * file cannot be decoded.
     */
    private Bitmap getBitmap(String imgPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = false;
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收

        newOpts.inSampleSize = 1;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(imgPath,newOpts);
    }

    /**
     * Opens the cafe first and then asks for the adbrix notice popup.
     */
    public void showCafeBbsAndNotice(final AppCompatActivity ctx) {
        // 打开naver cafe
        showNaverCafe(ctx);

        // adbrix弹窗公告
        showAdbrixPopNoti(ctx);
    }

    /**
     * Turns LiveOps push on or off; openPush does the same thing publicly.
     */
    private void enableAdbrixService(AppCompatActivity ctx, boolean enable) {
        IgawLiveOps.enableService(ctx, enable);
    }

    private void initAppsflyer(final AppCompatActivity ctx) {
        // AppsFlyer is given the IMEI only once READ_PHONE_STATE is granted. Everything, including
        // startTracking, sits inside the grant branch, so a denial leaves AppsFlyer unstarted by
        // this call.
        String[] pmsInfo = { Manifest.permission.READ_PHONE_STATE,};
        PmsHelper.Instance().request(ctx, null, pmsInfo, new PmsCall() {
            @Override
            public void result(Boolean checkResult, List<String> granted, List<String> rejected) {
                if (checkResult) {
                    String imei = getAndroidIMEI(ctx);
                    String androidId = getAndroidId(ctx);

                    Log.i(TAG, "imei: " + imei);
                    Log.i(TAG, "androidId: " + androidId);

                    // The device identifiers are set before startTracking below, so the first
                    // tracked session already carries them.
                    AppsFlyerLib.getInstance().setImeiData(imei);
                    AppsFlyerLib.getInstance().setAndroidIdData(androidId);

        // Install conversion and deep-link attribution results are only logged.
        AppsFlyerLib.getInstance().registerConversionListener(ctx, new AppsFlyerConversionListener() {

            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                Log.i(TAG, "error getting conversion data: "+ errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                Log.i(TAG, "DEEP LINK WORKING");
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.i(TAG, "error onAttributionFailure : " + errorMessage);
            }
        });

        AppsFlyerLib.getInstance().sendDeepLinkData(ctx);
        // The dev key comes from appConfig, and tracking is tied to the Application rather than
        // the activity.
        AppsFlyerLib.getInstance().startTracking(ctx.getApplication(), appConfig.getAppsFlyerDevKey());


                }
            }
        });

    }

    /**
     * data must be non-null, since it is logged with toString before tracking.
     */
    public void trackAppsFlyerEvent(AppCompatActivity ctx, String event, Map<String, Object> data) {
        Log.i(TAG, event);
        Log.i(TAG, data.toString());
        AppsFlyerLib.getInstance().trackEvent(ctx, event, data);
    }

    /**
     * Does nothing if the panel was never shown or is already detached, so any login path may call
     * it.
     */
    private void closeLoginPanel() {
        if (loginScreen != null && loginScreen.getParent() != null) {
            ((ViewGroup) loginScreen.getParent()).removeView(loginScreen);
        }
    }

    public void trackAdbrixPoint(int pointId) {
        Log.i(TAG, "adbrix track point int: " + pointId);
        // pointId is the enum ordinal; a value outside AdbrixPoint's range throws
        // ArrayIndexOutOfBoundsException.
        AdbrixPoint point = AdbrixPoint.values()[pointId];
        switch (point.getType()) {
            case FIRST_TIME_EXPERIENCE:
                Log.i(TAG, "adbrix track point: " + point.getTrackCode());
                IgawAdbrix.firstTimeExperience(point.getTrackCode());
                break;
            case RETENTION:
                Log.i(TAG, "adbrix retention point: " + point.getTrackCode());
                IgawAdbrix.retention(point.getTrackCode());
                break;
            case COHORT:
                Log.i(TAG, "adbrix COHORT point: " + point.getTrackCode());
                // Cohort points use a zero-based index: 0, 1 and 2 map to COHORT_1 to COHORT_3,
                // and other indices are ignored. For example, index 1 sets COHORT_2.
                if (point.getIndex() == 0){
                    IgawAdbrix.setCustomCohort(ADBrixInterface.CohortVariable.COHORT_1, point.getTrackCode());
                } else if (point.getIndex() == 1) {
                    IgawAdbrix.setCustomCohort(ADBrixInterface.CohortVariable.COHORT_2, point.getTrackCode());
                } else if (point.getIndex() == 2) {
                    IgawAdbrix.setCustomCohort(ADBrixInterface.CohortVariable.COHORT_3, point.getTrackCode());
                }
                break;
            default:Log.e(TAG, "not found point id."); break;
        }
    }

    /**
     * A new session is recorded as an adbrix first-time-experience event.
     */
    public void trackAdbrixNewSession(String newSessionCode) {
        IgawAdbrix.firstTimeExperience(newSessionCode);
    }

    /**
     * A generic event is recorded as an adbrix retention event.
     */
    public void trackAdbrixEvent(String eventCode) {
        IgawAdbrix.retention(eventCode);
    }

    /**
     * Unlike trackAdbrixPoint, classType is one-based: 1 to 3 map to COHORT_1 to COHORT_3, and any
     * other value sets nothing.
     */
    public void trackAdbrixCohort(int classType, String cohortCode) {
        if (classType == 1) {
            IgawAdbrix.setCustomCohort(ADBrixInterface.CohortVariable.COHORT_1, cohortCode);
        } else if (classType == 2) {
            IgawAdbrix.setCustomCohort(ADBrixInterface.CohortVariable.COHORT_2, cohortCode);
        } else if (classType == 3) {
            IgawAdbrix.setCustomCohort(ADBrixInterface.CohortVariable.COHORT_3, cohortCode);
        }
    }

    /**
     * Sends a "LevelUp" AppsFlyer event with a fixed set of sample parameters.
     */
    public void appsflyerTrackEvent(AppCompatActivity ctx) {
        Map<String, Object> params = new HashMap<>();
        params.put("roleId", "test001");
        params.put("level", "1");
        params.put("testparam", "are u ok?");
        AppsFlyerLib.getInstance().trackEvent(ctx, "LevelUp", params);
    }

    /**
     * Needs READ_PHONE_STATE; initAppsflyer calls it only after that grant.
     */
    private String getAndroidIMEI(AppCompatActivity ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * Reads the ANDROID_ID setting through the activity's content resolver.
     */
    public static String getAndroidId(AppCompatActivity ctx) {
        return Settings.System.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private String getDeviceSn(AppCompatActivity ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimSerialNumber();
    }

    /**
     * Starts a Facebook bind for loginType 2 and a Google bind for 1; other values do nothing.
     * Both report through onAccountBindResult, and only on success.
     */
    public void bindFacebookAccount(AppCompatActivity ctx, int loginType) {
        if (loginType == 2) {
            startBindFbLogin(ctx);
        } else if(loginType == 1) {
            googleBindSignIn(ctx);
        }
    }

    /**
     * Showing is skipped when the dialog does not exist yet or is already visible, so repeated
     * calls are harmless.
     */
    public void openPlayGames(AppCompatActivity ctx) {
        Log.i(TAG, "start openPlayGames");
        if (mGpGameFloatWin != null && !mGpGameFloatWin.isShowing()) {
            mGpGameFloatWin.show();
        }
    }

    /**
     * Dismisses only a visible dialog; onDestroy relies on this to call it with null.
     */
    public void closePlayGames(AppCompatActivity ctx) {
        Log.i(TAG, "start closePlayGames");
        if (mGpGameFloatWin != null && mGpGameFloatWin.isShowing()) {
            mGpGameFloatWin.dismiss();
        }
    }

    /**
     * Does nothing when no Google account is cached. The score goes to the leaderboard id in
     * appConfig.
     */
    public void submitLeaderboardsData(AppCompatActivity ctx, int fightVal) {
        Log.i(TAG, "submit leaderboard data: " + fightVal);
        Log.i(TAG, "leaderboard id: " + appConfig.getLeaderBoardId());
        if (isGpSignedIn(ctx)) {
            try {
                Task<ScoreSubmissionData> data = Games.getLeaderboardsClient(ctx, GoogleSignIn.getLastSignedInAccount(ctx)).submitScoreImmediate(appConfig.getLeaderBoardId(), fightVal);

                // These flags are read straight after the submit call, so they show the task's
                // state at that moment, not the final outcome.
                Log.i(TAG, "data.isSuccessful():" + data.isSuccessful());
                Log.i(TAG, "data.isComplete():" + data.isComplete());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void unlockAchievements(final AppCompatActivity ctx, final AchievementsTarget achievementsTarget) {
        Log.i(TAG, "unlockAchievements: " + achievementsTarget.ordinal());
        if (isGpSignedIn(ctx)){
            // Runs on the UI thread because setting the popup view touches the window.
            ctx.runOnUiThread(new Runnable() {
                public void run() {
                    try{
                        // The popup view is set to the window root so the unlock banner appears
                        // over the game before the achievement code from the enum is unlocked.
                        Games.getGamesClient(ctx, GoogleSignIn.getLastSignedInAccount(ctx)).setViewForPopups(ctx.getWindow().getDecorView().getRootView());
                        Games.getAchievementsClient(ctx, GoogleSignIn.getLastSignedInAccount(ctx)).unlock(achievementsTarget.getAchievementCode());
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Builds and initialises a new BillingProcessor for each purchase, using the key resource or
     * LKEY. It tracks the purchase in AppsFlyer and then starts the purchase flow with cpOrderId
     * as the developer payload. Each store type follows the same steps. The result arrives through
     * billHandler once onActivityResult passes GOOGLE_GAME_BILLING on.
     */
    public void pay(final AppCompatActivity ctx, PayData payData) {

        String billingLkey = ResourceUtils.getResString(ctx, "fun_billing_key");
        if (StringUtils.isEmpty(billingLkey)) {
            billingLkey = LKEY;
        }


        billProcess = BillingProcessor.newBillingProcessor(ctx, billingLkey, billHandler);
        billProcess.initialize();

        // clientLoginType is mapped again here, so both a channel id and a plain type select the
        // branch.
        if ("googleplay".equals(getLoginType(clientLoginType))) {
            boolean isAvailable = BillingProcessor.isIabServiceAvailable(ctx);
            Log.i(TAG, "iab service available -> " + isAvailable);
            Log.i(TAG, "is init -> " + billProcess.isInitialized());
            if(isAvailable) {
                // The AppsFlyer event is sent before the purchase starts, so it is recorded even
                // if the player cancels.
                sendPurchaseTrack(ctx, payData);
                billProcess.purchase(ctx, payData.getProductId(), payData.getCpOrderId());
            } else {
                Toast.makeText(ctx, "Google Play Billing Service Not Available", Toast.LENGTH_SHORT).show();
            }
        } else if ("onestore".equals(getLoginType(clientLoginType))) {
            Log.i(TAG, "start onestore pay...");
            boolean isAvailable = BillingProcessor.isIabServiceAvailable(ctx);
            Log.i(TAG, "iab service available -> " + isAvailable);
            Log.i(TAG, "is init -> " + billProcess.isInitialized());
            if (isAvailable) {
                sendPurchaseTrack(ctx, payData);
                billProcess.purchase(ctx, payData.getProductId(), payData.getCpOrderId());
            } else {
                Toast.makeText(ctx, "Google Play Billing Service Not Available", Toast.LENGTH_SHORT).show();
            }
        } else {
            boolean isAvailable = BillingProcessor.isIabServiceAvailable(ctx);
            Log.i(TAG, "iab service available -> " + isAvailable);
            Log.i(TAG, "is init -> " + billProcess.isInitialized());
            if (isAvailable) {
                sendPurchaseTrack(ctx, payData);
                billProcess.purchase(ctx, payData.getProductId(), payData.getCpOrderId());
            } else {
                Toast.makeText(ctx, "Google Play Billing Service Not Available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The price is read as cents: "499" becomes 4.99 revenue in USD. A non-numeric price throws
     * inside the try and no event is sent.
     */
    private void sendPurchaseTrack(AppCompatActivity ctx, PayData payData) {
        try {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_revenue", Double.valueOf(payData.getPrice()) / 100);
            eventValue.put("af_content_type", payData.getProductName());
            eventValue.put("af_content_id", payData.getProductId());
            eventValue.put("af_currency", "USD");
            AppsFlyerLib.getInstance().trackEvent(ctx, "af_purchase", eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付结果回调
     */
    private BillingProcessor.IBillingHandler billHandler = new BillingProcessor.IBillingHandler() {
        // A purchased product is consumed at once so that it can be bought again. Only after the
        // consume succeeds are the signature and raw purchase data passed to the game; otherwise
        // PAY_FAILED is reported.
        @Override
        public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails transactionDetails) {
            Log.i(TAG, " >>>>>>>>>>>>>  purchase success >>>>>>>>>>>>>> ");
            Log.i(TAG, " >>>>>>>>>>>>>  transaction info >>>>>>>>>>>>>> " + JSON.toJSONString(transactionDetails));
            boolean consumeResult = billProcess.consumePurchase(productId);
            if (consumeResult) {
                // transactionDetails can be null according to its annotation; this reads it
                // without a check.
                String signture = transactionDetails.purchaseInfo.signature;
                String purchaseData = transactionDetails.purchaseInfo.responseData;
                Log.i(TAG, "signture:" + signture);
                Log.i(TAG, "purchaseData:" + purchaseData);
                GpBillingData billingData = new GpBillingData(signture, purchaseData);
                mListener.onPayResult(KRSdkCode.PAY_SUCCESS, "PAY_SUCCESS", billingData);
            } else {
                mListener.onPayResult(KRSdkCode.PAY_FAILED, "PAY_FAILED", null);
            }

            Log.i(TAG, "consume result: " + consumeResult);
        }

        @Override
        public void onPurchaseHistoryRestored() {

        }

        // Billing errors, including cancelled purchases, are only logged; the listener gets no pay
        // result for them.
        @Override
        public void onBillingError(int i, @Nullable Throwable throwable) {
            Log.i(TAG, " >>>>>>>>>>>>>  billing error >>>>>>>>>>>>>> ");
        }

        @Override
        public void onBillingInitialized() {
            Log.i(TAG, " >>>>>>>>>>>>>  billing init >>>>>>>>>>>>>> ");
        }
    };

    /**
     * Shows a confirm dialog. Confirming ends the adbrix session and reports EXIT_SUCCESS, and the
     * caller must then close the game itself. Cancelling reports EXIT_CANCEL.
     */
    public void exit(AppCompatActivity context) {
        Log.i(TAG, "exit ---");
        ExitDialog.Builder builder = new ExitDialog.Builder(context);
        builder.create(new ExitClick() {
            @Override
            public void onClick(boolean exit) {
                if (exit) {
                    IgawCommon.endSession();
                    mListener.onExitResult(KRSdkCode.EXIT_SUCCESS, "EXIT_SUCCESS");
                } else {
                    mListener.onExitResult(KRSdkCode.EXIT_CANCEL, "EXIT_CANCEL");
                }

            }
        }).show();
    }



    /**
     * Opens the Naver Cafe home only when its UI is not already showing.
     */
    public void showAdbrixFloatBtn(final AppCompatActivity ctx) {
        if (!Glink.isShowGlink(ctx)) {
            Glink.startHome(ctx);
        }
    }

    /**
     * Thin wrappers over EasyPermissions. A request made here is answered through
     * onRequestPermissionsResult and then reaches mPermissionsCallback.
     */
    public boolean hasPermissions(AppCompatActivity ctx, String[] requestPermissions) {
        return EasyPermissions.hasPermissions(ctx, requestPermissions);
    }

    /**
     * The rationale text is empty.
     */
    public void requestPermissions(AppCompatActivity ctx, int requestCode, String[] requestPermissions) {
        EasyPermissions.requestPermissions(ctx, "", requestCode, requestPermissions);
    }

    /**
     * Opens one cafe article by its numeric id.
     */
    public void showNavercafeArticle(final AppCompatActivity ctx, int articleId) {
        Glink.startArticle(ctx, articleId);
    }

    /**
     * The image is first copied into private storage by screenshot, and that copy's URI is handed
     * to the cafe's image-write screen.
     */
    public void setScreenImgPath(final AppCompatActivity ctx, String path) {
        Log.i(TAG, "截屏图片地址为：" + path);
        if (path != null && !"".equals(path)) {
            Glink.startImageWrite(ctx, screenshot(ctx, path));
        } else {
            Log.e(TAG, "截屏图片地址不能为空 .");
        }
    }

    /**
     * Enables or disables LiveOps push.
     */
    public void openPush(AppCompatActivity ctx, boolean open) {
        IgawLiveOps.enableService(ctx, open);
    }

    public boolean getPushServiceStatus(final AppCompatActivity ctx) {
        return false;
    }


    public void openCsHelp(AppCompatActivity context, Map<String, Object> playerInfo) {
        Log.i(TAG, "openCsHelp -----------> ");
        // helpType is fixed at 0, so only the first case runs. It shows the FAQs with email
        // required and playerInfo attached as custom metadata.
        int helpType = 0;
        switch (helpType) {
            case 0 :
                ApiConfig.Builder configBuilder = new ApiConfig.Builder();
                configBuilder.setRequireEmail(true);

                Metadata metadata = new Metadata(playerInfo);
                configBuilder.setCustomMetadata(metadata);

                Support.showFAQs(context, configBuilder.build());
                break;
            case 1 :
                Support.showFAQSection(context, "SECTION_PUBLISH_ID");
            case 2 : Support.showSingleFAQ(context, "QUESTION_PUBLISH_ID");

                break;
        }
    }





    /**
     * Synchronized so that two share calls cannot both create the callback manager or the dialog.
     * The shared photo comes from the fun_game_share.png asset. Success reports "ShareFinished"
     * through onEventResult; cancel and error only show toasts.
     */
    public synchronized void shareToFacebook(final AppCompatActivity context, String imagePath) {
        Log.i(TAG, "shareToFacebook -------------------- >");

        /*
        调用facebook分享窗口
         */
        if (ShareDialog.canShow(SharePhotoContent.class)) {

            // Created before the dialog registers its callback, because onActivityResult forwards
            // results to this manager.
            if (fbShareCallbackMng == null) {
                fbShareCallbackMng = CallbackManager.Factory.create();
            }
            Bitmap image = null;
            try {
                InputStream shareImage = context.getAssets().open("fun_game_share.png");
                image = BitmapFactory.decodeStream(shareImage);
                shareImage.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A missing or undecodable asset ends the share with a toast.
            if (image == null) {
                Toast.makeText(context, "share error", Toast.LENGTH_SHORT).show();
                return;
            }

            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(image)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo).build();

            // The callback is registered only once, on the first dialog, so its toasts use the
            // activity from that first call.
            if (shareDialog == null) {
                shareDialog = new ShareDialog(context);
                shareDialog.registerCallback(fbShareCallbackMng, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        mListener.onEventResult("ShareFinished", "share success");
                        Log.i(TAG, "shared finished callback");
                        Toast.makeText(context,"分享成功",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(context,"已取消",Toast.LENGTH_SHORT).show();
                        Log.i(TAG, "share cancel.");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        error.printStackTrace();
                        Log.e(TAG, "share error");
                        Toast.makeText(context,"分享失敗",Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // AUTOMATIC mode lets the Facebook SDK choose between the native app and a web dialog.
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        } else {
            // 无法显示图片分享（未安装Facebook App）
            Log.i(TAG, "share failed. fb cant show photo content!");
            // Reached when the SDK reports that photo content cannot be shown.
            Toast.makeText(context, "請安裝Facebook App後重試", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses SCORE_TO_GP_CODE so that returning from the store reports "ScoreFinished".
     */
    public void scoreToGooglePlay(final AppCompatActivity context) {
        openGoogleMarket(context, SCORE_TO_GP_CODE);
    }

    // 打开游戏商店游戏界面
    public void openGoogleMarket(AppCompatActivity context, int requestCode) {
        // Stays empty if the package lookup fails, so the fallback URL then carries an empty id.
        String pkgName = "";
        try {
            pkgName = getPackageName(context);
            Log.i(TAG, "openGoogleMarket -> pkgName -> " + pkgName);
        /*
        打开谷歌商店详情，包名运行时获取
         */

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName));
            // Pinning the Play Store package makes startActivityForResult throw when the store is
            // missing, which sends control to the browser fallback.
            intent.setPackage("com.android.vending");
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Log.i(TAG, "gp store not installed  -> to web url");
            e.printStackTrace();
            // The fallback keeps the same request code, so the return is reported in the same way.
            openWebInstUrl(context, pkgName, requestCode);
        }

    }

    /**
     * Without a target package, any app that can view the URL may handle it, usually a browser.
     */
    private void openWebInstUrl(AppCompatActivity context, String appPkg, int requestCode) {
        context.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + appPkg)), requestCode);
    }

    /**
     * 获取当前应用的包名
     *
     * @param context
     * @return
     */
    public static synchronized String getPackageName(Context context) {

        // Returns the package name from PackageManager, which matches context.getPackageName(), or
        // an empty string if the lookup throws.
        try{
            PackageManager packageManager  = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;

        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }


}
