/*
 * Base for the game clients: it builds the HuaweiApi from a shared Api and GamesClientBuilder,
 * keeps the signed-in account, and offers guard checks and request helpers that subclasses run
 * before each call. The init flag is static, so one setInit call marks every instance in the
 * process as initialized. doGameServiceBusiness chains two calls: it first runs
 * CheckGameServiceLiteClient.checkGameServiceLite, and only if that succeeds it sends the given
 * TaskApiCall through doWrite. Either outcome is forwarded into the single Task it returns.
 */
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.api.Api;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.maneger.InnerActivityManager;
import com.huawei.hms.jos.games.update.AuthSessionHolder;
import com.huawei.hms.jos.gameservicelite.CheckGameServiceLiteClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.GameReportInfo;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.Util;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GamesBaseClientImpl extends HuaweiApi<GameOptions> {
    /**
     * One static builder is shared by all instances; it creates GameHmsClient connections.
     */
    private static final GamesClientBuilder clientBuilder = new GamesClientBuilder();

    private static final Api<GameOptions> api = new Api<GameOptions>("HuaweiGame.API");

    private AuthHuaweiId authHuaweiId;

    /**
     * Static and atomic, so the flag is process-wide and shared by all subclasses. Nothing here
     * sets it back to false.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    private Context context;

    /**
     * Only this constructor records the kit SDK version and publishes the account to
     * AuthSessionHolder; the Context constructor does neither. The session therefore keeps the
     * account of the last client built from an activity.
     */
    public GamesBaseClientImpl(Activity activity, AuthHuaweiId authHuaweiId) {
        super(activity, api, new GameOptions(), clientBuilder);
        context = activity;
        this.authHuaweiId = authHuaweiId;
        setKitSdkVersion(GameReportInfo.getKitSdkVersion(activity));
        AuthSessionHolder.getInstance().setAuthHuaweiId(this.authHuaweiId);
    }

    public GamesBaseClientImpl(Context context, AuthHuaweiId authHuaweiId) {
        super(context, api, new GameOptions(), clientBuilder);
        this.context = context;
        this.authHuaweiId = authHuaweiId;
    }

    protected void setInit() {
        initialized.set(true);
    }

    protected boolean isInit() {
        return initialized.get();
    }

    /**
     * Adds cpId and sdkVersionName to the given object in place and returns that same object. A
     * JSONException is only logged, so the request may still go out without these fields.
     */
    protected JSONObject attachBaseRequest(JSONObject requestJson) {
        try {
            requestJson.put("cpId", Util.getCpId(context));
            requestJson.put("sdkVersionName", "4.0.0.300");
        } catch (JSONException e) {
            HMSLog.e("GamesBaseClientImpl", "base requestBody create failed. ");
        }
        return requestJson;
    }

    /**
     * Tests only for a non-null account, not whether the account is still valid.
     */
    protected boolean isSignIn() {
        return authHuaweiId != null;
    }

    protected AuthHuaweiId getAuthHuaweiId() {
        return authHuaweiId;
    }

    /**
     * The account as the older sign-in type, or null when the account is of another type.
     */
    protected SignInHuaweiId getSignInHuaweiId() {
        return authHuaweiId instanceof SignInHuaweiId ? (SignInHuaweiId) authHuaweiId : null;
    }

    /**
     * Returns null when the call may go ahead, otherwise an ApiException for the first check that
     * fails. Init is tested before sign-in, so a client that is neither initialized nor signed in
     * reports GAME_STATE_NOT_INIT (7018), not GAME_STATE_NOT_LOGIN (7013).
     */
    protected ApiException checkAccess() {
        if (!isInit()) {
            HMSLog.e("GamesBaseClientImpl", "call init method first");
            Status status = new Status(GamesStatusCodes.GAME_STATE_NOT_INIT, "call init method first");
            return new ApiException(status);
        } else if (!isSignIn()) {
            HMSLog.e("GamesBaseClientImpl", "call signIn method first");
            Status status = new Status(GamesStatusCodes.GAME_STATE_NOT_LOGIN, "call signIn method first");
            return new ApiException(status);
        }

        return null;
    }

    /**
     * Init-only variant of checkAccess, for calls that do not need an account.
     */
    protected ApiException checkInit() {
        if (!isInit()) {
            HMSLog.e("GamesBaseClientImpl", "call init method first");
            Status status = new Status(GamesStatusCodes.GAME_STATE_NOT_INIT, "call init method first");
            return new ApiException(status);
        }

        return null;
    }

    /**
     * Sign-in-only variant of checkAccess, which ignores the init flag.
     */
    protected ApiException checkSign() {
        if (!isSignIn()) {
            HMSLog.e("GamesBaseClientImpl", "call signIn method first");
            Status status = new Status(GamesStatusCodes.GAME_STATE_NOT_LOGIN, "call signIn method first");
            return new ApiException(status);
        }

        return null;
    }

    /**
     * Builds an exception with code GAME_STATE_PARAM_ERROR (7005) and an empty message.
     */
    protected ApiException getParamsInvalidException() {
        Status status = new Status(GamesStatusCodes.GAME_STATE_PARAM_ERROR, "");
        return new ApiException(status);
    }

    protected <TResult, TClient extends AnyClient> Task<TResult> doGameServiceBusiness(TaskApiCall<TClient, TResult> taskApiCall) {
        /* Check lite service. If lite service exists, do the business, or failed */
        final TaskCompletionSource<TResult> completionSource = new TaskCompletionSource<TResult>();
        // A null call fails at once with Status.FAILURE, without running the lite-service check.
        if (taskApiCall == null) {
            HMSLog.e("GamesBaseClientImpl", "in doGameServiceBusiness:taskApiCall is null");
            completionSource.setException(new ApiException(Status.FAILURE));
            return completionSource.getTask();
        }
        // The check client is built from the activity that InnerActivityManager holds as current
        // and from this client's account; its Activity constructor also publishes that account to
        // AuthSessionHolder again.
        CheckGameServiceLiteClient client = new CheckGameServiceLiteClient(InnerActivityManager.get().getCurrentActivity(), getAuthHuaweiId());
        client.checkGameServiceLite().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // doWrite runs only after the check succeeds, and both outcomes of the real call
                // are copied into completionSource.
                Task<TResult> task = GamesBaseClientImpl.this.doWrite(taskApiCall);
                task.addOnSuccessListener(new OnSuccessListener<TResult>() {
                    @Override
                    public void onSuccess(TResult result) {
                        completionSource.setResult(result);
                    }
                });
                task.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        completionSource.setException(e);
                    }
                });
            }

        }).addOnFailureListener(new TaskFailureListener(completionSource));
        return completionSource.getTask();
    }

    /**
     * Forwards a failed lite-service check into the result task, so the real call is never sent;
     * the null test covers a listener built without a source.
     */
    private static class TaskFailureListener implements OnFailureListener {
        private TaskCompletionSource<?> completionSource;

        private TaskFailureListener(TaskCompletionSource<?> completionSource) {
            this.completionSource = completionSource;
        }

        @Override
        public void onFailure(Exception e) {
            if (completionSource != null) {
                completionSource.setException(e);
            }
        }
    }
}
