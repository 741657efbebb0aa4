/*
 * Receives the exit dialog's answer: true for confirm, false for cancel.
 */
package com.zalvivik.krgames.sdk.dialog;

public interface ExitClick {
    void onClick(boolean confirmed);
}
