/*
 * Holds a signature string and a response-data string as a mutable pair; the constructor sets
 * both, and each has its own getter and setter.
 */
package com.beldafen.googleplay.sdk;

public class GpPayData {

    private String signture;
    private String responseData;
    private String cpOrderId;

    public GpPayData(String signture,  String responseData) {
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
