/*
 * Sends achievement requests for the signed-in player to the game service: growing or setting
 * steps, revealing, unlocking, listing achievements and getting the intent for the achievement
 * list page. Every public method runs the same sequence. It reports an analytics entry to obtain a
 * request id, checks access through the base class, builds a JSON body on top of
 * attachBaseRequest, and then hands a TaskApiCall holding the api name, body and request id to the
 * base class. Two sets of methods do the same work: one dispatches with doGameServiceBusiness and
 * reports GameReportInfo, and the other dispatches with doWrite and reports the SDK version code.
 * The void methods drop the outcome, while the Task-returning methods either complete with what
 * their TaskApiCall subclass produces or fail at once with the access exception.
 */
package com.huawei.hms.jos.games.achievement;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.AchievementsClient;
import com.huawei.hms.jos.games.AnnotatedData;
import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.jos.games.event.EventGrowTaskApiCall;
import com.huawei.hms.jos.games.player.SavePlayerTaskApiCall;
import com.huawei.hms.support.api.game.report.GameReportInfo;
import com.huawei.hms.support.api.game.util.Utils;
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
     * TAG
     *
     */
    private static final String TAG = "AchievementsClientImpl";

    /**
     * JSON keys used by the second set of methods. The first set writes the same strings as
     * literals, so both must stay equal for the two paths to send identical bodies.
     */
    private static final String ACHIEVEMENT_ID = "achievementId";
    private static final String NUM_STEPS = "numSteps";

    /**
     * Both arguments go to the base class, which supplies the context, the access check and the
     * signed-in account that every method below relies on.
     */
    public AchievementsClientImpl(Activity activity, AuthHuaweiId authHuaweiId) {
        super(activity, authHuaweiId);
    }

    /**
     * Adds numSteps to an achievement's progress with no result for the caller. The request id
     * returned by reportEntry travels with EventGrowTaskApiCall as its transaction id.
     */
    @Override
    public void grow(String achievementId, int numSteps) {

        String apiName = "game.incrementAchievement";

        String requestId = HiAnalyticsClient.reportEntry(getContext(), apiName,
                GameReportInfo.fromContext(getContext()));

        // Here the id is checked before access. growWithResult checks access first, so in that
        // method an access failure wins over a null id.
        Checker.checkNonNull(achievementId);

        // 验证游戏对象是否有效
        ApiException apiException = checkAccess();
        // A void method cannot report the access failure, so it simply does not send the request.
        if (apiException != null) {
            return;
        }

        JSONObject jsonReq = new JSONObject();
        // attachBaseRequest returns the object to use, so its result is reassigned before the id
        // and step count are added. A JSONException is only logged, and the request below still
        // goes out with whatever fields were set before it.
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

        // The Task from the base class is not kept, so the caller never learns whether the request
        // succeeded.
        doGameServiceBusiness(
                new EventGrowTaskApiCall(apiName, jsonReq.toString(), requestId));
    }

    /**
     * Sends the same body as grow but through IncrementImmediateTaskApiCall, so the caller gets a
     * Task<Boolean>. If the access check fails, a TaskCompletionSource is failed with that
     * ApiException and its task is returned without contacting the service.
     */
    @Override
    public Task<Boolean> growWithResult(String achievementId, int numSteps) {
        String apiName = "game.incrementAchievementImmediate";

        String requestId = HiAnalyticsClient.reportEntry(getContext(), apiName,
                GameReportInfo.fromContext(getContext()));

        // 验证游戏对象是否有效
        ApiException apiException = checkAccess();
        if (apiException != null) {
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

        // The returned task completes only when IncrementImmediateTaskApiCall handles the service
        // reply.
        return doGameServiceBusiness(
                new IncrementImmediateTaskApiCall(apiName, jsonReq.toString(), requestId));
    }

    /**
     * Fetches the player's achievement list. forceReload is the only request-specific field, and
     * GetAchievementListTaskApiCall also receives the context and the signed-in account it needs
     * to build the List<Achievement> result.
     */
    @Override
    public Task<List<Achievement>> getAchievementList(boolean forceReload) {
        String apiName = "game.loadAchievementList";

        String requestId = HiAnalyticsClient.reportEntry(getContext(), apiName,
                GameReportInfo.fromContext(getContext()));

        // forceReload is a primitive boolean, so this check receives an autoboxed value that is
        // never null.
        Checker.checkNonNull(forceReload);

        // 验证游戏对象是否有效
        ApiException apiException = checkAccess();
        if (apiException != null) {
            TaskCompletionSource<List<Achievement>> source = new TaskCompletionSource<>();
            source.setException(apiException);
            return source.getTask();
        }

        JSONObject jsonReq = new JSONObject();
        // Unlike the other methods, this one puts its field first and attaches the base request
        // afterwards, outside the try, inside the dispatch call below.
        try {
            // 设置请求参数
            jsonReq.put("forceReload", forceReload);
        } catch (JSONException e) {
            HMSLog.e("AchievementsClientImpl", "load create jsonReq failed, forceReload:" + forceReload);
        }

        return doGameServiceBusiness(
                new GetAchievementListTaskApiCall(apiName,
                        attachBaseRequest(jsonReq).toString(), getContext(), getAuthHuaweiId(), requestId));
    }

    /**
     * Reveals an achievement by id with no result returned. It follows the same sequence as grow,
     * without the step count.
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
                new EventGrowTaskApiCall(apiName, jsonReq.toString(), requestId));
    }

    /**
     * Task<Void> variant of visualize. The reply is handled by SavePlayerTaskApiCall, the same
     * call type reachWithResult uses.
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
                new SavePlayerTaskApiCall(apiName, jsonReq.toString(), requestId));

    }

    /**
     * Sends a body with exactly the same shape as grow's. Only the api name,
     * game.setAchievementSteps, differs, so the service can tell the two requests apart only by
     * that name.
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
                new EventGrowTaskApiCall(apiName, jsonReq.toString(), requestId));

    }

    /**
     * Uses IncrementImmediateTaskApiCall like growWithResult, so both produce a Task<Boolean> read
     * the same way. Only the api name separates them.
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
                new IncrementImmediateTaskApiCall(apiName, jsonReq.toString(), requestId));
    }

    /**
     * Unlocks an achievement with no result returned. The body carries only the base fields and
     * the id.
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

        doGameServiceBusiness(new EventGrowTaskApiCall(apiName, jsonReq.toString(), requestId));
    }

    /**
     * Task<Void> variant of reach. It builds the same body as reachWithResult's sibling methods
     * and completes through SavePlayerTaskApiCall.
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
                new SavePlayerTaskApiCall(apiName, jsonReq.toString(), requestId));
    }

    /**
     * 获取展示玩家成就列表界面的Intent。
     *
     * @return 展示界面的Intent
     */
    @Override
    public Task<Intent> getShowAchievementListIntent() {
        // This request has no specific fields, so the body is just the base request.
        // AchievementsIntentTaskApiCall turns the reply's Parcelable into the Intent, or fails the
        // task.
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
        // attachBaseRequest sits outside any try here, so it cannot throw the checked
        // JSONException that put declares.
        jsonReq = attachBaseRequest(jsonReq);

        return doGameServiceBusiness(
                new AchievementsIntentTaskApiCall(apiName, jsonReq.toString(), requestId));
    }

    /**
     * Increments the progress of an incremental achievement by <code>numSteps</code>.
     * For the parameter description about this method, please refer to AchievementsClient.
     *
     * @param id ID of the specific achievement
     * @param numSteps Steps taken for the incremental achievement this method is called
     */
    @Override
    public void increment(String id, int numSteps) {
        // Second-set counterpart of grow. The analytics entry carries the SDK version code instead
        // of GameReportInfo, and dispatch goes through doWrite, while the request body stays the
        // same.
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.incrementAchievement", Utils.getSDKVersionCode(getContext()));
        Checker.checkNonNull(id);
        ApiException exception = checkAccess();
        if (exception != null) {
            return;
        }
        JSONObject req = new JSONObject();
        try {
            req = attachBaseRequest(req);
            req.put(ACHIEVEMENT_ID, id);
            req.put(NUM_STEPS, numSteps);
        } catch (JSONException e) {
            HMSLog.e(TAG, "increment create jsonReq failed, id:" + id);
        }

        // The returned task is not kept, so the outcome is handled only inside
        // EventGrowTaskApiCall.
        doWrite(new EventGrowTaskApiCall("game.incrementAchievement", req.toString(), transactionId));

    }

    /**
     * Synchronously increments the progress of an incremental achievement by <code>numSteps</code>.
     * For the parameter description about this method, please refer to AchievementsClient.
     *
     * @param id ID of the specific achievement
     * @param numSteps Steps taken for the incremental achievement this method is called
     * @return Whether the increment succeeded
     */
    @Override
    public Task<Boolean> incrementImmediate(String id, int numSteps) {
        // Second-set counterpart of growWithResult. Access is checked before the id, so a failed
        // access check returns a failed task even when the id is null.
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.incrementAchievementImmediate", Utils.getSDKVersionCode(getContext()));
        ApiException apiException = checkAccess();
        if (apiException != null) {
            TaskCompletionSource<Boolean> tcs = new TaskCompletionSource<>();
            tcs.setException(apiException);
            return tcs.getTask();
        }

        Checker.checkNonNull(id);
        JSONObject req = new JSONObject();
        try {
            req = attachBaseRequest(req);
            req.put(ACHIEVEMENT_ID, id);
            req.put(NUM_STEPS, numSteps);
        } catch (JSONException e) {
            HMSLog.e(TAG, "incrementImmediate create jsonReq failed, id:" + id);
        }
        // Both immediate step methods share IncrementImmediateTaskApiCall, so a Boolean result
        // means the same thing for increment and setSteps.
        return doWrite(new IncrementImmediateTaskApiCall("game.incrementAchievementImmediate", req.toString(), transactionId));
    }

    /**
     * Specifies to obtain the achievement list of the current user,
     * which is an <code>AnnotatedData</code> object containing the achievement list and request status.
     * For the parameter description about this method, please refer to AchievementsClient.
     *
     * @param forceReload Whether to force a data reload instead of using cached data
     * @return {@link AnnotatedData} object containing the achievement list and request status
     */
    @Override
    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        // Returns AnnotatedData<AchievementBuffer> instead of a plain list. LoadTaskApiCall gets
        // forceReload both inside the body and as its own argument, together with the context and
        // the account from getSignInHuaweiId.
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.loadAchievementList", Utils.getSDKVersionCode(getContext()));
        Checker.checkNonNull(forceReload);
        ApiException exception = checkAccess();
        if (exception != null) {
            TaskCompletionSource<AnnotatedData<AchievementBuffer>> tcs = new TaskCompletionSource<>();
            tcs.setException(exception);
            return tcs.getTask();
        }
        JSONObject req = new JSONObject();
        try {
            req.put("forceReload", forceReload);
        } catch (JSONException e) {
            HMSLog.e(TAG, "load create jsonReq failed, forceReload:" + forceReload);
        }
        // Base fields are attached after forceReload is put, in the same order as
        // getAchievementList.
        req = attachBaseRequest(req);
        return doWrite(new LoadTaskApiCall("game.loadAchievementList", req.toString(), getContext(), getSignInHuaweiId(), forceReload, transactionId));
    }

    /**
     * Reveals an achievement.
     * For the parameter description about this method, please refer to AchievementsClient.
     *
     * @param id ID of the specific achievement
     */
    @Override
    public void reveal(String id) {
        // Second-set counterpart of visualize, dispatched through doWrite with the outcome
        // dropped.
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.revealAchievement", Utils.getSDKVersionCode(getContext()));
        Checker.checkNonNull(id);
        ApiException exception = checkAccess();
        if (exception != null) {
            return;
        }
        JSONObject req = new JSONObject();
        try {
            req = attachBaseRequest(req);
            req.put(ACHIEVEMENT_ID, id);
        } catch (JSONException e) {
            HMSLog.e(TAG, "reveal create jsonReq failed, id:" + id);
        }
        doWrite(new EventGrowTaskApiCall("game.revealAchievement", req.toString(), transactionId));
    }

    /**
     * Synchronously reveals an achievement.
     * For the parameter description about this method, please refer to AchievementsClient.
     *
     * @param id ID of the specific achievement
     */
    @Override
    public Task<Void> revealImmediate(String id) {
        // Second-set counterpart of visualizeWithResult. SavePlayerTaskApiCall completes the
        // Task<Void>.
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.revealAchievementImmediate", Utils.getSDKVersionCode(getContext()));
        Checker.checkNonNull(id);
        ApiException exception = checkAccess();
        if (exception != null) {
            TaskCompletionSource<Void> tcs = new TaskCompletionSource<>();
            tcs.setException(exception);
            return tcs.getTask();
        }
        JSONObject req = new JSONObject();
        try {
            req = attachBaseRequest(req);
            req.put(ACHIEVEMENT_ID, id);
        } catch (JSONException e) {
            HMSLog.e(TAG, "revealImmediate create jsonReq failed, id:" + id);
        }
        return doWrite(new SavePlayerTaskApiCall("game.revealAchievementImmediate", req.toString(), transactionId));
    }

    /**
     * Sets the current steps of an incremental achievement.
     *
     * @param id       id
     * @param numSteps numSteps
     */
    @Override
    public void setSteps(String id, int numSteps) {
        // Second-set counterpart of makeSteps. The body is identical to increment's, and only the
        // api name differs.
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.setAchievementSteps", Utils.getSDKVersionCode(getContext()));
        Checker.checkNonNull(id);
        ApiException exception = checkAccess();
        if (exception != null) {
            return;
        }
        JSONObject req = new JSONObject();
        try {
            req = attachBaseRequest(req);
            req.put(ACHIEVEMENT_ID, id);
            req.put(NUM_STEPS, numSteps);
        } catch (JSONException e) {
            HMSLog.e(TAG, "setSteps create jsonReq failed, id:" + id);
        }
        doWrite(new EventGrowTaskApiCall("game.setAchievementSteps", req.toString(), transactionId));
    }

    /**
     * Synchronously sets the number of steps taken by the user for an incremental achievement.
     *
     * @param id       id
     * @param numSteps numSteps
     * @return Whether setting current steps succeeded
     */
    @Override
    public Task<Boolean> setStepsImmediate(String id, int numSteps) {
        // Second-set counterpart of makeStepsWithResult. The access failure path returns a failed
        // task before any body is built.
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.setAchievementStepsImmediate", Utils.getSDKVersionCode(getContext()));
        Checker.checkNonNull(id);
        ApiException exception = checkAccess();
        if (exception != null) {
            TaskCompletionSource<Boolean> tcs = new TaskCompletionSource<>();
            tcs.setException(exception);
            return tcs.getTask();
        }
        JSONObject req = new JSONObject();
        try {
            req = attachBaseRequest(req);
            req.put(ACHIEVEMENT_ID, id);
            req.put(NUM_STEPS, numSteps);
        } catch (JSONException e) {
            HMSLog.e(TAG, "setStepsImmediate create jsonReq failed, id:" + id);
        }
        return doWrite(new IncrementImmediateTaskApiCall("game.setAchievementStepsImmediate", req.toString(), transactionId));
    }

    /**
     * unlock
     * Unlocks an achievement.
     *
     * @param id AchievementID
     */
    @Override
    public void unlock(String id) {
        // Second-set counterpart of reach. It sends the base fields and the id, and the outcome is
        // not returned.
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.unlockAchievement", Utils.getSDKVersionCode(getContext()));
        Checker.checkNonNull(id);
        ApiException exception = checkAccess();
        if (exception != null) {
            return;
        }
        JSONObject req = new JSONObject();
        try {
            req = attachBaseRequest(req);
            req.put(ACHIEVEMENT_ID, id);
        } catch (JSONException e) {
            HMSLog.e(TAG, "unlock create jsonReq failed, id:" + id);
        }
        doWrite(new EventGrowTaskApiCall("game.unlockAchievement", req.toString(), transactionId));
    }

    /**
     * Synchronously unlocks an achievement.
     *
     * @param id AchievementID
     * @return Task of the unlock request
     */
    @Override
    public Task<Void> unlockImmediate(String id) {
        // Second-set counterpart of reachWithResult, completed by SavePlayerTaskApiCall.
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.unlockAchievementImmediate", Utils.getSDKVersionCode(getContext()));
        Checker.checkNonNull(id);
        ApiException exception = checkAccess();
        if (exception != null) {
            TaskCompletionSource<Void> tcs = new TaskCompletionSource<>();
            tcs.setException(exception);
            return tcs.getTask();
        }
        JSONObject req = new JSONObject();
        try {
            req = attachBaseRequest(req);
            req.put(ACHIEVEMENT_ID, id);
        } catch (JSONException e) {
            HMSLog.e(TAG, "unlockImmediate create jsonReq failed, id:" + id);
        }
        return doWrite(new SavePlayerTaskApiCall("game.unlockAchievementImmediate", req.toString(), transactionId));
    }

    /**
     * Obtains an intent of the current player's achievement list page.
     *
     * @return {@link Intent} of the achievement list page
     */
    @Override
    public Task<Intent> getAchievementsIntent() {
        // Second-set counterpart of getShowAchievementListIntent. It uses the same base-only body
        // and the same AchievementsIntentTaskApiCall.
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.getAchievementsIntent", Utils.getSDKVersionCode(getContext()));
        ApiException exception = checkAccess();
        if (exception != null) {
            TaskCompletionSource<Intent> tcs = new TaskCompletionSource<>();
            tcs.setException(exception);
            return tcs.getTask();
        }
        JSONObject req = new JSONObject();
        req = attachBaseRequest(req);
        return doWrite(new AchievementsIntentTaskApiCall("game.getAchievementsIntent", req.toString(), transactionId));
    }
}
