package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.api.Api;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.Util;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GamesBaseClientImpl
 */
public abstract class GamesBaseClientImpl extends HuaweiApi<GameOptions> {
    private static final String TAG = "GamesBaseClientImpl";

    private static final GamesClientBuilder mClientBuilder = new GamesClientBuilder();

    private static final GameOptions GAME_OPTIONS = new GameOptions();

    private static final Api<GameOptions> GAME_OPTIONS_API = new Api<GameOptions>("HuaweiGame.API");

    private SignInHuaweiId mHuaweiId;

    /**
     * Static, so one setInit call marks every client instance in the process as initialised.
     * Nothing in this class sets it back to false.
     */
    private static AtomicBoolean isCallInit = new AtomicBoolean(false);

    private Context mContext;

    /**
     * Only this constructor calls setKitSdkVersion. The Context constructor below does not.
     */
    public GamesBaseClientImpl(Activity activity, SignInHuaweiId id) {
        super(activity, GAME_OPTIONS_API, GAME_OPTIONS, mClientBuilder);
        mContext = activity;
        mHuaweiId = id;
        setKitSdkVersion(Utils.getSDKVersionCode(activity));
    }


    public GamesBaseClientImpl(Context appContext, SignInHuaweiId id) {
        super(appContext, GAME_OPTIONS_API, GAME_OPTIONS, mClientBuilder);
        mContext = appContext;
        mHuaweiId = id;
    }

    /**
     * set this object init.
     */
    protected void setInit() {
        isCallInit.set(true);
    }

    /**
     * judge this object is init.
     *
     * @return boolean
     */
    protected boolean isInit() {
        return isCallInit.get();
    }

    /**
     * attachBaseRequest
     *
     * @param requestBody body
     * @return JSONObject
     */
    protected JSONObject attachBaseRequest(JSONObject requestBody) {
        String sdkVersionName = "3.0.3.300";
        // If a put throws, the error is only logged and the body is returned with whatever fields
        // went in before the failure.
        try {
            requestBody.put("cpId", Util.getCpId(mContext));
            requestBody.put("sdkVersionName", sdkVersionName);
        } catch (JSONException e) {
            HMSLog.e(TAG, "base requestBody create failed ");
        }
        return requestBody;
    }

    /**
     * isSignIn
     *
     * @return boolean
     */
    protected boolean isSignIn() {
        // Signed in means only that a non-null id was passed to the constructor. Nothing here
        // replaces it afterwards.
        return mHuaweiId != null;
    }

    /**
     * get HuaweiId.
     *
     * @return SignInHuaweiId
     */
    protected SignInHuaweiId getSignInHuaweiId() {
        return mHuaweiId;
    }

    /**
     * check access.
     *
     * @return ApiException
     */
    protected ApiException checkAccess() {
        // Init is checked before sign-in, so a client that is neither initialised nor signed in
        // reports 7018, not 7013. Null means both checks passed; callers fail the task with any
        // non-null result.
        if (!isInit()) {
            HMSLog.e(TAG, "call init method first");
            Status status = new Status(7018, "call init method first");
            return new ApiException(status);
        }
        if (!isSignIn()) {
            HMSLog.e(TAG, "call signIn method first");
            Status status = new Status(7013, "call signIn method first");
            return new ApiException(status);
        }
        return null;
    }

    /**
     * check init.
     *
     * @return ApiException
     */
    protected ApiException checkInit() {
        if (!isInit()) {
            HMSLog.e(TAG, "call init method first");
            Status status = new Status(7018, "call init method first");
            return new ApiException(status);
        }
        return null;
    }

    /**
     * check sign in.
     *
     * @return ApiException
     */
    protected ApiException checkSign() {
        if (!isSignIn()) {
            HMSLog.e(TAG, "call signIn method first");
            Status status = new Status(7013, "call signIn method first");
            return new ApiException(status);
        }
        return null;
    }

}
