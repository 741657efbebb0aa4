/*
 * Fakes a channel so the game's flow can run with no real SDK behind it. One eagerly built
 * instance stores the listener given to init. login and pay each show a dialog that cannot be
 * dismissed without a button. Each dialog then reports exactly one result to that stored listener,
 * and only when a button is tapped, after the method has returned.
 */
package com.beldafen.superlib.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.beldafen.superlib.common.ChannelConfig;
import com.beldafen.superlib.common.InitResult;
import com.beldafen.superlib.common.LoginResult;
import com.beldafen.superlib.common.OrderData;
import com.beldafen.superlib.common.PackSdkCode;
import com.beldafen.superlib.common.PayParams;
import com.beldafen.superlib.listener.IPackSdkListener;

/**
 * The demo channel: init always succeeds; login and pay ask in a dialog whether to succeed or
 * cancel. init must run first.
 */
public class DemoUtils {

    private static DemoUtils demoUtils = new DemoUtils();

    /**
     * Set only by init. The button handlers in login and pay read this field when they are tapped,
     * so they need init to have run before then.
     */
    private IPackSdkListener listener;

    public static DemoUtils getInstance() {
        return demoUtils;
    }

    public void init(Activity activity, ChannelConfig channelConfig, IPackSdkListener listener) {
        this.listener = listener;
        // Reports on the caller's thread before init returns, so the listener must be ready to
        // take the result during the call.
        listener.onInitResult(PackSdkCode.INIT_SUCCESS, "INIT_SUCCESS",
                new InitResult(channelConfig.getChannel(), false));
    }

    /**
     * Success logs in the demo account demo_uid.
     */
    public void login(Activity activity) {
        // setCancelable(false) keeps the back key and taps outside the dialog from closing it.
        // Without it, the dialog could close with no listener call at all.
        new AlertDialog.Builder(activity)
                .setTitle("Demo 登录")
                .setMessage("账号: demo")
                .setCancelable(false)
                .setPositiveButton("登录成功", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginResult loginResult = new LoginResult();
                        loginResult.setSid("demo_sid");
                        loginResult.setUid("demo_uid");
                        loginResult.setUname("demo");
                        // The sid, uid and name are fixed, so every demo login yields the same
                        // account. The data field stays null.
                        listener.onLoginResult(PackSdkCode.LOGIN_SUCCESS, "LOGIN_SUCCESS", loginResult);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel passes null as the result, so a listener must check the code
                        // before it reads the LoginResult.
                        listener.onLoginResult(PackSdkCode.LOGIN_CANCEL, "LOGIN_CANCEL", null);
                    }
                })
                .show();
    }

    /**
     * payParams is final so the button handlers can reach it. It is read when a button is tapped,
     * not when pay is called.
     */
    public void pay(Activity activity, final PayParams payParams) {
        new AlertDialog.Builder(activity)
                .setTitle("Demo 支付")
                .setMessage(payParams.getProductName() + " (" + payParams.getPrice() + "分)")
                .setCancelable(false)
                .setPositiveButton("支付成功", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order copies the request's order number, product id and price
                        // unchanged. A price of 600 appears in the dialog as 600 and reaches the
                        // listener as 600.
                        listener.onPayResult(PackSdkCode.PAY_SUCCESS, "PAY_SUCCESS", new OrderData(
                                payParams.getCpOrderNo(), payParams.getProductId(), payParams.getPrice()));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel passes null as the OrderData, just as a cancelled login passes no
                        // LoginResult.
                        listener.onPayResult(PackSdkCode.PAY_CANCEL, "PAY_CANCEL", null);
                    }
                })
                .show();
    }
}
