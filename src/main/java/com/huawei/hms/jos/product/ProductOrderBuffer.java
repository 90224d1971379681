/*
 * Turns each row of a DataHolder into a ProductOrderInfo by reading four string columns through a
 * private DataBufferRef subclass.
 */
package com.huawei.hms.jos.product;

import com.huawei.hms.common.data.AbstractDataBuffer;
import com.huawei.hms.common.data.DataHolder;
import com.huawei.hms.common.data.DataBufferRef;

/**
 * Product orders in the rows GameHmsClient.parseProductOrderInfo builds.
 */
public final class ProductOrderBuffer extends AbstractDataBuffer<ProductOrderInfo> {
    public ProductOrderBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    @Override
    public ProductOrderInfo get(int position) {
        // Each call reads the row anew and returns a separate immutable object.
        return new Row(mDataHolder, position).toInfo();
    }

    private static final class Row extends DataBufferRef {
        Row(DataHolder dataHolder, int row) {
            super(dataHolder, row);
        }

        ProductOrderInfo toInfo() {
            return new ProductOrderInfo(getString("trade_id"), getString("product_no"), getString("order_id"), getString("sign"));
        }
    }
}
