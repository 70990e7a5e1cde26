/*
 * Carries an order's subject, id and count to OnPayPlugin. PluginsTest expects these in the
 * GameReportHelper purchase event, e.g. "60 gems", "o1", 3.
 */
package com.fenrotec.entity;

/**
 * The game's order, handed to OnPayPlugin.
 */
public class QGOrderInfo {
    private String orderSubject;
    private String productOrderId;
    /**
     * Left at 0 when never set.
     */
    private int count;

    public String getOrderSubject() {
        return orderSubject;
    }

    public void setOrderSubject(String orderSubject) {
        this.orderSubject = orderSubject;
    }

    public String getProductOrderId() {
        return productOrderId;
    }

    public void setProductOrderId(String productOrderId) {
        this.productOrderId = productOrderId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
