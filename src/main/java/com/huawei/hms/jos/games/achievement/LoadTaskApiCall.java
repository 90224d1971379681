/*
 * Follows the same two-step flow as GetAchievementListTaskApiCall, but its result is an
 * AnnotatedData wrapping the AchievementBuffer that the client's parseAchievementData builds. A
 * header with a non-zero status or error code fails the task at once. Otherwise the current player
 * is fetched through the games-level PlayersClientImpl with the SignInHuaweiId, and the body is
 * parsed only when that lookup ends. The flag given at construction goes into every AnnotatedData
 * unchanged.
 */
package com.huawei.hms.jos.games.achievement;

import android.content.Context;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.AnnotatedData;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.GamesStatusCodes;
import com.huawei.hms.jos.games.Player;
import com.huawei.hms.jos.games.PlayersClientImpl;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

/**
 * Loads the achievements into a buffer, with the current player in every row. A failed player
 * lookup gives rows without a player; nothing to parse then fails with 7201.
 */
public class LoadTaskApiCall extends TaskApiCall<GameHmsClient, AnnotatedData<AchievementBuffer>> {
    private final Context context;

    private final SignInHuaweiId signInHuaweiId;

    private final boolean isStale;

    LoadTaskApiCall(String uri, String reqJson, Context context, SignInHuaweiId signInHuaweiId, boolean isForceReload, String transactionId) {
        super(uri, reqJson, transactionId);
        this.context = context;
        this.signInHuaweiId = signInHuaweiId;
        // isForceReload is stored as isStale, so true means the caller asked for a reload.
        this.isStale = isForceReload;
    }

    @Override
    protected void doExecute(final GameHmsClient client, final ResponseErrorCode header, final String body, final TaskCompletionSource<AnnotatedData<AchievementBuffer>> tcs) {
        HMSLog.i("LoadTaskApiCall", "onResult " + header.getErrorCode());
        // Any non-zero code fails the task with the header's error code and reason, and nothing is
        // parsed.
        if (header.getStatusCode() != 0 || header.getErrorCode() != 0) {
            tcs.setException(new ApiException(new Status(header.getErrorCode(), header.getErrorReason())));
            reportExit(client, header);
            return;
        }
        // Completion waits for the player lookup, and parsing happens inside its listener.
        new PlayersClientImpl(context, signInHuaweiId).getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                tcs.setResult(new AnnotatedData<>(client.parseAchievementData(body, player), isStale));
                reportExit(client, header);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A null buffer from parsing fails the task with GAME_STATE_ACHIEVEMENT_NONEXIST.
                // Any other buffer, without a player, becomes the result.
                AchievementBuffer buffer = client.parseAchievementData(body, null);
                if (buffer != null) {
                    tcs.setResult(new AnnotatedData<>(buffer, isStale));
                } else {
                    tcs.setException(new ApiException(new Status(GamesStatusCodes.GAME_STATE_ACHIEVEMENT_NONEXIST, header.getErrorReason())));
                }
                reportExit(client, header);
            }
        });
    }

    /**
     * Reports the first response's status and error codes, with the SDK version code read from the
     * client's context.
     */
    private void reportExit(GameHmsClient client, ResponseErrorCode header) {
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), header.getStatusCode(),
                header.getErrorCode(), Utils.getSDKVersionCode(client.getContext()));
    }
}
