package com.huawei.hms.jos.product;

import com.huawei.hms.support.log.HMSLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product order; missing fields are "".
 */
public class ProductOrderInfo {
    private String tradeId = "";

    private String productNo = "";

    private String orderId = "";

    private String sign = "";

    ProductOrderInfo(String tradeId, String productNo, String orderId, String sign) {
        this.tradeId = tradeId;
        this.productNo = productNo;
        this.orderId = orderId;
        this.sign = sign;
    }

    ProductOrderInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            tradeId = jsonObject.optString("tradeId");
            productNo = jsonObject.optString("productNo");
            orderId = jsonObject.optString("orderId");
            sign = jsonObject.optString("sign");
        } catch (JSONException e) {
            HMSLog.e("ProductOrderInfo", "ProductOrderInfo from json meet exception");
        }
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
