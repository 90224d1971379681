/*
 * Handles the service's answer to an achievement list request. If the response header has a
 * non-zero status or error code, doExecute fails the task at once. Otherwise it issues a second
 * request, for the current player through PlayersClientImpl, and parses the body only when that
 * request finishes. Either outcome of the player lookup reports the call's exit exactly once,
 * using the first response's header rather than the player response. The task therefore completes
 * only after both requests have ended.
 */
package com.huawei.hms.jos.games.achievement;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.Constant;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.GamesStatusCodes;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.report.GameReportInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads the achievements, then fetches the current player and attaches it to each achievement. A
 * failed player lookup gives achievements without a player; nothing to parse then fails with 7201.
 */
public class GetAchievementListTaskApiCall extends TaskApiCall<GameHmsClient, List<Achievement>> {
    private final Context context;

    private final AuthHuaweiId authHuaweiId;

    /**
     * Package-private. It keeps the context and account that the follow-up player lookup needs.
     */
    GetAchievementListTaskApiCall(String uri, String jsonReq, Context context, AuthHuaweiId authHuaweiId, String transactionId) {
        super(uri, jsonReq, transactionId);
        this.context = context;
        this.authHuaweiId = authHuaweiId;
    }

    @Override
    protected void doExecute(final GameHmsClient client, final ResponseErrorCode errorCode, final String body, final TaskCompletionSource<List<Achievement>> tcs) {
        HMSLog.i("GetAchievementListTaskApiCall", "onResult " + errorCode.getErrorCode());
        // Any non-zero status or error code counts as failure. The error code and reason become
        // the Status of the ApiException, and the body is not parsed.
        if (errorCode.getStatusCode() != 0 || errorCode.getErrorCode() != 0) {
            tcs.setException(new ApiException(new Status(errorCode.getErrorCode(), errorCode.getErrorReason())));
            reportExit(client, errorCode);
            return;
        }
        // The body and the header are captured by both listeners. On success every parsed
        // achievement carries the player.
        new PlayersClientImpl(context, authHuaweiId).getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                tcs.setResult(parseAchievements(body, player));
                reportExit(client, errorCode);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The body is parsed again with a null player. Example: a body of [] parses to
                // null, so the task fails with GAME_STATE_ACHIEVEMENT_NONEXIST and the first
                // response's error reason; a body with one element gives a one-item list with no
                // player.
                List<Achievement> achievements = parseAchievements(body, null);
                if (achievements != null) {
                    tcs.setResult(achievements);
                } else {
                    tcs.setException(new ApiException(new Status(GamesStatusCodes.GAME_STATE_ACHIEVEMENT_NONEXIST, errorCode.getErrorReason())));
                }
                reportExit(client, errorCode);
            }
        });
    }

    /**
     * Passes GameReportInfo built from the client's context as the last argument, where
     * LoadTaskApiCall passes the SDK version code.
     */
    private void reportExit(GameHmsClient client, ResponseErrorCode errorCode) {
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), errorCode.getStatusCode(),
                errorCode.getErrorCode(), GameReportInfo.fromContext(client.getContext()));
    }

    /**
     * Null, never an empty list, for empty text, an empty array or invalid JSON.
     */
    private List<Achievement> parseAchievements(String json, Player player) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Each element is read with getString, so an object element reaches JsonAchievement as
            // its JSON text.
            JSONArray array = new JSONArray(json);
            // An empty array is treated the same as an empty body.
            if (array.length() <= 0) {
                return null;
            }
            List<Achievement> achievements = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                achievements.add(new Achievement.JsonAchievement(array.getString(i), player));
            }
            return achievements;
        } catch (JSONException e) {
            HMSLog.e("GetAchievementListTaskApiCall", "parse achievements from json meet exception");
            return null;
        }
    }

    /**
     * The service must be at least Constant.APP_HMS_VERSION_3_0_3 for this call.
     */
    @Override
    public int getMinApkVersion() {
        return Constant.APP_HMS_VERSION_3_0_3;
    }
}
