/*
 * Holds one purchase request as four text fields with matching setters and getters. Since price is
 * a String rather than an int, a caller holding an amount such as 600 must turn it into "600"
 * itself. No setter checks the format.
 */
package com.zalvivik.krgames.sdk.beans;

/**
 * One purchase request. price is the text of the price in hundredths.
 */
public class PayData {
    private String cpOrderId;
    private String productName;
    private String price;
    private String productId;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
