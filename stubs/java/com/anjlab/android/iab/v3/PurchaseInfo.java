// Stand-in for the anjlab Android In-App Billing library's PurchaseInfo: the purchase data JSON
// and its signature as the store returned them.
package com.anjlab.android.iab.v3;

public class PurchaseInfo {

    public final String responseData;
    public final String signature;

    PurchaseInfo(String responseData, String signature) {
        this.responseData = responseData;
        this.signature = signature;
    }
}
