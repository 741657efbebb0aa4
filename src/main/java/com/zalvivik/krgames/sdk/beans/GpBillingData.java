/*
 * Pairs the signature string of a purchase with its response data string. The pair is what
 * IKRSdkListener.onPayResult receives. Both fields can be replaced after construction.
 */
package com.zalvivik.krgames.sdk.beans;

public class GpBillingData {
    private String signture;
    private String responseData;

    public GpBillingData(String signture, String responseData) {
        this.signture = signture;
        this.responseData = responseData;
    }

    public String getSignture() {
        return signture;
    }

    public void setSignture(String signture) {
        this.signture = signture;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }
}
