/*
 * Client offering two asynchronous ways to fetch game metadata as a GameSummary task. Each method
 * first reports an analytics entry and keeps its transaction id, then checks access. If access
 * fails, it returns an already-failed task. Otherwise it builds a JSON request with the base
 * fields and hands a task API call to doGameServiceBusiness. The call object carries the
 * transaction id, so it can report the matching exit when the response arrives.
 */
package com.huawei.hms.jos.games.gamesummary;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.GameSummaryClient;
import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.support.api.game.report.GameReportInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import org.json.JSONObject;

public class GameSummaryClientImpl extends GamesBaseClientImpl implements GameSummaryClient
{

    /**
     *
     * @param activity activity
     * @param authHuaweiId 华为登录成功之后返回的实体类
     */
    public GameSummaryClientImpl(Activity activity, AuthHuaweiId authHuaweiId)
    {
        super(activity, authHuaweiId);
    }

    /**
     *
     * @param context context
     * @param authHuaweiId 华为登录成功之后返回的实体类
     */
    public GameSummaryClientImpl(Context context, AuthHuaweiId authHuaweiId)
    {
        super(context, authHuaweiId);
    }

    /**
     *
     * @return 获取游戏异步接口
     */
    @Override
    public Task<GameSummary> getLocalGameSummary()
    {
        String uri = "game.getCurrentGameMetadata";
        // The entry is reported before the access check. When the check fails, no call object is
        // created, so that call's exit report never runs.
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), uri, GameReportInfo.getReportParam(getContext()));

        ApiException errEx = checkAccess();
        if (errEx != null)
        {
            // An access failure is delivered through the returned task instead of being thrown, so
            // callers handle it with the same listeners as a service error.
            TaskCompletionSource<GameSummary> tsc = new TaskCompletionSource<>();
            tsc.setException(errEx);
            return tsc.getTask();
        }
        else
        {
            JSONObject bodyJson = new JSONObject();
            // The object returned by attachBaseRequest is what gets serialized as the request
            // body.
            bodyJson = attachBaseRequest(bodyJson);

            GetLocalGameSummaryTaskApiCall taskApiCall = new GetLocalGameSummaryTaskApiCall(uri, bodyJson.toString(), transactionId);
            return doGameServiceBusiness(taskApiCall);
        }
    }

    @Override
    public Task<GameSummary> getGameSummary()
    {
        // Same flow as getLocalGameSummary; only the service uri and the call class that parses
        // the reply differ.
        String uri = "game.loadGameMetadata";
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), uri, GameReportInfo.getReportParam(getContext()));

        ApiException errEx = checkAccess();
        if (errEx != null)
        {
            TaskCompletionSource<GameSummary> tsc = new TaskCompletionSource<>();
            tsc.setException(errEx);
            return tsc.getTask();
        }
        else
        {
            JSONObject bodyJson = new JSONObject();
            bodyJson = attachBaseRequest(bodyJson);

            GetGameSummaryTaskApiCall taskApiCall = new GetGameSummaryTaskApiCall(uri, bodyJson.toString(), transactionId);
            return doGameServiceBusiness(taskApiCall);
        }
    }

}
