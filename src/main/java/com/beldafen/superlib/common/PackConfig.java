package com.beldafen.superlib.common;

/**
 * 打包配置
 */
public class PackConfig {
    /**
     * 屏幕方向
     */
    public static int SCREEN_ORIENTATION;


}
