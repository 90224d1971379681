/*
 * Asks the games service for a list of product orders. It records an analytics entry, then checks
 * initialisation and returns a task that has already failed with that exception if the check
 * fails. Otherwise it sends the base request JSON through doWrite with an api call named
 * "jos.getMissProductOrder".
 */
package com.huawei.hms.jos.product;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.support.api.game.util.GameReportInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;

import java.util.List;

import org.json.JSONObject;

public class ProductClientImpl extends GamesBaseClientImpl implements ProductClient{
    public ProductClientImpl(Context context) {
        super(context, null);
    }

    @Override
    public Task<List<ProductOrderInfo>> getMissProductOrder(Context context) {
        String reportId = HiAnalyticsClient.reportEntry(getContext(), "jos.getMissProductOrder", GameReportInfo.getReportInfo(getContext()));
        // A non-null result means the client cannot call yet, so no request is built.
        ApiException apiException = checkInit();
        if (apiException != null) {
            TaskCompletionSource<List<ProductOrderInfo>> completionSource = new TaskCompletionSource<>();
            completionSource.setException(apiException);
            return completionSource.getTask();
        }
        // The body holds only what attachBaseRequest adds to an empty object.
        JSONObject requestBody = attachBaseRequest(new JSONObject());
        // The reportId from the entry above goes with the call.
        return doWrite(new GetMissProductOrderTaskApiCall("jos.getMissProductOrder", requestBody.toString(), reportId));
    }
}
