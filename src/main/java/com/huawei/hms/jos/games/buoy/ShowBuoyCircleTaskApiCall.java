/*
 * Turns the reply to game.isShowBuoy into the float window's state. A reply succeeds only when
 * both the status code and the error code are zero. Its isShowBuoy field then decides show or
 * hide, and the task completes with null. Any other code, or a response that cannot be read, fails
 * the task; a non-zero code also hides the window and clears the shown flag. Each path ends with
 * one analytics exit report.
 */
package com.huawei.hms.jos.games.buoy;

import android.app.Activity;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.Constant;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.GamesStatusCodes;
import com.huawei.hms.jos.games.maneger.InnerActivityManager;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.GameReportInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowBuoyCircleTaskApiCall extends TaskApiCall<GameHmsClient, Void>{

    ShowBuoyCircleTaskApiCall(String uri, String body,String transactionId) {
        super(uri, body, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode errorCode,
                             String response, TaskCompletionSource<Void> tcs) {
        HMSLog.i("ShowBuoyCircleTaskApiCall","ShowBuoyCircleTaskApiCall onResult "
                + errorCode.getErrorCode());
        if (errorCode.getStatusCode() == 0 && errorCode.getErrorCode() == 0) {
            HMSLog.i("ShowBuoyCircleTaskApiCall","ShowBuoyCircleTaskApiCall onResult rspCode"
                    + errorCode.getErrorCode());
            try {
                // Only the value 1 means show; 0 or any other integer hides. A missing field, a
                // non-integer value or a response that is not a JSON object throws JSONException
                // and goes to the catch.
                boolean isShowBuoy =  (new JSONObject(response).getInt("isShowBuoy") == 1);

                if (isShowBuoy){
                    // A window already marked shown is left alone, so repeated replies do not
                    // initialise it twice.
                    if(!com.huawei.hms.support.api.game.buoy.BuoyManager.getInstance().isShown())
                    {
                        // The flag is set before the activity check. With no usable activity now,
                        // the window is still recorded as allowed, and
                        // BuoyClientImpl.showFloatWindow shows it on a later call.
                        com.huawei.hms.support.api.game.buoy.BuoyManager.getInstance().setShown(true);
                        Activity activity = InnerActivityManager.get().getCurrentActivity();
                        if ((activity != null) && !activity.isFinishing() && !activity.isDestroyed()) {
                            String packageName = activity.getPackageName();
                            String cpId = Util.getCpId(activity);
                            String appId = Util.getAppId(activity);
                            com.huawei.hms.support.api.game.buoy.BuoyManager.getInstance().initAndShow(activity,appId,cpId,packageName);
                        }
                    }
                }else {
                    // Clearing the flag stops later showFloatWindow calls from re-showing the
                    // window locally.
                    com.huawei.hms.support.api.game.buoy.BuoyManager.getInstance().setShown(false);
                    com.huawei.hms.support.api.game.buoy.BuoyManager.getInstance().hide();
                }

                tcs.setResult(null);
            }catch (JSONException e)
            {
                HMSLog.i("ShowBuoyCircleTaskApiCall","ShowBuoyCircleTaskApiCall meet JSONException");
                // Here only the task fails, with GAME_STATE_ERROR; the window and the flag keep
                // their current state.
                tcs.setException(new ApiException(new Status(GamesStatusCodes.GAME_STATE_ERROR)));
            }
        } else {
            // A failed reply is treated as a refusal: the window is hidden and the flag cleared,
            // then the task fails with the reply's error code and reason.
            com.huawei.hms.support.api.game.buoy.BuoyManager.getInstance().setShown(false);
            com.huawei.hms.support.api.game.buoy.BuoyManager.getInstance().hide();

            tcs.setException(new ApiException(
                    new Status(errorCode.getErrorCode(), errorCode.getErrorReason())));
        }
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(),
                errorCode.getStatusCode(), errorCode.getErrorCode(), GameReportInfo.getReportInfo(client.getContext()));
    }

    @Override
    public int getMinApkVersion()
    {
        return Constant.APP_HMS_VERSION_4_0_0;
    }
}
