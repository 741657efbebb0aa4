/*
 * Collects one payment request through setters before it goes to a channel. Only productId, price,
 * productName and cpOrderNo have getters. Those four are the values DemoUtils.pay reads to build
 * its dialog text and the OrderData it reports. The other fields are write-only here.
 */
package com.beldafen.superlib.common;

/**
 * Payment request handed to the channel; price is in hundredths of the currency unit.
 */
public class PayParams {
    private String productId;
    /**
     * Kept as a whole number of hundredths, so for example 199 stands for 1.99 units. DemoUtils
     * shows this number raw, with its unit suffix.
     */
    private int price;
    private String productName;
    private String productDesc;
    private String cpOrderNo;
    private String extension;
    private String accountId;
    private String roleId;
    /**
     * The server id is text here, though GameRoleInfo keeps its server id as an int.
     */
    private String serverId;
    /**
     * The role level is an int here, though GameRoleInfo keeps the role level as text.
     */
    private int roleLevel;
    private String serverName;
    private String roleName;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public void setCpOrderNo(String cpOrderNo) {
        this.cpOrderNo = cpOrderNo;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
