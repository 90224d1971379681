/*
 * Asks the game service whether the lite service is available, and merges overlapping requests
 * through the GameServiceLiteSession singleton. The first caller sets the processing flag and
 * sends the call through doWrite, while later callers get a task whose source is queued on the
 * session. A failed access check returns an already-failed task before the session is touched.
 */
package com.huawei.hms.jos.gameservicelite;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.GameApiConstants;
import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.jos.games.gameservicelite.GameServiceLiteSession;
import com.huawei.hms.jos.games.gameservicelite.GameServiceLiteTaskApiCall;
import com.huawei.hms.support.api.game.util.GameReportInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import org.json.JSONObject;

public class CheckGameServiceLiteClient extends GamesBaseClientImpl {
    public CheckGameServiceLiteClient(Activity activity, AuthHuaweiId authAccount) {
        super(activity, authAccount);
    }

    public Task<Void> checkGameServiceLite() {
        // The analytics entry is reported, and its transId obtained, before the access check, so
        // rejected calls are reported too; the transId then travels with the call.
        final String transId = HiAnalyticsClient.reportEntry(this.getContext(), GameApiConstants.CHECK_GAME_SERVICE_LITE, GameReportInfo.getKitSdkVersion(getContext()));

        ApiException exception = this.checkAccess();
        if (exception != null) {
            final TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<Void>();
            taskCompletionSource.setException(exception);
            return taskCompletionSource.getTask();
        }

        // A check is already running: wait for its result instead of starting another one
        if (GameServiceLiteSession.getInstance().isProcessing()) {
            final TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<Void>();
            GameServiceLiteSession.getInstance().addTaskCompletionSource(taskCompletionSource);
            return taskCompletionSource.getTask();
        }

        // The flag is set before the request is built, so calls that arrive in the meantime take
        // the waiting branch above.
        GameServiceLiteSession.getInstance().setProcessing(true);
        JSONObject requestJson = this.attachBaseRequest(new JSONObject());
        return this.doWrite(new GameServiceLiteTaskApiCall(GameApiConstants.CHECK_GAME_SERVICE_LITE, requestJson.toString(), transId));
    }
}
