package com.huawei.hms.jos.product;

import android.text.TextUtils;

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

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Turns the service's array of orders into ProductOrderInfo objects; an empty body gives an empty
 * list.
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
            try {
                JSONArray array = new JSONArray(TextUtils.isEmpty(body) ? "[]" : body);
                for (int i = 0; i < array.length(); i++) {
                    orders.add(new ProductOrderInfo(array.getString(i)));
                }
                taskCompletionSource.setResult(orders);
            } catch (JSONException e) {
                taskCompletionSource.setException(new ApiException(new Status(7001, "order list is not json")));
            }
        } else {
            taskCompletionSource.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        }
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), GameReportInfo.getReportInfo(client.getContext()));
    }
}
