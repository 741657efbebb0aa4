/*
 * Builds the exit confirmation dialog. The Builder constructor creates the dialog with a style
 * found by name, inflates its layout and attaches it. create(ExitClick) then wires the confirm and
 * cancel buttons, sets the cancel rules and returns the same dialog instance. Each button first
 * dismisses the dialog and then reports true or false to the callback. Cancelling with the back
 * key closes the dialog without calling the callback.
 */
package com.zalvivik.krgames.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvivik.krgames.sdk.utils.ResourceUtils;

public class ExitDialog extends Dialog {
    public ExitDialog(Context context) {
        super(context);
    }

    public ExitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder{
        private Context context;
        private ExitDialog dialog;
        private View layout;
        public Builder(Context context){
            this.context = context;
            // The style name is shared with PermissionDialog, so changing that style changes both
            // dialogs.
            dialog = new ExitDialog(context, ResourceUtils.getStyleId(context, "KR_PermissionDialog"));
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate
                    (ResourceUtils.getLayoutId(context, "kr_exit_dialog"), null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        /**
         * Calling this again on the same Builder rewires both buttons to the new callback and
         * returns the same dialog.
         */
        public ExitDialog create(ExitClick dlgClick){
            layout.findViewById(ResourceUtils.getId(context, "kr_exit_game_confirm_btn")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, so the callback sees it
                    // already closed.
                    dialog.dismiss();
                    dlgClick.onClick(true);
                }
            });
            layout.findViewById(ResourceUtils.getId(context, "kr_exit_game_cancel_btn")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dlgClick.onClick(false);
                }
            });
            create();
            return dialog;
        }

        private void create() {
            dialog.setContentView(layout);
            // Back-key cancel is allowed. No cancel listener is set, so that path never reaches
            // the ExitClick callback.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

}
