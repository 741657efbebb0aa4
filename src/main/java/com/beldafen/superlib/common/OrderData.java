/*
 * Carries a finished order with its values fixed by the constructor. The class has only getters,
 * so a listener that receives it cannot change the order number, product id or price.
 */
package com.beldafen.superlib.common;

/**
 * A finished order as reported with PAY_SUCCESS.
 */
public class OrderData {
    private String cpOrderNo;
    private String productId;
    private int price;

    public OrderData(String cpOrderNo, String productId, int price) {
        this.cpOrderNo = cpOrderNo;
        this.productId = productId;
        this.price = price;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getProductId() {
        return productId;
    }

    public int getPrice() {
        return price;
    }
}
