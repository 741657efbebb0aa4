/*
 * Callbacks the SDK uses to report each operation back to the game. Most carry a KRSdkCode and a
 * message, while binding and events use their own argument types. onStartScreenshotClick is the
 * only one that returns a value to its caller.
 */
package com.zalvivik.krgames.sdk.beans;

public interface IKRSdkListener {
    void onInitResult(KRSdkCode krSdkCode, String message);
    void onLoginResult(KRSdkCode status, String message, KRLoginResult krLoginResult);
    void onPayResult(KRSdkCode payStatus, String msg, GpBillingData responseData);
    void onLogoutResult(KRSdkCode logoutStatus, String msg);
    void onExitResult(KRSdkCode exitStatus, String msg);
    void onAccountBindResult(BindAccountResult bindAccountResult);
    void onEventResult(String event, String parameters);
    void onSwitchAccountResult(KRSdkCode status, String message, KRLoginResult krLoginResult);
    void onUseCouponResult(KRSdkCode status, String message);
    String onStartScreenshotClick();
}
