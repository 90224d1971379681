/*
 * Turns the reply to an archive-list request into a list of ArchiveSummary objects. On a success
 * reply, the body is parsed as a JSON array with one summary per element. If the body is empty,
 * the array is empty or the parse fails, the task succeeds with null instead of a list. A non-zero
 * code fails the task with an ApiException. Both branches report the exit to HiAnalytics.
 */
package com.huawei.hms.jos.games.archive;

import android.text.TextUtils;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.Constant;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.report.GameReportInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ArchiveLoadTaskApiCall extends TaskApiCall<GameHmsClient, List<ArchiveSummary>> {

    public ArchiveLoadTaskApiCall(String uri, String jsonReq, String transactionId) {
        super(uri, jsonReq, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String responseBody,
        TaskCompletionSource<List<ArchiveSummary>> taskCompletionSource) {
        HMSLog.i("ArchiveMetadataTaskApiCall", "ArchiveMetadataTaskApiCall onResult " + responseErrorCode.getErrorCode());

        // Both branches of the inner null check pass summaries to setResult, so a null list simply
        // becomes a null result.
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0) {
            List<ArchiveSummary> summaries = parsArchiveSummaryFromJSONArray(responseBody);
            if (null != summaries) {
                taskCompletionSource.setResult(summaries);
            } else {
                taskCompletionSource.setResult(null);
            }
            // The same report call appears in both branches, so each reply is reported once, after
            // the task is completed.
            HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(),
                responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(),
                GameReportInfo.getVersion(client.getContext()));
        } else {
            taskCompletionSource
                .setException(new ApiException(new Status(responseErrorCode.getErrorCode(),
                    responseErrorCode.getErrorReason())));
            HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(),
                responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(),
                GameReportInfo.getVersion(client.getContext()));
        }
    }

    /**
     * Public and static, so it can parse a summary array without a call instance. It returns null,
     * never an empty list, when there is nothing to return. Any JSONException while parsing drops
     * the whole list, including elements that were already parsed.
     */
    public static List<ArchiveSummary> parsArchiveSummaryFromJSONArray(String responseBody) {
        if (TextUtils.isEmpty(responseBody)) {
            HMSLog.w("ArchiveMetadataTaskApiCall", "parsArchiveMetadataFromJSONObject body is null");
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(responseBody);
            // An empty array "[]" yields null, the same as an empty body.
            if (jsonArray.length() <= 0) {
                return null;
            }
            List<ArchiveSummary> archiveArrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is read with getString and given to ArchiveSummary's string
                // constructor. The list keeps the array's order.
                String summaryJson = jsonArray.getString(i);
                ArchiveSummary summary = new ArchiveSummary(summaryJson);
                archiveArrayList.add(summary);

            }
            return archiveArrayList;

        } catch (JSONException e) {
            HMSLog.e("ArchiveMetadataTaskApiCall", "parsePlayer from json meet excveption");
            return null;
        }
    }

    @Override
    public int getMinApkVersion() {
        return Constant.APP_HMS_VERSION_4_0_0;
    }
}
