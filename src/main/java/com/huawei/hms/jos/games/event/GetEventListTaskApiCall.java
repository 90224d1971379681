/*
 * Turns a game.loadEventList reply into a list of Event objects for the list calls of
 * EventsClientImpl. On a successful reply it first asks a new PlayersClientImpl for the current
 * player. It then parses the reply inside the player task's listeners, so each event carries that
 * player, or null when the lookup fails. A failed reply fails the task with the reply's code and
 * reason. Each of the three outcomes sends one analytics exit report.
 */
package com.huawei.hms.jos.games.event;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.Constant;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.GameReportInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GetEventListTaskApiCall extends TaskApiCall<GameHmsClient, List<Event>> {

    /**
     * Kept together with the context to build the PlayersClientImpl used for the current-player
     * lookup.
     */
    private AuthHuaweiId authHuaweiId;
    private Context context;

    GetEventListTaskApiCall(String api, String body, Context context, AuthHuaweiId authHuaweiId,
                            String transactionId) {
        super(api, body, transactionId);
        this.authHuaweiId = authHuaweiId;
        this.context = context;
    }

    @Override
    protected void doExecute(final GameHmsClient client, final ResponseErrorCode errorCode,
                             final String response, final TaskCompletionSource<List<Event>> tcs) {
        HMSLog.i("AchievementsTaskApiCall", "GetEventListTaskApiCall onResult "
                + errorCode.getErrorCode());
        if (errorCode.getStatusCode() == 0 && errorCode.getErrorCode() == 0) {
            // The player lookup runs only after a successful reply, so a failed reply costs no
            // extra request.
            PlayersClient playersClient = new PlayersClientImpl(context, authHuaweiId);
            Task<Player> playerTask = playersClient.getCurrentPlayer();
            playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
                @Override
                public void onSuccess(Player gamePlayer) {
                    // The parse result is set as it is. It is null when the reply is empty, is not
                    // a JSON array, or has no elements.
                    List<Event> eventList = parseEvents(response, gamePlayer);
                    tcs.setResult(eventList);
                    HiAnalyticsClient.reportExit(client.getContext(),
                            getUri(), getTransactionId(), errorCode.getStatusCode(),
                            errorCode.getErrorCode(), GameReportInfo.getReportInfo(client.getContext()));
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Without a player the events are still parsed, each with a null player. The
                    // task fails only if parsing gives null.
                    List<Event> eventList= parseEvents(response, null);
                    if (eventList != null) {
                        tcs.setResult(eventList);
                    } else {
                        // Fails with the fixed status code 7201 and the reply's error reason.
                        Status status = new Status(7201, errorCode.getErrorReason());
                        tcs.setException(new ApiException(status));
                    }
                    HiAnalyticsClient.reportExit(client.getContext(),
                            getUri(), getTransactionId(), errorCode.getStatusCode(),
                            errorCode.getErrorCode(), GameReportInfo.getReportInfo(client.getContext()));
                }
            });
        } else {
            tcs.setException(new ApiException(
                    new Status(errorCode.getErrorCode(), errorCode.getErrorReason())));
            HiAnalyticsClient.reportExit(client.getContext(),
                    getUri(), getTransactionId(), errorCode.getStatusCode(),
                    errorCode.getErrorCode(), GameReportInfo.getReportInfo(client.getContext()));
        }
    }

    /**
     * Returns null for an empty string, a reply that is not a JSON array, or an array with no
     * elements. Otherwise it returns one JsonEvent per element, in array order, each given
     * gamePlayer. For example, a two-element array gives two events sharing one player.
     */
    private List<Event> parseEvents(String jsonStr, Player gamePlayer) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        try {
            JSONArray allEvents = new JSONArray(jsonStr);
            int number = allEvents.length();
            if (number <= 0) {
                return null;
            }
            List<Event> events= new ArrayList<Event>();
            for(int index=0;index<number;index++)
            {
                // getString gives the element's JSON text, which JsonEvent parses again. An
                // element JsonEvent cannot read still yields an event whose fields keep their
                // defaults.
                events.add(new Event.JsonEvent(allEvents.getString(index), gamePlayer));
            }
            return events;
        }
        catch (JSONException e) {
            HMSLog.e("AchievementsTaskApiCall", "parseEventData from json meet excveption");
        }
        return null;
    }

    @Override
    public int getMinApkVersion()
    {
        return Constant.APP_HMS_VERSION_3_0_3;
    }
}
