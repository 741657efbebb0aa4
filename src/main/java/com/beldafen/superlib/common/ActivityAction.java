/*
 * Enumerates activity lifecycle events plus key-up, back-press, result and configuration-change
 * events.
 */
package com.beldafen.superlib.common;

/**
 * Activity
 * 的生命周期;
 */
public enum ActivityAction {
    START, PAUSE, RESUME, RESTART, KEYUP, NEWINTENT, STOP, DESTORY,ACTIVITY_RESULT,BACK_PRESSED, CONFIG_CHANGED
}
