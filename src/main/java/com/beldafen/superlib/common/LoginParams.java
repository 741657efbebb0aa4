package com.beldafen.superlib.common;

/**
 * 开放的登录的参数
 */
public class LoginParams {
}
