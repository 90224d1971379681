package com.huawei.hms.jos.games.event;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.EventsClient;
import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.support.api.game.util.GameReportInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.Checker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Events client. authHuaweiId is kept so list calls can look up the current player for each Event.
 */
public class EventsClientImpl extends GamesBaseClientImpl implements EventsClient {

    private AuthHuaweiId authHuaweiId;
    public EventsClientImpl(Activity activity, AuthHuaweiId authHuaweiId) {
        super(activity, authHuaweiId);
        this.authHuaweiId = authHuaweiId;
    }

    @Override
    public void grow(String eventId, int incrementAmount) {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(),
                "game.eventIncrement", GameReportInfo.getReportInfo(getContext()));
        Checker.checkNonNull(eventId);
        // Without access the call ends silently and nothing is sent.
        if (checkAccess() != null) {
            return;
        }
        JSONObject jsonReq = new JSONObject();
        try{
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("eventId",eventId);
            jsonReq.put("incrementAmount",incrementAmount);
        } catch (JSONException e) {
            HMSLog.e("EventsClientImpl", "grow create jsonReq failed, id:" + eventId);
        }
        // A failed put is only logged; the request is still sent with whatever fields were added.
        doGameServiceBusiness(new EventGrowTaskApiCall("game.eventIncrement", jsonReq.toString(), transactionId));
    }

    @Override
    public Task<List<Event>> getEventList(boolean forceReload) {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(),
                "game.loadEventList", GameReportInfo.getReportInfo(getContext()));
        // forceReload is a primitive autoboxed to a non-null Boolean, so this check cannot fail.
        Checker.checkNonNull(forceReload);
        ApiException apiException = checkAccess();
        // An access failure comes back as an already failed task, not as a thrown exception.
        if (apiException != null) {
            TaskCompletionSource<List<Event>> tcs = new TaskCompletionSource<List<Event>>();
            tcs.setException(apiException);
            return tcs.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        try{
            jsonReq.put("forceReload",forceReload);
            jsonReq.put("eventIds", "");
        } catch (JSONException e) {
            HMSLog.e("EventsClientImpl", "getAchievementList create jsonReq failed, forceReload:" + forceReload);
        }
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
            // Ids are sent as one comma-joined string, not as a JSON array.
            jsonReq.put("eventIds",joinIds(eventIds));
        } catch (JSONException e) {
            HMSLog.e("EventsClientImpl", "load create jsonReq failed, forceReload:" + forceReload);
        }
        jsonReq = attachBaseRequest(jsonReq);
        return doGameServiceBusiness(new GetEventListTaskApiCall("game.loadEventList",
                jsonReq.toString(), getContext(), authHuaweiId,transactionId));
    }

    /**
     * Joins ids with commas and no spaces: {"a","b","c"} gives "a,b,c", a single id gives itself,
     * and no ids give "". A null array throws NullPointerException.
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
}
