// Stand-in for the anjlab Android In-App Billing library's BillingProcessor. It answers unpaid:
// purchase starts an activity for result under PURCHASE_FLOW_REQUEST_CODE, and only a result
// Intent whose extras carry RESPONSE_CODE 0, INAPP_PURCHASE_DATA (JSON with "productId") and
// INAPP_DATA_SIGNATURE makes a purchase; any other answer is a billing error.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {

    private static final String TAG = "BillingProcessor";
    public static final int PURCHASE_FLOW_REQUEST_CODE = 32459;
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private final IBillingHandler handler;
    private final Set<String> owned = new HashSet<String>();
    private boolean initialized;

    private BillingProcessor(IBillingHandler handler) {
        this.handler = handler;
    }

    public static BillingProcessor newBillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        Log.i(TAG, "newBillingProcessor");
        return new BillingProcessor(handler);
    }

    /**
     * Always true in this stub, whereas the library checks whether a Play billing service can be
     * bound on the device.
     */
    public static boolean isIabServiceAvailable(Context context) {
        return true;
    }

    /**
     * Calls onBillingInitialized before returning, whereas in the library the handler hears of it
     * only once the billing service has connected.
     */
    public void initialize() {
        Log.i(TAG, "initialize");
        initialized = true;
        handler.onBillingInitialized();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void purchase(Activity activity, String productId, String developerPayload) {
        Log.i(TAG, "purchase: " + productId + " " + developerPayload);
        Intent intent = new Intent(ACTION_PURCHASE)
                .putExtra(EXTRA_PRODUCT_ID, productId)
                .putExtra(EXTRA_DEVELOPER_PAYLOAD, developerPayload);
        activity.startActivityForResult(intent, PURCHASE_FLOW_REQUEST_CODE);
    }

    /**
     * Takes the product id from the purchase JSON without checking INAPP_DATA_SIGNATURE against
     * the license key, which newBillingProcessor here ignores; the library verifies that
     * signature.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "handleActivityResult: " + requestCode + " " + resultCode);
        if (requestCode != PURCHASE_FLOW_REQUEST_CODE) {
            return false;
        }
        int responseCode = data != null && data.hasExtra(RESPONSE_CODE)
                ? data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ERROR)
                : resultCode == Activity.RESULT_CANCELED ? BILLING_RESPONSE_RESULT_USER_CANCELED : BILLING_RESPONSE_RESULT_ERROR;
        String purchaseData = data == null ? null : data.getStringExtra(INAPP_PURCHASE_DATA);
        if (resultCode != Activity.RESULT_OK || responseCode != BILLING_RESPONSE_RESULT_OK || purchaseData == null) {
            handler.onBillingError(responseCode, null);
            return true;
        }
        String productId;
        try {
            productId = new JSONObject(purchaseData).getString("productId");
        } catch (JSONException e) {
            handler.onBillingError(BILLING_RESPONSE_RESULT_ERROR, e);
            return true;
        }
        owned.add(productId);
        handler.onProductPurchased(productId, new TransactionDetails(new PurchaseInfo(purchaseData, data.getStringExtra(INAPP_DATA_SIGNATURE))));
        return true;
    }

    public boolean consumePurchase(String productId) {
        boolean consumed = owned.remove(productId);
        Log.i(TAG, "consumePurchase: " + productId + " " + consumed);
        return consumed;
    }

    public void release() {
        Log.i(TAG, "release");
        initialized = false;
    }
}
