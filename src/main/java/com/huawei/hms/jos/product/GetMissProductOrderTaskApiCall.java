/*
 * Completes a task with a list of ProductOrderInfo when the reply's status and error codes are
 * both 0. Otherwise it completes with an ApiException carrying the service's code and reason. The
 * body is handed to GameHmsClient.parseProductOrderInfo, and each row of the returned buffer is
 * copied into a plain list in row order. The exit report is sent after the task completes.
 */
package com.huawei.hms.jos.product;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.GameReportInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the service's array of orders into ProductOrderInfo objects through the client's order
 * rows; an empty or unreadable array gives an empty list.
 */
public class GetMissProductOrderTaskApiCall extends TaskApiCall<GameHmsClient, List<ProductOrderInfo>> {
    GetMissProductOrderTaskApiCall(String uri, String jsonReq, String transactionId) {
        super(uri, jsonReq, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String body, TaskCompletionSource<List<ProductOrderInfo>> taskCompletionSource) {
        HMSLog.i("GetMissProductOrderTaskApiCall", "onResult " + responseErrorCode.getErrorCode());
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0) {
            List<ProductOrderInfo> orders = new ArrayList<>();
            ProductOrderBuffer buffer = client.parseProductOrderInfo(body);
            // A null buffer skips the loop. buffer.get builds a new ProductOrderInfo from each
            // row, so the list holds separate objects rather than views onto the buffer.
            for (int i = 0; buffer != null && i < buffer.getCount(); i++) {
                orders.add(buffer.get(i));
            }
            taskCompletionSource.setResult(orders);
        } else {
            taskCompletionSource.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        }
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), GameReportInfo.getReportInfo(client.getContext()));
    }
}
