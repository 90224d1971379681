/*
 * Carries out the player requests of the games service: reading the current player and the cached
 * player id, saving player info, reading extra player info and submitting player events. Each
 * public method first records an entry event with HiAnalyticsClient, which gives an id for the
 * call. It then asks checkAccess for a refusal and builds a JSON request on top of
 * attachBaseRequest. Finally it passes the request to doWrite inside a task API call object named
 * after the operation, such as "game.savePlayerInfo". If access is refused or the JSON cannot be
 * built, the method returns a Task that has already failed and sends nothing.
 */
package com.huawei.hms.jos.games.player;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.AppPlayerInfo;
import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.jos.games.GamesStatusCodes;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.report.GameReportInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.Checker;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayersClientImpl extends GamesBaseClientImpl implements PlayersClient {
    /**
     * Both constructors only pass the Activity or Context and the signed-in account on to
     * GamesBaseClientImpl, which owns them.
     */
    public PlayersClientImpl(Activity activity, AuthHuaweiId authHuaweiId) {
        super(activity, authHuaweiId);
    }

    public PlayersClientImpl(Context context, AuthHuaweiId authHuaweiId) {
        super(context, authHuaweiId);
    }

    @Override
    public Task<Player> getCurrentPlayer() {
        // The id returned here goes into the call object, so the result handler can report its
        // exit under the same id.
        String transactionId = HiAnalyticsClient.reportEntry(getContext(),
                "game.getCurrentPlayer", GameReportInfo.getReportVersion(getContext()));
        // A non-null result means the call is refused; that exception becomes the Task's failure
        // instead of being thrown.
        ApiException exception = checkAccess();
        if (exception != null) {
            TaskCompletionSource<Player> taskCompletionSource = new TaskCompletionSource<Player>();
            taskCompletionSource.setException(exception);
            return taskCompletionSource.getTask();
        }

        // Starting from attachBaseRequest puts the common fields into every request; this method
        // adds nothing else.
        JSONObject json = new JSONObject();
        json = attachBaseRequest(json);
        // Unlike the other calls in this class, this call object also receives the signed-in
        // account.
        return doWrite(new PlayerTaskApiCall("game.getCurrentPlayer", json.toString(),
                getAuthHuaweiId(), transactionId));
    }

    @Override
    public Task<String> getCachePlayerId() {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(),
                "game.getCachePlayerId", GameReportInfo.getReportVersion(getContext()));
        ApiException exception = checkAccess();
        if (exception != null) {
            TaskCompletionSource<String> taskCompletionSource = new TaskCompletionSource<String>();
            taskCompletionSource.setException(exception);
            return taskCompletionSource.getTask();
        }

        JSONObject json = new JSONObject();
        json = attachBaseRequest(json);
        return doWrite(new PlayerIdTaskApiCall("game.getCachePlayerId", json.toString(),
                transactionId));
    }

    @Override
    public Task<Void> savePlayerInfo(AppPlayerInfo appPlayerInfo) {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(),
                "game.savePlayerInfo", GameReportInfo.getReportVersion(getContext()));
        // The argument checks run before any access check or JSON building; they check the
        // playerId field directly, while the request reads it through getPlayerId.
        Checker.checkNonNull(appPlayerInfo);
        Checker.checkNonEmpty(appPlayerInfo.playerId);
        // One completion source serves both early failure paths below, the access refusal and the
        // JSON error.
        TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<Void>();
        ApiException apiException = checkAccess();
        if (apiException != null) {
            taskCompletionSource.setException(apiException);
            return taskCompletionSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        jsonReq = attachBaseRequest(jsonReq);

        try {
            // The player fields are nested in their own object under the "playerInfo" key, not
            // placed next to the base request fields.
            JSONObject json = new JSONObject();
            json.put("rank", appPlayerInfo.getRank());
            json.put("role", appPlayerInfo.getRole());
            json.put("area", appPlayerInfo.getArea());
            json.put("sociaty", appPlayerInfo.getSociaty());
            json.put("playerId", appPlayerInfo.getPlayerId());
            jsonReq.put("playerInfo", json);
        } catch (JSONException je) {
            // A JSON failure turns into an ApiException with GAME_STATE_ERROR on the returned
            // Task, so the caller sees a failed Task rather than an exception.
            HMSLog.e("PlayersClientImpl", "save player parse json failed");
            taskCompletionSource.setException(
                    new ApiException(new Status(GamesStatusCodes.GAME_STATE_ERROR, "save player parse json failed")));
            return taskCompletionSource.getTask();
        }
        return doWrite(new SavePlayerTaskApiCall("game.savePlayerInfo", jsonReq.toString(),
                transactionId));
    }

    @Override
    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        // Two ids are in play here: the analytics id from reportEntry goes into the call object,
        // while the caller's transactionId parameter is sent inside the request body.
        String reportId = HiAnalyticsClient.reportEntry(getContext(), "game.getPlayerExtraInfo",
                GameReportInfo.getReportVersion(getContext()));
        TaskCompletionSource<PlayerExtraInfo> taskCompletionSource = new TaskCompletionSource<PlayerExtraInfo>();
        ApiException apiException = checkAccess();
        if (apiException != null) {
            taskCompletionSource.setException(apiException);
            return taskCompletionSource.getTask();
        }
        JSONObject json = new JSONObject();
        json = attachBaseRequest(json);
        try {
            // The caller's id is added after the base fields.
            json.put("transactionId", transactionId);
        } catch (JSONException je) {
            HMSLog.e("PlayersClientImpl", "get player extra info parse json failed");
            taskCompletionSource.setException(
                    new ApiException(new Status(GamesStatusCodes.GAME_STATE_ERROR, "save player parse json failed")));
            return taskCompletionSource.getTask();
        }
        return doWrite(new GetPlayerExtraInfoTaskApiCall("game.getPlayerExtraInfo", json.toString(), reportId));
    }

    @Override
    public Task<String> submitPlayerEvent(String playerId, String eventID, String value) {
        String reportId = HiAnalyticsClient.reportEntry(getContext(), "game.submitPlayerEvent",
                GameReportInfo.getReportVersion(getContext()));
        // All three strings must be non-empty before access is checked or a request is built.
        Checker.checkNonEmpty(playerId);
        Checker.checkNonEmpty(eventID);
        Checker.checkNonEmpty(value);

        TaskCompletionSource<String> taskCompletionSource = new TaskCompletionSource<String>();
        ApiException apiException = checkAccess();
        if (apiException != null) {
            taskCompletionSource.setException(apiException);
            return taskCompletionSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        jsonReq = attachBaseRequest(jsonReq);

        // The value argument is sent under the "eventType" key, next to playerId and eventId.
        try {
            // playerId
            jsonReq.put("playerId", playerId);
            // eventId
            jsonReq.put("eventId", eventID);
            // eventType
            jsonReq.put("eventType", value);
        } catch (JSONException je) {
            HMSLog.e("PlayersClientImpl", "submit player event parse json failed");
            taskCompletionSource.setException(
                    new ApiException(new Status(GamesStatusCodes.GAME_STATE_ERROR, "save player parse json failed")));
            return taskCompletionSource.getTask();
        }
        return doWrite(new SubmitPlayerEventTaskApiCall("game.submitPlayerEvent", jsonReq.toString(),
                reportId));
    }
}
