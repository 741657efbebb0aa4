package com.zalvivik.krgames.sdk.beans;

/**
 * Result codes grouped by operation. Exit has success and cancel, and login also has cancel.
 */
public enum KRSdkCode {
    LOGIN_SUCCESS,//登录成功
    LOGIN_FAILED,//登录失败
    LOGIN_CANCEL,//登录取消
    USE_COUPON_SUCCESS,//兑换码成功
    USE_COUPON_FAILED,//兑换码失败
    EXIT_SUCCESS,//离开游戏确定
    EXIT_CANCEL,//离开游戏取消
    LOGOUT_SUCCESS,//登出成功
    LOGOUT_FAILED,//登出失败
    INIT_SUCCESS,//初始化成功
    INIT_FAILED,//初始化失败
    PAY_SUCCESS,//支付成功
    PAY_FAILED,//支付失败
    SWITCH_ACCOUNT_SUCCESS,//切换账号成功
    SWITCH_ACCOUNT_FAILED,//切换账号失败
}
