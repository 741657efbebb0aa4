/*
 * Runs after PermissionDialog.Builder has dismissed its dialog, and receives that dialog.
 */
package com.zalvivik.krgames.sdk.dialog;

import android.app.Dialog;

public interface DlgClick {
    void click(Dialog d);
}
