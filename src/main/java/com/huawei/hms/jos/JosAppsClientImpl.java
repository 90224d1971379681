/*
 * init first marks the games clients as initialised, then reports an entry for jos.getNotice to
 * HiAnalyticsClient. It then writes a NoticeTaskApiCall whose request is an empty JSON object
 * completed by attachBaseRequest.
 */
package com.huawei.hms.jos;

import android.app.Activity;

import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;

import org.json.JSONObject;

/**
 * Marks the games clients of the process as initialised, then asks the service for the game's
 * launch notice, which NoticeTaskApiCall starts.
 */
public class JosAppsClientImpl extends GamesBaseClientImpl implements JosAppsClient {
    private static final String NOTICE_URI = "jos.getNotice";

    public JosAppsClientImpl(Activity activity, SignInHuaweiId signInHuaweiId) {
        super(activity, signInHuaweiId);
    }

    @Override
    public void init() {
        // setInit comes first so the flag is already set when the notice request is written.
        setInit();
        // The transaction id that reportEntry returns travels with the call.
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), NOTICE_URI, Utils.getSDKVersionCode(getContext()));
        doWrite(new NoticeTaskApiCall(NOTICE_URI, attachBaseRequest(new JSONObject()).toString(), transactionId));
    }
}
