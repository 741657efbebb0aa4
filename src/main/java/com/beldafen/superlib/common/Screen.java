package com.beldafen.superlib.common;

/** 屏幕方向 */
public class Screen {
    /** 横屏 */
    public static final int LANDSCAPE = 0;

    /** 竖屏 */
    public static final int PORTRAIT = 1;
}
