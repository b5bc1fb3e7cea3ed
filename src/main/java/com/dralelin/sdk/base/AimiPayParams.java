/*
 * A mutable pay request filled in by the game; the amount stays a string, and the order id is set
 * only after the order server accepts an order.
 */
package com.dralelin.sdk.base;

public class AimiPayParams {
    private String amount;
    private String productId;
    private String productName;
    /**
     * Null until AimiProxy.getOrderAndPay stores the server's id; a payment made without ordering
     * reports it as null.
     */
    private String orderId;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
