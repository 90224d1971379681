/*
 * One call, given a Context, returns a Task that completes with the list of orders.
 */
package com.huawei.hms.jos.product;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.HuaweiApiInterface;

import java.util.List;

/**
 * Product orders that were paid but not yet delivered to the player.
 */
public interface ProductClient extends HuaweiApiInterface {
    Task<List<ProductOrderInfo>> getMissProductOrder(Context context);
}
