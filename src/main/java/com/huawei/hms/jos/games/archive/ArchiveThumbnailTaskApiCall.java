/*
 * Completes a task with a decoded Bitmap or with an ApiException. A reply is parsed only when its
 * status code and error code are both 0. The text is turned into bytes and then into an image, and
 * any failure along the way ends in the same image error. The exit report goes out after the task
 * is completed, whatever the outcome.
 */
package com.huawei.hms.jos.games.archive;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.Constant;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.GamesStatusCodes;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.report.GameReportInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cover image of an archive, sent as Base64 text under "bitmap", the form addArchive sends it
 * in. A reply without a decodable image fails with 7216.
 */
public class ArchiveThumbnailTaskApiCall extends TaskApiCall<GameHmsClient, Bitmap> {
    public ArchiveThumbnailTaskApiCall(String uri, String jsonReq, String transactionId) {
        super(uri, jsonReq, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String responseBody, TaskCompletionSource<Bitmap> taskCompletionSource) {
        HMSLog.i("ArchiveThumbnailTaskApiCall", "onResult " + responseErrorCode.getErrorCode());
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0) {
            Bitmap bitmap = null;
            // A body that is not JSON throws JSONException and malformed Base64 throws
            // IllegalArgumentException; both are logged and leave bitmap null.
            try {
                byte[] bytes = Base64.decode(new JSONObject(responseBody).optString("bitmap"), Base64.NO_WRAP);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (JSONException | IllegalArgumentException e) {
                HMSLog.e("ArchiveThumbnailTaskApiCall", "parse thumbnail meet exception");
            }
            // BitmapFactory also returns null when the bytes are not an image it can read, so
            // every parse failure reaches the error branch.
            if (bitmap != null) {
                taskCompletionSource.setResult(bitmap);
            } else {
                taskCompletionSource.setException(new ApiException(new Status(GamesStatusCodes.GAME_STATE_ARCHIVE_IMAGE_NOT_SUPPORT, "thumbnail cannot be decoded")));
            }
        } else {
            // A failed call passes the service's own error code and reason through unchanged.
            taskCompletionSource.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        }
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(),
                responseErrorCode.getErrorCode(), GameReportInfo.getVersion(client.getContext()));
    }

    @Override
    public int getMinApkVersion() {
        return Constant.APP_HMS_VERSION_4_0_0;
    }
}
