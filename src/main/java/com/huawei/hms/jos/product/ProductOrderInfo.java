/*
 * An immutable record of four strings with getters only.
 */
package com.huawei.hms.jos.product;

/**
 * One product order; missing fields are "".
 */
public class ProductOrderInfo {
    private final String tradeId;

    private final String productNo;

    private final String orderId;

    private final String sign;

    /**
     * Package-private, so only code in this package, such as ProductOrderBuffer, creates
     * instances; the values are stored exactly as given.
     */
    ProductOrderInfo(String tradeId, String productNo, String orderId, String sign) {
        this.tradeId = tradeId;
        this.productNo = productNo;
        this.orderId = orderId;
        this.sign = sign;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getProductNo() {
        return productNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSign() {
        return sign;
    }
}
