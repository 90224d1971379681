package com.huawei.hms.jos.games.event;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.AnnotatedData;
import com.huawei.hms.jos.games.EventsClient;
import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.Checker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides classes for operating events.
 */
public class EventsClientImpl extends GamesBaseClientImpl implements EventsClient {

    private static final String TAG = "EventsClientImpl";

    private SignInHuaweiId signInHuaweiId;

    public EventsClientImpl(Activity activity, SignInHuaweiId signInHuaweiId) {
        super(activity, signInHuaweiId);
        this.signInHuaweiId = signInHuaweiId;
    }

    @Override
    public void increment(String eventId, int incrementAmount) {
        // The transaction ID from the entry report is passed into the task call so that its exit
        // report can be matched.
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.eventIncrement",
            Utils.getSDKVersionCode(getContext()));

        Checker.checkNonNull(eventId);

        // When access is refused the increment is dropped, and because the method returns void,
        // the caller gets no error.
        ApiException apiException = checkAccess();
        if (apiException != null) {
            return;
        }

        JSONObject req = new JSONObject();
        try {
            req = attachBaseRequest(req);
            req.put("eventId", eventId);
            req.put("incrementAmount", incrementAmount);
        } catch (JSONException e) {
            HMSLog.e(TAG, "increment create jsonReq failed, id:" + eventId);
        }
        doWrite(new EventIncrementTaskApiCall("game.eventIncrement",
            req.toString(), transactionId));
    }

    @Override
    public Task<AnnotatedData<EventBuffer>> load(boolean forceReload) {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.loadEventList",
            Utils.getSDKVersionCode(getContext()));

        Checker.checkNonNull(forceReload);

        ApiException apiException = checkAccess();
        if (apiException != null) {
            // Access failure comes back as an already failed task; no request is sent and no exit
            // is reported.
            TaskCompletionSource<AnnotatedData<EventBuffer>> taskCompletionSource = new TaskCompletionSource<AnnotatedData<EventBuffer>>();
            taskCompletionSource.setException(apiException);
            return taskCompletionSource.getTask();
        }

        JSONObject req = new JSONObject();
        try {
            req.put("forceReload", forceReload);
            // An empty ID list. loadByIds called with no IDs sends the same request.
            req.put("eventIds", "");
        } catch (JSONException e) {
            HMSLog.e(TAG, "load create jsonReq failed, forceReload:" + forceReload);
        }
        return doWrite(
            new EventLoadTaskApiCall("game.loadEventList", attachBaseRequest(req).toString(),
                getContext(), signInHuaweiId, forceReload, transactionId));
    }

    @Override
    public Task<AnnotatedData<EventBuffer>> loadByIds(boolean forceReload, String... eventIds) {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.loadEventList",
            Utils.getSDKVersionCode(getContext()));

        Checker.checkNonNull(forceReload);

        ApiException apiException = checkAccess();

        if (apiException != null) {
            TaskCompletionSource<AnnotatedData<EventBuffer>> taskCompletionSource = new TaskCompletionSource<AnnotatedData<EventBuffer>>();
            taskCompletionSource.setException(apiException);
            return taskCompletionSource.getTask();
        }

        JSONObject req = new JSONObject();
        try {
            req.put("forceReload", forceReload);
            String ids = pickIdString(eventIds);
            req.put("eventIds", ids);
        } catch (JSONException e) {
            HMSLog.e(TAG, "load create jsonReq failed, forceReload:" + forceReload);
        }

        return doWrite(
            new EventLoadTaskApiCall("game.loadEventList", attachBaseRequest(req).toString(),
                getContext(), signInHuaweiId, forceReload, transactionId));
    }

    /**
     * Joins IDs with commas and no escaping, so an ID that contains a comma cannot be told apart
     * from two IDs. For example, {"a","b"} gives "a,b" and an empty array gives "". A null element
     * is appended as "null", and a null array throws NullPointerException.
     */
    private String pickIdString(String[] eventIds) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < eventIds.length; i++) {
            if (i == 0) {
                ids.append(eventIds[i]);
            } else {
                ids.append(",").append(eventIds[i]);
            }
        }
        return ids.toString();
    }

}
