package com.huawei.hms.jos.games.achievement;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.AchievementsClient;
import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.support.api.game.report.GameReportInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.Checker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 为应用提供游戏用户的成就信息 交换数据。
 */
public class AchievementsClientImpl extends GamesBaseClientImpl implements AchievementsClient {

    /**
     * Kept so that the list call can hand the signed-in account to its result handling.
     */
    private AuthHuaweiId authHuaweiId2;

    public AchievementsClientImpl(Activity activity, AuthHuaweiId params) {
        super(activity, params);
        authHuaweiId2 = params;
    }

    /**
     * Fire-and-forget increment of step progress. Nothing is returned, so a failed access check
     * ends the call without telling the caller.
     */
    @Override
    public void grow(String achievementId, int numSteps) {

        String apiName = "game.incrementAchievement";

        // The analytics entry is reported before any check, so every call, even one that returns
        // early, gets a requestId. That id is passed along as the transaction id.
        String requestId = HiAnalyticsClient.reportEntry(getContext(), apiName,
                GameReportInfo.fromContext(getContext()));

        // The id is validated before access is checked and before any request is built.
        Checker.checkNonNull(achievementId);

        // 验证游戏对象是否有效
        ApiException apiException = checkAccess();
        if (apiException != null) {
            return;
        }

        JSONObject jsonReq = new JSONObject();
        try {
            // 设置通用的请求参数
            jsonReq = attachBaseRequest(jsonReq);
            // 设置成就ID
            jsonReq.put("achievementId", achievementId);
            // 设置成就增长步数
            jsonReq.put("numSteps", numSteps);
        } catch (JSONException e) {
            HMSLog.e("AchievementsClientImpl", "increment create jsonReq failed, id:" + achievementId);
        }

        doGameServiceBusiness(
                new GrowTaskApiCall(apiName, jsonReq.toString(), requestId));
    }

    @Override
    public Task<Boolean> growWithResult(String achievementId, int numSteps) {
        String apiName = "game.incrementAchievementImmediate";

        String requestId = HiAnalyticsClient.reportEntry(getContext(), apiName,
                GameReportInfo.fromContext(getContext()));

        // 验证游戏对象是否有效
        ApiException apiException = checkAccess();
        if (apiException != null) {
            // Access failures come back as an already failed Task carrying the ApiException, not
            // as a thrown exception.
            TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
            source.setException(apiException);
            return source.getTask();
        }
        Checker.checkNonNull(achievementId);
        JSONObject jsonReq = new JSONObject();
        try {
            // 设置通用的请求参数
            jsonReq = attachBaseRequest(jsonReq);
            // 设置成就ID
            jsonReq.put("achievementId", achievementId);
            // 设置成就增长步数
            jsonReq.put("numSteps", numSteps);
        } catch (JSONException e) {
            HMSLog.e("AchievementsClientImpl", "incrementImmediate create jsonReq failed, id:" + achievementId);
        }

        return doGameServiceBusiness(
                new GrowWithResultTaskApiCall(apiName, jsonReq.toString(), requestId));
    }

    /**
     * Here the base request fields are attached when the call is created, after forceReload has
     * been put. This call alone also receives the context and the account.
     */
    @Override
    public Task<List<Achievement>> getAchievementList(boolean forceReload) {
        String apiName = "game.loadAchievementList";

        String requestId = HiAnalyticsClient.reportEntry(getContext(), apiName,
                GameReportInfo.fromContext(getContext()));

        Checker.checkNonNull(forceReload);

        // 验证游戏对象是否有效
        ApiException apiException = checkAccess();
        if (apiException != null) {
            TaskCompletionSource<List<Achievement>> source = new TaskCompletionSource<>();
            source.setException(apiException);
            return source.getTask();
        }

        JSONObject jsonReq = new JSONObject();
        try {
            // 设置请求参数
            jsonReq.put("forceReload", forceReload);
        } catch (JSONException e) {
            HMSLog.e("AchievementsClientImpl", "load create jsonReq failed, forceReload:" + forceReload);
        }

        return doGameServiceBusiness(
                new GetAchievementListTaskApiCall(apiName,
                        attachBaseRequest(jsonReq).toString(), getContext(), authHuaweiId2, requestId));
    }

    /**
     * Fire-and-forget reveal request. A failed access check returns silently.
     */
    @Override
    public void visualize(String achievementId) {
        String apiName = "game.revealAchievement";

        String requestId = HiAnalyticsClient.reportEntry(getContext(), apiName,
                GameReportInfo.fromContext(getContext()));

        Checker.checkNonNull(achievementId);

        // 验证游戏对象是否有效
        ApiException apiException = checkAccess();
        if (apiException != null) {
            return;
        }

        JSONObject jsonReq = new JSONObject();
        try {
            // 设置通用的请求参数
            jsonReq = attachBaseRequest(jsonReq);
            // 设置成就ID
            jsonReq.put("achievementId", achievementId);
        } catch (JSONException e) {
            HMSLog.e("AchievementsClientImpl", "reveal create jsonReq failed, id:" + achievementId);
        }

        doGameServiceBusiness(
                new VisualizeTaskApiCall(apiName, jsonReq.toString(), requestId));
    }

    /**
     * Task-returning reveal. An access failure fails the Task, and the service result completes it
     * otherwise.
     */
    @Override
    public Task<Void> visualizeWithResult(String achievementId) {

        String apiName = "game.revealAchievementImmediate";

        String requestId = HiAnalyticsClient.reportEntry(getContext(), apiName,
                GameReportInfo.fromContext(getContext()));

        Checker.checkNonNull(achievementId);

        // 验证游戏对象是否有效
        ApiException apiException = checkAccess();
        if (apiException != null) {
            TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            source.setException(apiException);
            return source.getTask();
        }

        JSONObject jsonReq = new JSONObject();
        try {
            // 设置通用的请求参数
            jsonReq = attachBaseRequest(jsonReq);
            // 设置成就ID
            jsonReq.put("achievementId", achievementId);
        } catch (JSONException e) {
            HMSLog.e("AchievementsClientImpl", "revealImmediate create jsonReq failed, id:" + achievementId);
        }

        return doGameServiceBusiness(
                new VisualizeWithResultTaskApiCall(apiName, jsonReq.toString(), requestId));

    }

    /**
     * Sends numSteps as the achievement's step count via setAchievementSteps, not as an increment
     * as grow does. Access failures return silently.
     */
    @Override
    public void makeSteps(String achievementId, int numSteps) {
        String apiName = "game.setAchievementSteps";

        String requestId = HiAnalyticsClient.reportEntry(getContext(), apiName,
                GameReportInfo.fromContext(getContext()));

        Checker.checkNonNull(achievementId);

        // 验证游戏对象是否有效
        ApiException apiException = checkAccess();
        if (apiException != null) {
            return;
        }

        JSONObject jsonReq = new JSONObject();
        try {
            // 设置通用的请求参数
            jsonReq = attachBaseRequest(jsonReq);
            // 设置成就ID
            jsonReq.put("achievementId", achievementId);
            // 设置成就达成步数
            jsonReq.put("numSteps", numSteps);
        } catch (JSONException e) {
            HMSLog.e("AchievementsClientImpl", "setSteps create jsonReq failed, id:" + achievementId);
        }

        doGameServiceBusiness(
                new MakeStepsTaskApiCall(apiName, jsonReq.toString(), requestId));

    }

    /**
     * Task-returning form of makeSteps. The access failure is delivered through the Task.
     */
    @Override
    public Task<Boolean> makeStepsWithResult(String achievementId, int numSteps) {
        String apiName = "game.setAchievementStepsImmediate";

        String requestId = HiAnalyticsClient.reportEntry(getContext(), apiName,
                GameReportInfo.fromContext(getContext()));

        Checker.checkNonNull(achievementId);

        // 验证游戏对象是否有效
        ApiException apiException = checkAccess();
        if (apiException != null) {
            TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
            source.setException(apiException);
            return source.getTask();
        }

        JSONObject jsonReq = new JSONObject();
        try {
            // 设置通用的请求参数
            jsonReq = attachBaseRequest(jsonReq);
            // 设置成就ID
            jsonReq.put("achievementId", achievementId);
            // 设置成就达成步数
            jsonReq.put("numSteps", numSteps);
        } catch (JSONException e) {
            HMSLog.e("AchievementsClientImpl", "setStepsImmediate create jsonReq failed, id:" + achievementId);
        }

        return doGameServiceBusiness(
                new MakeStepsWithResultTaskApiCall(apiName, jsonReq.toString(), requestId));
    }

    /**
     * Fire-and-forget unlock. A failed access check returns silently.
     */
    @Override
    public void reach(String achievementId) {

        String apiName = "game.unlockAchievement";

        String requestId = HiAnalyticsClient.reportEntry(getContext(), apiName,
                GameReportInfo.fromContext(getContext()));

        Checker.checkNonNull(achievementId);

        // 验证游戏对象是否有效
        ApiException apiException = checkAccess();
        if (apiException != null) {
            return;
        }

        JSONObject jsonReq = new JSONObject();
        try {
            // 设置通用的请求参数
            jsonReq = attachBaseRequest(jsonReq);
            // 设置成就ID
            jsonReq.put("achievementId", achievementId);
        } catch (JSONException e) {
            HMSLog.e("AchievementsClientImpl", "unlock create jsonReq failed, id:" + achievementId);
        }

        doGameServiceBusiness(new ReachTaskApiCall(apiName, jsonReq.toString(), requestId));
    }

    /**
     * Task-returning unlock. The access failure is delivered through the Task.
     */
    @Override
    public Task<Void> reachWithResult(String achievementId) {
        String apiName = "game.unlockAchievementImmediate";

        String requestId = HiAnalyticsClient.reportEntry(getContext(), apiName,
                GameReportInfo.fromContext(getContext()));

        Checker.checkNonNull(achievementId);

        // 验证游戏对象是否有效
        ApiException apiException = checkAccess();
        if (apiException != null) {
            TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            source.setException(apiException);
            return source.getTask();
        }

        JSONObject jsonReq = new JSONObject();
        try {
            // 设置通用的请求参数
            jsonReq = attachBaseRequest(jsonReq);
            // 设置成就ID
            jsonReq.put("achievementId", achievementId);
        } catch (JSONException e) {
            HMSLog.e("AchievementsClientImpl", "unlockImmediate create jsonReq failed, id:" + achievementId);
        }

        return doGameServiceBusiness(
                new ReachWithResultTaskApiCall(apiName, jsonReq.toString(), requestId));
    }

    /**
     * 获取展示玩家成就列表界面的Intent。
     *
     * @return 展示界面的Intent
     */
    @Override
    public Task<Intent> getShowAchievementListIntent() {
        String apiName = "game.getAchievementsIntent";

        String requestId = HiAnalyticsClient.reportEntry(getContext(), apiName,
                GameReportInfo.fromContext(getContext()));

        // 验证游戏对象是否有效
        ApiException apiException = checkAccess();
        if (apiException != null) {
            TaskCompletionSource<Intent> source = new TaskCompletionSource<>();
            source.setException(apiException);
            return source.getTask();
        }

        // 设置通用的请求参数
        JSONObject jsonReq = new JSONObject();
        // No call-specific fields; the request carries only the base parameters.
        jsonReq = attachBaseRequest(jsonReq);

        return doGameServiceBusiness(
                new AchievementsIntentTaskApiCall(apiName, jsonReq.toString(), requestId));
    }

}
