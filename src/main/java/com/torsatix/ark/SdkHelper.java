/*
 * Connects the game activity and its native layer to the FunKRPackSdk singleton. Static methods
 * forward game requests (login, logout, exit, pay, sharing, rating, event tracking, role reports)
 * to the SDK, turning JSON strings from the game into SDK parameter objects. Three listener
 * objects carry SDK results back to the activity or into GL2JNILib native calls. Every forwarding
 * call and callback reads the static gameActivity, so setContext must run before them, and init
 * must run to register the SDK and activity listeners. Login results reach native code on the UI
 * thread, while logout, a successful account switch and exit each send native a PNM_LOGOUT
 * message.
 */
package com.torsatix.ark;

import android.view.animation.Animation;

import com.beldafen.superlib.FunKRPackSdk;
import com.beldafen.superlib.common.ActivityAction;
import com.beldafen.superlib.common.GameRoleInfo;
import com.beldafen.superlib.common.InitResult;
import com.beldafen.superlib.common.LoginResult;
import com.beldafen.superlib.common.OrderData;
import com.beldafen.superlib.common.PackSdkCode;
import com.beldafen.superlib.common.PayParams;
import com.beldafen.superlib.listener.IActivityCallback;
import com.beldafen.superlib.listener.IPackSdkListener;
import com.beldafen.superlib.listener.ISplashCallback;
import com.torsatix.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkHelper {

    /**
     * Shared by every forwarding method and every listener below, and null until setContext is
     * called, so an SDK callback arriving earlier would hit a null activity.
     */
    private static appGame gameActivity;

    public static void setContext(appGame activity) {
        gameActivity = activity;
    }

    public static void init(appGame context) {
        try {
            // The SDK listener is passed here, and the activity listener is registered only after
            // init has returned without throwing.
            FunKRPackSdk.getInstance().init(context, mSdkCallback);
            FunKRPackSdk.getInstance().setActivityCallback(mActivityCallback);
        } catch (Exception e) {
            // Exceptions are logged and then swallowed, so the caller is not told that init
            // failed, and the activity listener may be left unregistered.
            LogUtil.w("sdk init", e);
        }
    }


    public static void showSplash() {
        //show splash , must set mSplashCallback
        FunKRPackSdk.getInstance().showSplash(gameActivity, mSplashCallback);
    }

    public static void showWebView(String content) {
        try {
            //webview openUrl
            FunKRPackSdk.getInstance().toUrl(gameActivity, content);
        } catch (Exception e) {
            LogUtil.w("showWebView", e);
        }
    }

    /**
     * Expects a JSON object carrying productId, price, productName, productDesc, orderNo,
     * accountId, roleId, serverId, roleLevel, serverName and roleName. A null or blank string does
     * nothing. A missing key or a value of the wrong type throws JSONException, which is logged,
     * and no payment is sent.
     */
    public static void pay(String pckInfo) {
        try {
            if (!isEmpty(pckInfo)) {
                LogUtil.i(pckInfo);
                JSONObject jsonObj = new JSONObject(pckInfo);
                PayParams pp = new PayParams();
                pp.setProductId(jsonObj.getString("productId"));
                // Price comes in whole currency units and is sent in hundredths; the int cast
                // truncates, so 6.0 gives 600 and 12.5 gives 1250.
                int moneyFen = (int) (jsonObj.getDouble("price") * 100);
                pp.setPrice(moneyFen);

                // Text fields may hold literal backslash-u escapes, which unicodeToChinese turns
                // into real characters before they reach the SDK.
                pp.setProductName(unicodeToChinese(jsonObj.getString("productName")));
                pp.setProductDesc(unicodeToChinese(jsonObj.getString("productDesc")));
                pp.setCpOrderNo(jsonObj.getString("orderNo"));
                // The game's order number is sent twice, as the CP order number and as the
                // extension.
                pp.setExtension(pp.getCpOrderNo());
                pp.setAccountId(jsonObj.getString("accountId"));
                // roleId is read as a long (a JSON number or a numeric string) and sent as its
                // decimal string, so a non-numeric value throws here.
                pp.setRoleId(String.valueOf(jsonObj.getLong("roleId")));
                pp.setServerId(jsonObj.getString("serverId"));
                pp.setRoleLevel(jsonObj.getInt("roleLevel"));
                pp.setServerName(unicodeToChinese(jsonObj.getString("serverName")));
                pp.setRoleName(unicodeToChinese(jsonObj.getString("roleName")));
                FunKRPackSdk.getInstance().pay(gameActivity, pp);
            }
        } catch (JSONException e) {
            LogUtil.e("JSONObject", e);
        }

    }

    public static void exit() {
        FunKRPackSdk.getInstance().exit(gameActivity);
    }

    public static void login() {
        FunKRPackSdk.getInstance().login(gameActivity);
    }


    public static void intoUcenter() {
    }

    public static void logout() {
        FunKRPackSdk.getInstance().logout(gameActivity);
    }

    public static void jonQQGroup(String sceneType) {
    }

    public static void shareToFacebook(String gameText) {
        FunKRPackSdk.getInstance().shareImageToFacebook(gameActivity, gameText);
    }

    public static void scoreToGoogle() {
        FunKRPackSdk.getInstance().scoreToGooglePlay(gameActivity);
    }

    /**
     * Expects {"eventName": ..., "data": {...}} with data optional. A null string does nothing.
     * With no data key the event is still sent, with an empty map.
     */
    public static void trackAppsFlyer(String jsonStr) {
        try {
            if (jsonStr != null) {
                JSONObject obj = new JSONObject(jsonStr);
                String eventName = obj.getString("eventName");
                Map<String, Object> eventValue = new HashMap<String, Object>();

                if (obj.has("data")) {
                    // The data value is re-parsed from its string form, so it may be a nested
                    // object or a string that holds one; anything else throws and the event is not
                    // sent.
                    JSONObject dataObj = new JSONObject(obj.get("data").toString());
                    Iterator<String> it = dataObj.keys();
                    // Values are copied as org.json returned them (String, Number, Boolean,
                    // JSONObject, JSONArray), one map entry per key.
                    while (it.hasNext()) {
                        String key = it.next();
                        Object value = dataObj.get(key);
                        eventValue.put(key, value);
                    }
                }
                FunKRPackSdk.getInstance().trackAppsflyerEvent(gameActivity, eventName, eventValue);
            }
        } catch (JSONException e) {
            LogUtil.e("JSONObject", e);
        }

    }

    /**
     * Chooses the report by statType: 1 is role creation, 2 a level-up, 3 entering the game. Any
     * other value is ignored, and parse errors are caught without being logged.
     */
    public static void submitRoleInfo(String jsonStr) {
        try {
            if (jsonStr != null) {
                JSONObject obj = new JSONObject(jsonStr);
                int statType = obj.getInt("statType");
                switch (statType) {
                    case 1:// 创建角色
                        submitCreateNewRoleData(obj);
                        break;
                    case 2:// 角色升级
                        submitRoleLevelUpData(obj);
                        break;
                    case 3:// 进入游戏
                        submitEnterGameData(obj);
                        break;
                }
            }
        } catch (JSONException e) {

        }
    }

    public static void submitEnterGameData(JSONObject jsonObj) {
        try {
            // Each field read can throw JSONException, which stops filling at the first missing or
            // mistyped key and is logged.
            GameRoleInfo roleInfo = new GameRoleInfo();
            roleInfo.setRoleId(String.valueOf(jsonObj.getLong("roleId")));
            roleInfo.setRoleName(jsonObj.getString("roleName"));
            roleInfo.setRoleLevel(String.valueOf(jsonObj.getLong("roleLevel")));
            roleInfo.setServerName(jsonObj.getString("serverName"));
            roleInfo.setServerId(jsonObj.getInt("serverId"));
            roleInfo.setRoleGender(jsonObj.getInt("gender"));
            roleInfo.setPower(String.valueOf(jsonObj.getLong("fightPower")));

        } catch (JSONException e) {
            LogUtil.e("JSONObject", e);
        }
    }

    public static void submitCreateNewRoleData(JSONObject jsonObj) {
        try {
            GameRoleInfo roleInfo = new GameRoleInfo();
            roleInfo.setRoleId(String.valueOf(jsonObj.getLong("roleId")));
            roleInfo.setRoleName(jsonObj.getString("roleName"));
            roleInfo.setRoleLevel(String.valueOf(jsonObj.getLong("roleLevel")));
            roleInfo.setServerName(jsonObj.getString("serverName"));
            roleInfo.setServerId(jsonObj.getInt("serverId"));
            roleInfo.setRoleGender(jsonObj.getInt("gender"));
            // roleCreateTime must fit an int, because getInt is used.
            roleInfo.setRoleCreateTime(jsonObj.getInt("roleCreateTime"));
            // Profession is fixed at id "0" with the name "无" (none), not read from the JSON.
            roleInfo.setRoleProfessionId("0");
            roleInfo.setRoleProfessionName("无");

        } catch (JSONException e) {
            LogUtil.e("JSONObject", e);
        }
    }

    public static void submitRoleLevelUpData(JSONObject jsonObj) {
        try {
            GameRoleInfo roleInfo = new GameRoleInfo();
            // Level-up time is the current wall-clock time in whole seconds since the epoch, cast
            // to int.
            roleInfo.setRoleLevelUpTime((int) (System.currentTimeMillis() / 1000));
            roleInfo.setRoleId(String.valueOf(jsonObj.getLong("roleId")));
            roleInfo.setRoleName(jsonObj.getString("roleName"));
            roleInfo.setRoleLevel(String.valueOf(jsonObj.getLong("roleLevel")));
            roleInfo.setServerName(jsonObj.getString("serverName"));
            roleInfo.setServerId(jsonObj.getInt("serverId"));
            roleInfo.setPower(String.valueOf(jsonObj.getLong("fightPower")));

        } catch (JSONException e) {
            LogUtil.e("JSONObject", e);
        }
    }

    public static void getUserInfo() {
    }

    /**
     * Each listed activity action ends in the same call, onResume on the game activity's mView.
     * Actions not listed are ignored, and a callback arriving before setContext would find
     * gameActivity null.
     */
    private static IActivityCallback mActivityCallback = new IActivityCallback() {
        @Override
        public void onAction(ActivityAction action, String results) {
            switch (action) {
                case CONFIG_CHANGED:
                case ACTIVITY_RESULT:
                case NEWINTENT:
                case RESTART:
                case RESUME:
                case PAUSE:
                case KEYUP:
                case BACK_PRESSED:
                case DESTORY:
                    //gameactivity onResume;
                    gameActivity.mView.onResume();
                    break;
            }
        }
    };


    /**
     * Only the end of the splash animation matters; it tells the activity the logo animation has
     * finished.
     */
    private static ISplashCallback mSplashCallback = new ISplashCallback() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            gameActivity.OnLogoImageViewAnimEnd();
        }
    };

    private static IPackSdkListener mSdkCallback = new IPackSdkListener() {

        @Override
        public void onInitResult(PackSdkCode code, String message, InitResult initResult) {
            // Only INIT_SUCCESS is handled, passing channel, child channel and the user-center and
            // BBS flags to the activity. Any other code is dropped, so the activity hears nothing
            // about a failed init.
            if (code == PackSdkCode.INIT_SUCCESS) {
                String chan_id = initResult.getChannel();
                boolean showUC = initResult.isShowUserCenter();
                boolean showBBS = initResult.isShowBbs();
                String ccid = initResult.getChildChannelId();
                LogUtil.d("sdk onInitResult (初始化成功)");
                gameActivity.onInitResult(chan_id, ccid, showUC, showBBS);
            }
        }

        @Override
        public void onLoginResult(PackSdkCode code, String message, LoginResult loginResult) {
            switch (code) {
                case LOGIN_SUCCESS:
                    final String sid, user_id, user_name;
                    // Null SDK fields become empty strings, so the getBytes calls in the Runnable
                    // never meet null.
                    sid = loginResult.getSid() == null ? "" : loginResult.getSid();
                    user_id = loginResult.getUid() == null ? "" : loginResult.getUid();
                    user_name = loginResult.getUname() == null ? "" : loginResult.getUname();
                    // The native login call is posted to the activity's UI thread. getBytes uses
                    // the platform default charset, which is UTF-8 on Android.
                    gameActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GL2JNILib.nativeDo3rdLogin(user_name.getBytes(), user_id.getBytes(), sid.getBytes());
                        }
                    });
                    break;
                // A cancelled login opens the login screen again at once, so the player stays in
                // login until it succeeds or the SDK reports some other code.
                case LOGIN_CANCEL:
                    gameActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FunKRPackSdk.getInstance().login(gameActivity);
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSwitchAccountResult(PackSdkCode code, String message, LoginResult loginResult) {
            switch (code) {
                case SWITCH_ACCOUNT_SUCCESS:
                    // Native is first told of a logout, and then the new account is logged in, but
                    // only if the SDK supplied a LoginResult.
                    GL2JNILib.nativeNotifyMessage(Common.PNM_LOGOUT, 0, 0, 0);
                    if (loginResult != null) {
                        final String sid, user_id, user_name;
                        sid = loginResult.getSid() == null ? "" : loginResult.getSid();
                        user_id = loginResult.getUid() == null ? "" : loginResult.getUid();
                        user_name = loginResult.getUname() == null ? "" : loginResult.getUname();
                        gameActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GL2JNILib.nativeDo3rdLogin(user_name.getBytes(), user_id.getBytes(), sid.getBytes());
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onLogoutResult(PackSdkCode code, String message) {
            switch (code) {
                case LOGOUT_SUCCESS:
                    GL2JNILib.nativeNotifyMessage(Common.PNM_LOGOUT, 0, 0, 0);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onExitResult(PackSdkCode code, String message) {
            switch (code) {
                case EXIT_SUCCESS:
                    GL2JNILib.nativeNotifyMessage(Common.PNM_LOGOUT, 0, 0, 0);
                    // The process is ended right after native has been notified. Other exit codes
                    // leave the game running.
                    System.exit(0);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPayResult(PackSdkCode code, String message, OrderData orderData) {
            switch (code) {
                default:
                    break;
            }
        }

        @Override
        public void onEventListener(String eventName, String eventData) {
            // Maps the two SDK event names onto native callback constants; any other event name is
            // ignored.
            if ("ShareFinished".equals(eventName)) {
                GL2JNILib.nativeNotifyMessage(Common.XUI_SDK_SHARE_CALLBACK, 0, 0, 0);
            } else if ("ScoreFinished".equals(eventName)) {
                GL2JNILib.nativeNotifyMessage(Common.XUI_SDK_EVALUATE_CALLBACK, 0, 0, 0);
            }
        }
    };


    /**
     * True for null, empty, or whitespace-only strings, for example "  ".
     */
    public static Boolean isEmpty(String str) {
        if (str == null || "".equals(str.trim())) {
            return true;
        }
        return false;
    }

    public static String unicodeToChinese(String utfString) {
        if (isEmpty(utfString)) {
            return "";
        }
        // Group 1 is the whole escape (a backslash, a u, and four hex digits) and group 2 is the
        // four hex digits alone.
        Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher matcher = pattern.matcher(utfString);
        while (matcher.find()) {
            char ch = (char) Integer.parseInt(matcher.group(2), 16);
            utfString = utfString.replace(matcher.group(1), ch + "");
        }
        return utfString;
    }
}
