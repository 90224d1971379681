/*
 * Fetches all ranking summaries in one call. After logging and reporting the exit, a response
 * whose status and error codes are both 0 is read as a JSON array. Each entry becomes a Ranking,
 * kept in array order. The resulting list completes the task, and nonzero codes fail it with the
 * service's error code and reason.
 */
package com.huawei.hms.jos.games.ranking;

import android.text.TextUtils;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.Constant;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.ReportInfoUtil;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class GetTotalRankingSummaryApiCall extends TaskApiCall<GameHmsClient, List<Ranking>> {

    GetTotalRankingSummaryApiCall(String uri, String jsonReq, String transactionId) {
        super(uri, jsonReq, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String responseBody,
        TaskCompletionSource<List<Ranking>> completionSource) {
        HMSLog.i("GetTotalRankingSummaryApiCall", "doExecute onResult " + responseErrorCode.getErrorCode());
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(),
            responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(),
            ReportInfoUtil.getReportInfo(client.getContext()));
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0) {
            // parseRankingList returns null for an empty body, an empty array or malformed JSON.
            // That null is set as the task's result, not raised as an exception, so callers must
            // check it.
            List<Ranking> ranking = parseRankingList(responseBody);
            completionSource.setResult(ranking);
        } else {
            Status status = new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason());
            completionSource.setException(new ApiException(status));
        }
    }

    @Override
    public int getMinApkVersion() {
        return Constant.APP_HMS_VERSION_4_0_0;
    }

    /**
     * Each element is read as a string and passed to Ranking.fromJson, so an array of three
     * entries yields a list of three Rankings. A single element that throws JSONException discards
     * the whole list.
     */
    private List<Ranking> parseRankingList(String responseBody) {
        if (TextUtils.isEmpty(responseBody)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(responseBody);
            // An empty array "[]" gives null rather than an empty list, the same value a missing
            // body gives.
            if (jsonArray.length() <= 0) {
                return null;
            }
            List<Ranking> objects = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                objects.add(Ranking.fromJson(jsonArray.getString(i)));
            }
            return objects;
        } catch (JSONException e) {
            // The exception is only logged; the caller receives null and cannot tell a parse error
            // from an empty answer.
            HMSLog.e("GetTotalRankingSummaryApiCall", "parseRankingData from json meet exception");
            return null;
        }
    }
}
