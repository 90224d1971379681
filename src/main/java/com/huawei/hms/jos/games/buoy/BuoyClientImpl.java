/*
 * Client for the game float window. showFloatWindow first re-shows the window locally if the
 * manager's shown flag is already set. It then sends a game.isShowBuoy request, and
 * ShowBuoyCircleTaskApiCall uses the reply to set or clear that flag and to show or hide the
 * window. hideFloatWindow only asks the manager to hide and sends no request.
 */
package com.huawei.hms.jos.games.buoy;

import android.app.Activity;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.jos.games.maneger.InnerActivityManager;
import com.huawei.hms.support.api.game.util.GameReportInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class BuoyClientImpl  extends GamesBaseClientImpl implements BuoyClient{

    private static final String TAG = "BuoyClientImpl";

    public BuoyClientImpl(Activity activity) {
        super(activity, null);
    }

    @Override
    public void showFloatWindow() {
        HMSLog.i(TAG, "Enter showFloatWindow");

        // The transaction opened here is closed by reportExit in ShowBuoyCircleTaskApiCall.
        String transactionId = HiAnalyticsClient.reportEntry(getContext(),
                "game.isShowBuoy", GameReportInfo.getReportInfo(getContext()));

        ApiException apiException=checkInit();
        if (null!=apiException)
        {
            HMSLog.i(TAG, "showFloatWindow failed not init game");
            return;
        }
        // A set flag means an earlier reply allowed the window. It is shown at once on the current
        // activity, without waiting for the request below.
        if (com.huawei.hms.support.api.game.buoy.BuoyManager.getInstance().isShown())
        {
            Activity activity = InnerActivityManager.get().getCurrentActivity();
            if ((activity != null) && !activity.isFinishing() && !activity.isDestroyed()) {
                String packageName = activity.getPackageName();
                String cpId = Util.getCpId(activity);
                String appId = Util.getAppId(activity);
                com.huawei.hms.support.api.game.buoy.BuoyManager.getInstance().initAndShow(activity,appId,cpId,packageName);
            }
        }
        JSONObject jsonReq = new JSONObject();
        jsonReq = attachBaseRequest(jsonReq);
        // A failed put only drops the version field; the request is still sent.
        try {
            jsonReq.put("hmsSdkVersionName", "4.0.0.300");
        }catch (JSONException e)
        {
            HMSLog.i(TAG, "showFloatWindow meet exception");
        }
        doWrite(new ShowBuoyCircleTaskApiCall("game.isShowBuoy",
                jsonReq.toString(), transactionId));
    }

    @Override
    public void hideFloatWindow() {
        HMSLog.i(TAG, "Enter hideFloatWindow");
        // This call does not touch the shown flag itself.
        com.huawei.hms.support.api.game.buoy.BuoyManager.getInstance().hide();
    }
}
