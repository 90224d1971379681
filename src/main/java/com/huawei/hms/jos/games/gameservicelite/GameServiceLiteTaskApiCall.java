/*
 * Completes a void task from a service response, then settles every task queued in
 * GameServiceLiteSession with the same outcome. A response succeeds only when both the status code
 * and the error code are 0. Otherwise an ApiException built from the error code and reason fails
 * the call's own task and all queued ones. Once the queue is drained, the session's processing
 * flag is set back to false.
 */
package com.huawei.hms.jos.games.gameservicelite;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.Constant;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

import java.util.Iterator;
import java.util.List;

public class GameServiceLiteTaskApiCall extends TaskApiCall<GameHmsClient, Void>
{

    public GameServiceLiteTaskApiCall(String uri, String jsonReq, String transactionId)
    {
        super(uri, jsonReq, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String body, TaskCompletionSource<Void> taskCompletionSource)
    {
        HMSLog.i("GameServiceLiteTaskApiCall", "execute onResult " + responseErrorCode.getStatusCode());

        // Both codes must be 0, so a status of 0 with a non-zero error code still takes the
        // failure branch.
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0)
        {
            taskCompletionSource.setResult(null);

            // The call's own task is completed first, then the queued tasks.
            handleOtherTask(true, null);
        }
        else
        {
            // This single exception instance is passed to the call's task and to every queued
            // task.
            com.huawei.hms.common.ApiException exception = new com.huawei.hms.common.ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason()));
            taskCompletionSource.setException(exception);

            handleOtherTask(false, exception);
        }
    }

    @Override
    public int getMinApkVersion()
    {
        return Constant.APP_HMS_VERSION_4_0_0;
    }

    /**
     * Completes all pending tasks of the session with the given outcome and clears them.
     */
    public void handleOtherTask(boolean isSuccess, com.huawei.hms.common.ApiException exception)
    {
        List<TaskCompletionSource<Void>> tasks = GameServiceLiteSession.getInstance().getTaskCompletionSources();
        HMSLog.i("GameServiceLiteTaskApiCall", "handleOtherTask, size: " + tasks.size());
        Iterator<TaskCompletionSource<Void>> iter = tasks.iterator();
        // The iterator's remove lets entries be dropped during the walk. Null entries are removed
        // without being completed, so the list ends empty either way.
        while(iter.hasNext())
        {
            TaskCompletionSource<Void> tcs = iter.next();
            if (tcs != null)
            {
                if (isSuccess)
                {
                    tcs.setResult(null);
                }
                else
                {
                    tcs.setException(exception);
                }
                iter.remove();
            }
            else
            {
                iter.remove();
            }
        }

        // The flag is reset even when the list was already empty.
        GameServiceLiteSession.getInstance().setProcessing(false);
    }

}
