package com.beldafen.superlib.listener;

import com.beldafen.superlib.common.InitResult;
import com.beldafen.superlib.common.LoginResult;
import com.beldafen.superlib.common.OrderData;
import com.beldafen.superlib.common.PackSdkCode;

/**
 * The game's side of a channel: every channel result arrives here.
 */
public interface IPackSdkListener {

    void onInitResult(PackSdkCode code, String message, InitResult initResult);

    void onLoginResult(PackSdkCode code, String message, LoginResult loginResult);

    void onSwitchAccountResult(PackSdkCode code, String message, LoginResult loginResult);

    void onLogoutResult(PackSdkCode code, String message);

    void onExitResult(PackSdkCode code, String message);

    void onPayResult(PackSdkCode code, String message, OrderData orderData);

    /**
     * Named channel events, such as "ShareFinished" and "ScoreFinished".
     */
    void onEventListener(String eventName, String eventData);
}
