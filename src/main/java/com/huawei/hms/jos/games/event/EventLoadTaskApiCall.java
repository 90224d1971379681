/*
 * Handles the reply to an event-load request. When the response succeeds, it fetches the current
 * player through a PlayersClientImpl built from the stored context and sign-in ID, has the
 * GameHmsClient parse the response body into an EventBuffer for that player, and completes the
 * task with the buffer wrapped in AnnotatedData. If the player lookup fails, it parses the body
 * with no player, and it only fails the task with status 7201 when that parse returns null. A
 * non-zero status or error code fails the task at once. Each path reports the exit to HiAnalytics
 * after it has completed the task.
 */
package com.huawei.hms.jos.games.event;

import android.content.Context;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.AnnotatedData;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.Player;
import com.huawei.hms.jos.games.PlayersClientImpl;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

/**
 * Provides classes for loading events.
 */
public class EventLoadTaskApiCall
    extends TaskApiCall<GameHmsClient, AnnotatedData<EventBuffer>> {

    private static final String TAG = "AchievementsTaskApiCall";

    /**
     * Holds the caller's force-reload flag, which is passed unchanged as the second argument of
     * AnnotatedData.
     */
    private boolean isStale;

    private Context context;

    private SignInHuaweiId signInHuaweiId;

    /**
     * The context and sign-in ID are kept only to build the PlayersClientImpl once the response
     * has arrived.
     */
    public EventLoadTaskApiCall(String uri, String reqJson, Context context, SignInHuaweiId signInHuaweiId, boolean isForceReload,
        String transactionId) {
        super(uri, reqJson, transactionId);
        this.isStale = isForceReload;
        this.signInHuaweiId = signInHuaweiId;
        this.context = context;

    }

    @Override
    protected void doExecute(final GameHmsClient gameHmsClient,
        final ResponseErrorCode responseErrorCode, final String body,
        final TaskCompletionSource<AnnotatedData<EventBuffer>> taskCompletionSource) {

        HMSLog.i(TAG, "EventLoadTaskApiCall onResult " + responseErrorCode.getErrorCode());
        // Both codes must be zero before the body is treated as event data.
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0) {
            PlayersClientImpl playersClient = new PlayersClientImpl(context, signInHuaweiId);
            Task<Player> playerTask = playersClient.getCurrentPlayer();
            // The task is completed later, inside these listener callbacks, after doExecute has
            // already returned.
            playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
                @Override
                public void onSuccess(Player player) {
                    EventBuffer eventBuffer = gameHmsClient.parseEventData(body, player);
                    taskCompletionSource.setResult(new AnnotatedData<EventBuffer>(eventBuffer, isStale));
                    HiAnalyticsClient.reportExit(gameHmsClient.getContext(), getUri(), getTransactionId(),
                        responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(),
                        Utils.getSDKVersionCode(gameHmsClient.getContext()));
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // The lookup exception e is not passed on. The parser gets a null player
                    // instead, and the events are still delivered if it returns a buffer.
                    EventBuffer eventBuffer = gameHmsClient.parseEventData(body, null);
                    if (eventBuffer != null) {
                        taskCompletionSource
                            .setResult(new AnnotatedData<EventBuffer>(eventBuffer, isStale));
                    } else {
                        // Reached only when the parse returns null. The reason text is taken from
                        // the original response, even though both of its codes were zero.
                        Status status = new Status(7201, responseErrorCode.getErrorReason());
                        taskCompletionSource.setException(new ApiException(status));
                    }
                    HiAnalyticsClient.reportExit(gameHmsClient.getContext(), getUri(), getTransactionId(),
                        responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(),
                        Utils.getSDKVersionCode(gameHmsClient.getContext()));
                }
            });
        } else {
            // The failure carries the response's own error code and reason.
            taskCompletionSource.setException(new ApiException(new Status(responseErrorCode
                .getErrorCode(), responseErrorCode.getErrorReason())));
            HiAnalyticsClient.reportExit(gameHmsClient.getContext(), getUri(), getTransactionId(),
                responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(),
                Utils.getSDKVersionCode(gameHmsClient.getContext()));
        }
    }

}
