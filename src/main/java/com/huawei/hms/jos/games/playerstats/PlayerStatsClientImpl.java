/*
 * Requests player statistics from the games service. The caller's real-time flag goes into a JSON
 * request together with the base fields from attachBaseRequest. The request is sent through
 * doGameServiceBusiness inside a PlayerStatsTaskApiCall, which turns the reply into a
 * GamePlayerStatistics. If access is refused, the returned Task has already failed.
 */
package com.huawei.hms.jos.games.playerstats;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.support.api.game.report.GameReportInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.Checker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to process requests for obtaining game player statistics.
 *
 */
public class PlayerStatsClientImpl extends GamesBaseClientImpl implements GamePlayerStatisticsClient {
    public PlayerStatsClientImpl(Activity activity, AuthHuaweiId authHuaweiId) {
        super(activity, authHuaweiId);
    }

    @Override
    public Task<GamePlayerStatistics> getGamePlayerStatistics(boolean isRealTime) {
        // The analytics event name is "game.loadGamePlayerStats", which matches the operation name
        // passed to the call object below.
        String transactionId = HiAnalyticsClient.reportEntry(this.getContext(), "game.loadGamePlayerStats", GameReportInfo.getReportVersion(getContext()));
        Checker.checkNonNull(isRealTime);
        ApiException exception = checkAccess();
        if (exception != null) {
            TaskCompletionSource<GamePlayerStatistics> taskCompletionSource = new TaskCompletionSource<>();
            taskCompletionSource.setException(exception);
            return taskCompletionSource.getTask();
        }

        JSONObject jsonReq = new JSONObject();
        try {
            // Unlike the other requests, the flag is added before attachBaseRequest, so the base
            // fields are merged into an object that already holds isRealTime.
            jsonReq.put("isRealTime", isRealTime);
        } catch (JSONException jsonEx) {
            // A failure here is only logged; the request is still built and sent without the flag.
            HMSLog.e("GamePlayerStatisticsClientImpl", "getGamePlayerStatistics create jsonReq failed, isRealTime:" + isRealTime);
        }
        jsonReq = attachBaseRequest(jsonReq);

        // Sends through doGameServiceBusiness, whereas the player calls use doWrite.
        return doGameServiceBusiness(new PlayerStatsTaskApiCall("game.loadGamePlayerStats", jsonReq.toString(), transactionId));
    }
}
