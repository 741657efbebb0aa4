/*
 * Result codes for listener callbacks, grouped by operation: init, login, logout, pay, user info,
 * exit, user center and account switching. FunThPackSdk sends INIT_FAILURE itself when init
 * throws.
 */
package com.beldafen.superlib.common;

public enum PackSdkCode {

    //initialize
    INIT_SUCCESS,
    INIT_FAILURE,

    //Login
    LOGIN_SUCCESS,
    LOGIN_FAILUER,
    LOGIN_CANCEL,

    //logout
    LOGOUT_ERROR,
    LOGOUT_SUCCESS,
    LOGOUT_CANCEL,

    //PAY
    PAY_SUCCESS,
    PAY_FAILUER,
    PAY_CANCEL,
    PAY_FINISH,
    PAY_PROCESS,

    NOT_LOGIN, //user not login

    GET_INFO_SUCCESS,
    GET_INFO_FAIL,
    NONE_USERINFO,

    //功能类型 不支持
    NONE_FUNCTION,

    EXIT_SUCCESS,
    EXIT_FAILURE,

    //IntoUCenter
    INTO_UCENTER_SUCCESS,

    //SwitchAccount
    SWITCH_ACCOUNT_SUCCESS,
    SWITCH_ACCOUNT_FAILED,
}
