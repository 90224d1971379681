/*
 * Requests the signed-in user's player profile. getCurrentPlayer records an analytics entry to
 * obtain a transaction id, checks access, then either returns an already failed task or builds a
 * body with attachBaseRequest and sends it through doWrite, with PlayerTaskApiCall handling the
 * reply.
 */
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;

import org.json.JSONObject;

public class PlayersClientImpl extends GamesBaseClientImpl {

    public PlayersClientImpl(Activity activity, SignInHuaweiId id) {
        super(activity, id);
    }

    public PlayersClientImpl(Context appContext, SignInHuaweiId id) {
        super(appContext, id);
    }

    public Task<Player> getCurrentPlayer() {
        String uri = "game.getCurrentPlayer";
        String transactionId = HiAnalyticsClient.reportEntry(this.getContext(), uri, Utils.getSDKVersionCode(this.getContext()));

        // When access is refused the task fails at once and no request is sent; the transaction id
        // is not passed on, since no PlayerTaskApiCall is created.
        ApiException exception = checkAccess();
        if (exception != null) {
            TaskCompletionSource<Player> completion = new TaskCompletionSource<Player>();
            completion.setException(exception);
            return completion.getTask();
        }
        JSONObject body = new JSONObject();
        attachBaseRequest(body);

        String bodyString = body.toString();
        TaskApiCall<GameHmsClient, Player> caller = new PlayerTaskApiCall(uri, bodyString, this.getSignInHuaweiId(), transactionId);
        return this.doWrite(caller);
    }
}
