/*
 * Client for game events, with two sets of calls. grow and increment send game.eventIncrement;
 * getEventList, getEventListByIds, load and loadByIds send game.loadEventList. Each method opens
 * an analytics transaction and checks access. It then builds a JSON request with the base fields
 * from attachBaseRequest and hands it to a task call that handles the reply. The list calls return
 * a Task that fails at once when access is refused; the increment calls return nothing and drop
 * the request in that case.
 */
package com.huawei.hms.jos.games.event;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.AnnotatedData;
import com.huawei.hms.jos.games.EventsClient;
import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.support.api.game.util.GameReportInfo;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.Checker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventsClientImpl extends GamesBaseClientImpl implements EventsClient {

    private static final String TAG = "EventsClientImpl";

    /**
     * The account given at construction, passed to GetEventListTaskApiCall so it can look up the
     * current player.
     */
    private AuthHuaweiId authHuaweiId;
    public EventsClientImpl(Activity activity, AuthHuaweiId authHuaweiId) {
        super(activity, authHuaweiId);
        this.authHuaweiId = authHuaweiId;
    }

    @Override
    public void grow(String eventId, int incrementAmount) {
        // Opened before the access check, so even a refused call has an entry report.
        String transactionId = HiAnalyticsClient.reportEntry(getContext(),
                "game.eventIncrement", GameReportInfo.getReportInfo(getContext()));
        Checker.checkNonNull(eventId);
        // Refused access ends the call with no request and no error returned to the caller.
        if (checkAccess() != null) {
            return;
        }
        JSONObject jsonReq = new JSONObject();
        try{
            // attachBaseRequest runs first here, so eventId and incrementAmount are added to its
            // result. A JSONException is only logged and the partly filled request is still sent.
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("eventId",eventId);
            jsonReq.put("incrementAmount",incrementAmount);
        } catch (JSONException e) {
            HMSLog.e("EventsClientImpl", "grow create jsonReq failed, id:" + eventId);
        }
        doGameServiceBusiness(new EventGrowTaskApiCall("game.eventIncrement", jsonReq.toString(), transactionId));
    }

    @Override
    public Task<List<Event>> getEventList(boolean forceReload) {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(),
                "game.loadEventList", GameReportInfo.getReportInfo(getContext()));
        Checker.checkNonNull(forceReload);
        ApiException apiException = checkAccess();
        // Refused access is returned as an already failed Task rather than thrown, so callers see
        // it through their failure listeners.
        if (apiException != null) {
            TaskCompletionSource<List<Event>> tcs = new TaskCompletionSource<List<Event>>();
            tcs.setException(apiException);
            return tcs.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        try{
            jsonReq.put("forceReload",forceReload);
            // Sent as an empty string here; getEventListByIds puts the joined ids in the same
            // field.
            jsonReq.put("eventIds", "");
        } catch (JSONException e) {
            HMSLog.e("EventsClientImpl", "getAchievementList create jsonReq failed, forceReload:" + forceReload);
        }
        // Here the base fields are attached after the call's own fields, the reverse of the order
        // in grow.
        jsonReq = attachBaseRequest(jsonReq);
        return doGameServiceBusiness(new GetEventListTaskApiCall("game.loadEventList",
                jsonReq.toString(), getContext(), authHuaweiId, transactionId));
    }

    @Override
    public Task<List<Event>> getEventListByIds(boolean forceReload, String... eventIds) {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(),
                "game.loadEventList", GameReportInfo.getReportInfo(getContext()));
        Checker.checkNonNull(forceReload);
        ApiException apiException = checkAccess();
        if (apiException != null) {
            TaskCompletionSource<List<Event>> tcs = new TaskCompletionSource<List<Event>>();
            tcs.setException(apiException);
            return tcs.getTask();
        }

        JSONObject jsonReq = new JSONObject();
        try{
            jsonReq.put("forceReload",forceReload);
            jsonReq.put("eventIds",joinIds(eventIds));
        } catch (JSONException e) {
            HMSLog.e("EventsClientImpl", "load create jsonReq failed, forceReload:" + forceReload);
        }
        jsonReq = attachBaseRequest(jsonReq);
        return doGameServiceBusiness(new GetEventListTaskApiCall("game.loadEventList",
                jsonReq.toString(), getContext(), authHuaweiId,transactionId));
    }

    /**
     * Joins ids with commas and no spaces: {"a","b","c"} becomes "a,b,c" and a single id stays as
     * it is. No ids give an empty string, the same value getEventList sends. A null element is
     * appended as the text null.
     */
    private String joinIds(String[] eventIds) {
        StringBuilder result = new StringBuilder();
        for (int index = 0; index < eventIds.length; index++) {
            if (index == 0) {
                result.append(eventIds[index]);
            } else {
                result.append(",").append(eventIds[index]);
            }
        }
        return result.toString();
    }

    @Override
    public void increment(String eventId, int incrementAmount) {
        // This call reports the SDK version code at entry, instead of the game report info that
        // grow uses.
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.eventIncrement",
            Utils.getSDKVersionCode(getContext()));

        Checker.checkNonNull(eventId);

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
        // Goes through doWrite with EventIncrementTaskApiCall, whereas grow uses
        // doGameServiceBusiness with EventGrowTaskApiCall.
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
            TaskCompletionSource<AnnotatedData<EventBuffer>> taskCompletionSource = new TaskCompletionSource<AnnotatedData<EventBuffer>>();
            taskCompletionSource.setException(apiException);
            return taskCompletionSource.getTask();
        }

        JSONObject req = new JSONObject();
        try {
            req.put("forceReload", forceReload);
            req.put("eventIds", "");
        } catch (JSONException e) {
            HMSLog.e(TAG, "load create jsonReq failed, forceReload:" + forceReload);
        }
        // The account here comes from getSignInHuaweiId rather than the field kept by the
        // constructor. The result is an AnnotatedData of EventBuffer rather than a List.
        return doWrite(
            new EventLoadTaskApiCall("game.loadEventList", attachBaseRequest(req).toString(),
                getContext(), getSignInHuaweiId(), forceReload, transactionId));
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
                getContext(), getSignInHuaweiId(), forceReload, transactionId));
    }

    /**
     * The same comma join as joinIds: {"x","y"} gives "x,y", and an empty array gives an empty
     * string.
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
