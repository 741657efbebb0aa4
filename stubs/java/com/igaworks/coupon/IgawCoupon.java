// Stand-in for the IGAWorks coupon SDK's IgawCoupon: a dialog asks for a code. There is no coupon
// server here, so every code is answered as not valid.
package com.igaworks.coupon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.igaworks.coupon.interfaces.CouponCallbackListener;
import com.igaworks.coupon.model.ValidationResultModel;

public class IgawCoupon {
    private static final String TAG = "IgawCoupon";

    public static void showCouponDialog(Context context, boolean option, final CouponCallbackListener listener) {
        Log.i(TAG, "showCouponDialog " + option);
        final EditText code = new EditText(context);
        code.setHint("Coupon code");
        new AlertDialog.Builder(context)
                .setTitle("Coupon")
                .setView(code)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(TAG, "validate " + code.getText());
                        listener.run((Dialog) dialog, new ValidationResultModel(false, "Invalid coupon (no coupon server)"));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
