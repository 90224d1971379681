/*
 * Implements the game API on top of HMS client requests: each public call checks its inputs,
 * builds a request entity and returns a PendingResultImpl subclass whose onComplete turns the
 * service's response into a result and, for login, drives the next step. Login is a small state
 * machine kept in instance fields (login_status, timing fields, cached player id, handler, weak
 * activity). The first request can lead to a protocol screen, a login wizard, or a second request
 * with flag 1, and outcomes reach the caller's GameLoginHandler through notifyLoginResult. Screens
 * run through BridgeActivity, and their results come back to one shared SystemObserver that
 * continues or ends the flow. registerHardwareCapability must succeed before getTemperature and
 * updateGameInfo do any work, and its response also sets the per-second update limit and the
 * package name used for updates.
 */
package com.huawei.hms.support.api.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.activity.BridgeActivity;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.jos.games.GamesStatusCodes;
import com.huawei.hms.support.api.ErrorResultImpl;
import com.huawei.hms.support.api.PendingResultImpl;
import com.huawei.hms.support.api.ResolveResult;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.client.SubAppInfo;
import com.huawei.hms.support.api.core.ConnectService;
import com.huawei.hms.support.api.entity.core.JosGetNoticeResp;
import com.huawei.hms.support.api.entity.game.GameGetPhoneInfoReq;
import com.huawei.hms.support.api.entity.game.GameGetPhoneInfoResp;
import com.huawei.hms.support.api.entity.game.GameIsShowBuoyRequest;
import com.huawei.hms.support.api.entity.game.GameIsShowBuoyResp;
import com.huawei.hms.support.api.entity.game.GameLoginInfo;
import com.huawei.hms.support.api.entity.game.GameLoginRequest;
import com.huawei.hms.support.api.entity.game.GameLoginResp;
import com.huawei.hms.support.api.entity.game.GameNoticeRequest;
import com.huawei.hms.support.api.entity.game.GameNoticeResp;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.game.GetPlayerCertificationInfoRequest;
import com.huawei.hms.support.api.entity.game.GetPlayerCertificationInfoResp;
import com.huawei.hms.support.api.entity.game.GetPlayerCertificationIntentRequest;
import com.huawei.hms.support.api.entity.game.GetPlayerCertificationIntentResp;
import com.huawei.hms.support.api.entity.game.ProtocolIntentResult;
import com.huawei.hms.support.api.entity.game.RegisterGameReq;
import com.huawei.hms.support.api.entity.game.RegisterGameResp;
import com.huawei.hms.support.api.entity.game.internal.AddPlayerInfoReq;
import com.huawei.hms.support.api.entity.game.internal.AddPlayerInfoResp;
import com.huawei.hms.support.api.entity.game.internal.PlayerInfo;
import com.huawei.hms.support.api.game.buoy.BuoyCircleHelper;
import com.huawei.hms.support.api.game.iaware.IAwareGameSdk;
import com.huawei.hms.support.api.game.ui.GameLoginWizard;
import com.huawei.hms.support.api.game.ui.GameNoticeWizard;
import com.huawei.hms.support.api.game.ui.GameProtocolWizard;
import com.huawei.hms.support.api.game.ui.sysobs.SystemManager;
import com.huawei.hms.support.api.game.ui.sysobs.SystemObserver;
import com.huawei.hms.support.api.game.ui.topnotice.TopNoticeService;
import com.huawei.hms.support.api.game.util.GameHianalyticUtil;
import com.huawei.hms.support.api.game.util.GameStorage;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.hianalytics.HiAnalyticsUtil;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.PackageManagerHelper;
import com.huawei.hms.utils.Util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All flow state lives in instance fields, so the checks in savePlayerInfo, getTemperature and
 * updateGameInfo only see what earlier calls on the same instance have set.
 */
class HuaweiGameApiImpl implements HuaweiGameApi {
    private static final String TAG = "HuaweiGameApiImpl";

    /**
     * Lowest version code of the com.huawei.hwid package for which registerHardwareCapability
     * sends its request; a lower version gets error 7011 without contacting the service.
     */
    private static final int HARDWARE_CAPABILITY_VERSION = 20601000;

    /**
     * Caller's login callback, replaced by each accepted login call; notifyLoginResult and the
     * ACCOUNT_SWITCH branch read it and do nothing when it was never set.
     */
    private AtomicReference<GameLoginHandler> mHandler = new AtomicReference<>();

    /**
     * Player id cached in memory and in GameStorage under hms.game.sp.playerId. plus the app id;
     * requests send it when present, and responses overwrite it only with a non-empty id that
     * differs.
     */
    private String mPlayerId;

    /**
     * Display name from the last successful login; savePlayerInfo answers GAME_STATE_NOT_LOGIN
     * while it is empty.
     */
    private String mUserName;

    /**
     * Force-login value from login(), reused by loginAgain and loginAfterProtocol so follow-up
     * requests keep the caller's choice.
     */
    private int mIsForceLogin;

    /**
     * Held weakly so a finished activity can be collected; each use checks get() for null before
     * starting a screen.
     */
    private WeakReference<Activity> mActivity = null;

    /**
     * Application context taken in login(); it stays null until a login call, and until then
     * gameLoginBiReport drops its events.
     */
    private Context mContext = null;

    /**
     * Client from the last login or getPlayerCertificationInfo call; follow-up login requests,
     * notice lookup and the player-id storage key all read it, so they depend on one of those
     * calls having run.
     */
    private HuaweiApiClient mClient = null;

    // the cp id of the app
    private String cpId;

    // login states
    private interface LOGIN_STATUS {

        /**
         * Nothing started yet; login treats this value and END as idle.
         */
        int LOGIN_STATUS_INIT = 0;

        /**
         * First-stage game.login request in flight, set by login and loginAfterProtocol.
         */
        int LOGIN_STATUS_LOGIN = 1;

        /**
         * Second stage: a login wizard or the flag-1 request is pending.
         */
        int LOGIN_STATUS_AUTH = 2;

        /**
         * Set by finishLogin after success, failure or a request error, which lets a new login
         * start at once.
         */
        int LOGIN_STATUS_END = 3;
    }

    /**
     * Start time of the current login in ms, 0 when unknown; timing reports are skipped while it
     * is 0, which is why the protocol path clears it.
     */
    private long initTime = 0;

    /**
     * Time the first response arrived; with initTime it splits the success report into login and
     * authorization cost, e.g. initTime 1000, loginTime 1800 and success at 2500 give 800 and 700.
     */
    private long loginTime = 0;

    private int login_status = LOGIN_STATUS.LOGIN_STATUS_INIT;

    /**
     * Time of the accepted login call used by the 10-second repeat guard; finishLogin resets it to
     * 0.
     */
    private long lastLoginTime = 0;

    /**
     * Set once a float-window protocol screen has reported back; after that a 7009 answer to
     * showFloatWindow no longer opens the screen.
     */
    private boolean showFloatwindowProtocol = false;

    // if register successfully
    private boolean isRegister = false;

    /**
     * Second (epoch ms divided by 1000) of the current rate window for updateGameInfo, -1 before
     * the first counted call.
     */
    private long initSecond = -1;

    /**
     * Accepted updateGameInfo calls within initSecond, compared against limitTimes.
     */
    private int callsThisSecond = 0;

    /**
     * Only the first updateGameInfo call sends the API-call BI event, since the check is for 0 and
     * the counter then grows.
     */
    private int biUpdateTime = 0;

    // the number of times that we can update the game info each second
    private int limitTimes = 20;

    // if register successfully, the PakcageName
    private String mPackageName = "";

    /**
     * One observer, registered before each bridge screen is started, receives the screens'
     * outcomes and continues or ends the login or float-window flow.
     */
    private SystemObserver observer = new SystemObserver() {
        @Override
        public void onSystemStatusChanged(int code, Intent data) {
            // Login wizard finished: a null or unreadable intent fails the login with -1;
            // otherwise the code inside the intent decides between success and failure.
            if (code == SystemManager.SystemStatus.LOGIN_FINISH) {
                if (data == null) {
                    String bireport = System.currentTimeMillis() + "|" + -1 + "|"
                            + Utils.getDeviceModel() + "|" + Utils.getBuildVersion();
                    gameLoginBiReport(mContext, "15100506", bireport);
                    loginResultFail(-1);
                    return;
                }
                try {
                    // Reading any extra makes the intent unpack its extras, so a broken extras
                    // bundle throws here inside the try and is reported as failure -1 instead of
                    // failing later in GameLoginInfo.build.
                    data.getIntExtra("testString", -1);
                } catch (Exception e) {
                    HMSLog.e(TAG, "intent has some error" + e.getMessage());
                    String bireport = System.currentTimeMillis() + "|"
                            + -1 + "|" + Utils.getDeviceModel() + "|"
                            + Utils.getBuildVersion();
                    gameLoginBiReport(mContext, "15100506", bireport);
                    loginResultFail(-1);
                    return;
                }
                // Code 0 means the wizard authorized the player.
                GameLoginInfo info = GameLoginInfo.build(data);
                int result_code = info.getCode();
                if (result_code == 0) {
                    // Reported only when both timestamps were recorded, e.g. initTime 1000,
                    // loginTime 1800 and the wizard ending at 2500 give 800|700.
                    if (initTime != 0 && loginTime != 0) {
                        long loginCost = loginTime - initTime;
                        long authCost = System.currentTimeMillis() - loginTime;
                        String bi_report = System.currentTimeMillis() + "|" + loginCost + "|" + authCost;
                        gameLoginBiReport(mContext, "15100306", bi_report);
                    }
                    GameUserData userData = parseUserLoginInfo(info);
                    // The wizard path always ends authorized, so isAuth is set to 1 here;
                    // parseUserLoginInfo leaves it unset.
                    userData.setIsAuth(1);
                    loginResultSuccess(userData);
                } else {
                    String bireport = System.currentTimeMillis() + "|" + result_code
                        + "|" + Utils.getDeviceModel() + "|"
                        + Utils.getBuildVersion();
                    gameLoginBiReport(mContext, "15100506", bireport);
                    loginResultFail(result_code);
                }
            } else if (code == SystemManager.SystemStatus.PROTOCOL_FINISH) {
                // With no result intent the user counts as having disagreed, which
                // notifyLoginResult reports as GAME_STATE_NOT_LOGIN and loginResultFail uses to
                // skip the notice fetch.
                int pro_code = GamesStatusCodes.GAME_STATE_DISAGREE_PROTOCOL;
                if (data != null) {
                    ProtocolIntentResult protocolIntentResult = ProtocolIntentResult.build(data);
                    pro_code = protocolIntentResult.getCode();
                    int protocolType = protocolIntentResult.getProtocolType();
                    // protocol shown for the float window
                    if (protocolType == 1) {
                        // A float-window protocol result leaves the login state alone, so it
                        // returns before any login failure is reported.
                        showFloatwindowProtocol = true;
                        return;
                    }
                    if (pro_code == 0) {
                        // Timing restarts here because onResultLogin cleared initTime when it
                        // opened the protocol screen.
                        initTime = System.currentTimeMillis();
                        PendingResult<GameLoginResult> result = loginAfterProtocol();
                        // The retried request's outcome arrives through GameLoginPendingResultImpl
                        // and onResultLogin, so this callback has nothing to do.
                        result.setResultCallback(new ResultCallback<GameLoginResult>() {
                            @Override
                            public void onResult(GameLoginResult result) {
                            }
                        });
                        return;
                    }
                }
                // Reached with a non-zero protocol code or a null intent; the code is passed on
                // unchanged.
                loginResultFail(pro_code);
            } else if (code == SystemManager.SystemStatus.ACCOUNT_SWITCH) {
                // An account switch goes to the handler's onChange without changing any login
                // state.
                GameLoginHandler handler = mHandler.get();
                if (handler == null) {
                    return;
                } else {
                    handler.onChange();
                    return;
                }
            }
        }
    };

    /**
     * Wraps the service's intent in a BridgeActivity intent that hosts GameLoginWizard; with a
     * null or finishing activity nothing is started and no failure is reported here.
     */
    private static void startBridgeActivityLogin(Activity activity, Intent intent) {
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }
        Intent bridgeIntent = BridgeActivity.getIntentStartBridgeActivity(activity, GameLoginWizard.class.getName());
        bridgeIntent.putExtra("intent.extra.intent", intent);
        activity.startActivity(bridgeIntent);
    }

    /**
     * Same wrapping for GameProtocolWizard plus the protocol type, 0 from login and 1 from
     * showFloatWindow; the observer checks getProtocolType() == 1 to tell the float-window case
     * apart.
     */
    private static void startBridgeActivityProtocol(Activity activity, Intent intent,
        int protocolType) {
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }
        Intent bridgeIntent = BridgeActivity.getIntentStartBridgeActivity(activity, GameProtocolWizard.class.getName());
        bridgeIntent.putExtra("intent.extra.intent", intent);
        bridgeIntent.putExtra("intent.extra.protocol.type", protocolType);
        activity.startActivity(bridgeIntent);
    }

    /**
     * Wraps a notice intent for GameNoticeWizard; its callers pass the activity picked by
     * Util.getValidActivity.
     */
    private static void startBridgeActivityNotice(Activity activity, Intent intent) {
        Intent bridgeIntent = BridgeActivity.getIntentStartBridgeActivity(activity, GameNoticeWizard.class.getName());
        bridgeIntent.putExtra("intent.extra.intent", intent);
        activity.startActivity(bridgeIntent);
    }

    /**
     * login {@inheritDoc}
     */
    @Override
    public PendingResult<GameLoginResult> login(HuaweiApiClient client, Activity activity, int forcelogin, GameLoginHandler handler) {
        // Returns a LoginErrorResult at once on null input or a repeat call; otherwise stores
        // handler, client, activity and options in fields and returns a pending first-stage
        // game.login request whose response goes to onResultLogin.
        HMSLog.i(TAG, "Enter login, forcelogin:" + forcelogin);
        if (client == null || activity == null || handler == null) {
            HMSLog.e(TAG, "any param is null");
            return new LoginErrorResult(GamesStatusCodes.GAME_STATE_PARAM_ERROR);
        }
        // Repeat guard: while a login is in LOGIN or AUTH, a call within 10000 ms of lastLoginTime
        // gets GAME_STATE_CALL_REPEAT; e.g. a call 3000 ms after the first is refused, while one
        // 12000 ms after takes over the flow and restarts the window.
        long interval = 0;
        if (lastLoginTime == 0) {
            lastLoginTime = System.currentTimeMillis();
        } else {
            interval = System.currentTimeMillis() - lastLoginTime;
        }

        boolean isIdle = login_status == LOGIN_STATUS.LOGIN_STATUS_INIT
            || login_status == LOGIN_STATUS.LOGIN_STATUS_END;
        if (!isIdle) {
            if (interval < 10000) {
                return new LoginErrorResult(GamesStatusCodes.GAME_STATE_CALL_REPEAT);
            }
            lastLoginTime = System.currentTimeMillis();
        }

        // log in process
        login_status = LOGIN_STATUS.LOGIN_STATUS_LOGIN;

        GameHianalyticUtil.getInstance().initRandomValue();
        initTime = System.currentTimeMillis();

        mHandler.set(handler);
        mClient = client;
        mActivity = new WeakReference<>(activity);
        mContext = activity.getApplicationContext();
        mIsForceLogin = forcelogin;

        // Loads the player id saved by an earlier login for this app id so a returning player's id
        // goes into the request.
        mPlayerId = GameStorage.getInstance().getSecretString(activity,
            "hms.game.sp.playerId." + mClient.getAppID());

        cpId = client.getCpID();

        GameHianalyticUtil.getInstance().setAppId(mClient.getAppID());
        GameLoginRequest request = new GameLoginRequest();
        // Flag 0 marks the first-stage request; loginAgain sends the same URI with flag 1.
        int loginFlag = 0;
        request.setFlag(loginFlag);
        request.setCpID(cpId);
        request.setHmsSdkVersionName("3.0.3.300");

        request.setIsForceLogin(forcelogin);
        if (!TextUtils.isEmpty(mPlayerId)) {
            request.setPlayerId(mPlayerId);
        }

        return new GameLoginPendingResultImpl(mClient, "game.login", request);
    }

    /**
     * Routes the first-stage response by status code: 7009 opens the protocol screen, 7007 reports
     * an unauthorized player and sends the flag-1 request, 7000 opens the login wizard, 0
     * completes the login, and any other code fails it.
     */
    private void onResultLogin(GameLoginResp gameLoginResp) {

        int retCode = gameLoginResp.getStatusCode();
        HMSLog.i(TAG, "gameLoginResp resp :" + retCode);

        // need to agree to the protocol first
        if (retCode == 7009) {
            // The agreement returns the login time error and initializes the login time to clear 0
            initTime = 0;
            startGameProtocolIntent(gameLoginResp);
        } else {
            // Every answer except 7009 logs the start time, when known, as its own event.
            if (initTime != 0) {
                gameLoginBiReport(mContext, "15100106", String.valueOf(initTime));
            }
        }

        // continue to login without masking
        if (retCode == 7007) {
            loginTime = System.currentTimeMillis();
            if (initTime != 0) {
                long time = loginTime - initTime;
                // Report fields are the current time, elapsed ms and two fixed digits; the last is
                // 0 here and for code 0, and 1 for 7000.
                String bi_report = System.currentTimeMillis() + "|" + time + "|" + 0 + "|" + 0;
                gameLoginBiReport(mContext, "15100206", bi_report);
            }
            loginResultContinue(gameLoginResp);
        } else if (retCode == 7000) {
            loginTime = System.currentTimeMillis();
            if (initTime != 0) {
                long time = loginTime - initTime;
                String bi_report = System.currentTimeMillis() + "|" + time + "|" + 0 + "|" + 1;
                gameLoginBiReport(mContext, "15100206", bi_report);
            }

            // log in process
            login_status = LOGIN_STATUS.LOGIN_STATUS_AUTH;
            loginResultResolution(gameLoginResp);
        } else if (retCode == 0) {
            if (initTime != 0) {
                long time = System.currentTimeMillis() - initTime;
                String bi_report1 = System.currentTimeMillis() + "|" + time + "|" + 0 + "|" + 0;
                gameLoginBiReport(mContext, "15100206", bi_report1);
                String bi_report2 = System.currentTimeMillis() + "|" + time + "|" + 0;
                gameLoginBiReport(mContext, "15100306", bi_report2);
            }
            GameUserData userData = createGameUserData(gameLoginResp);
            loginResultSuccess(userData);
        } else if (retCode != 7009) { // others errors
            String bireport = System.currentTimeMillis() + "|" + retCode + "|"
                + Utils.getDeviceModel() + "|" + Utils.getBuildVersion();
            gameLoginBiReport(mContext, "15100406", bireport);
            loginResultFail(gameLoginResp.getStatusCode());
        }
    }

    /**
     * Handles the flag-1 response with the same rules as onResultLogin, except that 7000 opens the
     * login wizard without changing login_status and 7007 or 7009 count as failures.
     */
    private void onResultAuth(GameLoginResp gameAuthResp) {

        int retCode = gameAuthResp.getStatusCode();
        HMSLog.i(TAG, "gameLoginResp resp :" + retCode);

        if (retCode == 7000) {
            loginResultResolution(gameAuthResp);
        } else if (retCode == 0) {
            if (initTime != 0 && loginTime != 0) {
                long loginCost = loginTime - initTime;
                long authCost = System.currentTimeMillis() - loginTime;
                String bi_report = System.currentTimeMillis() + "|" + loginCost + "|" + authCost;
                gameLoginBiReport(mContext, "15100306", bi_report);
            }
            GameUserData userData = createGameUserData(gameAuthResp);
            loginResultSuccess(userData);
        } else { // others errors
            String bireport = System.currentTimeMillis() + "|" + retCode + "|"
                + Utils.getDeviceModel() + "|" + Utils.getBuildVersion();
            gameLoginBiReport(mContext, "15100506", bireport);
            loginResultFail(gameAuthResp.getStatusCode());
        }
    }

    /**
     * Builds the success payload and refreshes the cached and stored player id only when the
     * response has a non-empty id that differs, so an empty id keeps the earlier one.
     */
    private GameUserData createGameUserData(GameLoginResp gameAuthResp) {
        GameUserData gameUserData = new GameUserData();
        gameUserData.setIsAuth(1);

        String tmpPlayerId = gameAuthResp.getPlayerId();
        if (!TextUtils.isEmpty(tmpPlayerId) && !tmpPlayerId.equals(mPlayerId)) {
            mPlayerId = tmpPlayerId;
            // store the user's ID locally
            GameStorage.getInstance().putSecretString(
                mContext, "hms.game.sp.playerId." + mClient.getAppID(), mPlayerId);
        }
        gameUserData.setPlayerId(mPlayerId);

        // Kept both for the welcome notice and as the logged-in marker that savePlayerInfo checks.
        mUserName = gameAuthResp.getDisplayName();
        gameUserData.setDisplayName(mUserName);
        gameUserData.setGameAuthSign(gameAuthResp.getPlayerSSign());
        gameUserData.setPlayerLevel(gameAuthResp.getPlayerLevel());
        gameUserData.setTs(gameAuthResp.getTs());
        return gameUserData;
    }

    /**
     * The handler hears result 0 with isAuth 0 at once, then again when the flag-1 request
     * completes, so one login can produce two onResult calls.
     */
    private void loginResultContinue(GameLoginResp gameLoginResp) {
        String tempPlayerId = gameLoginResp.getPlayerId();
        if (!TextUtils.isEmpty(tempPlayerId) && !tempPlayerId.equals(mPlayerId)) {
            mPlayerId = tempPlayerId;
            GameStorage.getInstance().putSecretString(mContext, "hms.game.sp.playerId."
                    + mClient.getAppID(), mPlayerId);
        }
        GameUserData gameUserData = new GameUserData();
        if (!TextUtils.isEmpty(mPlayerId)) {
            gameUserData.setPlayerId(mPlayerId);
            gameUserData.setIsAuth(0);
            notifyLoginResult(0, gameUserData);
            login_status = LOGIN_STATUS.LOGIN_STATUS_AUTH;
            PendingResult<GameLoginResult> result = loginAgain();
            result.setResultCallback(new GameAuthResult());
        } else {
            // With no player id, cached or returned, there is nothing to authorize, so the login
            // fails.
            loginResultFail(GamesStatusCodes.GAME_STATE_ERROR);
        }
    }

    /**
     * Registers the observer before the wizard starts so its LOGIN_FINISH result is caught;
     * without a live activity nothing is started.
     */
    private void loginResultResolution(GameLoginResp gameLoginResp) {
        SystemManager.getSystemNotifier().registerObserver(observer);
        Intent intent = gameLoginResp.getPlayerIntent();
        Activity activity = mActivity.get();
        if (activity != null) {
            startBridgeActivityLogin(activity, intent);
        }
    }

    /**
     * Login-time protocol screen, type 0; a null intent or missing activity starts nothing.
     */
    private void startGameProtocolIntent(GameLoginResp gameLoginResp) {
        SystemManager.getSystemNotifier().registerObserver(observer);
        Intent intent = gameLoginResp.getPlayerIntent();
        Activity activity = mActivity.get();
        if (intent != null && activity != null) {
            startBridgeActivityProtocol(activity, intent, 0);
        }
    }

    /**
     * Float-window protocol screen, type 1, so the observer only sets showFloatwindowProtocol when
     * it returns.
     */
    private void startGameProtocolIntent(GameIsShowBuoyResp gameIsShowBuoyResp) {
        SystemManager.getSystemNotifier().registerObserver(observer);
        Intent intent = gameIsShowBuoyResp.getIntent();
        Activity activity = mActivity.get();
        if (intent != null && activity != null) {
            startBridgeActivityProtocol(activity, intent, 1);
        }
    }

    /**
     * Ends the login state before notifying, so the handler can start a new login without
     * GAME_STATE_CALL_REPEAT; then posts the welcome notice to the main thread and schedules a
     * notice fetch 2000 ms later.
     */
    private void loginResultSuccess(final GameUserData gameUserData) {
        finishLogin();
        notifyLoginResult(0, gameUserData);

        // show the welcome notice on the main thread
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                showLoginNotice(mUserName);
            }
        });

        showNotice();
    }

    /**
     * A protocol refusal skips the notice fetch; every other failure code fetches notices at once.
     */
    private void loginResultFail(int code) {
        finishLogin();
        notifyLoginResult(code, null);
        if (code != GamesStatusCodes.GAME_STATE_DISAGREE_PROTOCOL) {
            getNotice();
        }
    }

    /**
     * Clearing lastLoginTime as well lets the next login pass the 10-second guard.
     */
    private void finishLogin() {
        login_status = LOGIN_STATUS.LOGIN_STATUS_END;
        initTime = 0;
        loginTime = 0;
        lastLoginTime = 0;
    }

    /**
     * Callback for the flag-1 request; its response is handled in
     * GameAuthPendingResultImpl.onComplete, so this does nothing.
     */
    private static class GameAuthResult implements ResultCallback<GameLoginResult> {
        @Override
        public void onResult(GameLoginResult loginAgainResult) {
        }
    }

    /**
     * Second-stage request: same URI and cpId with flag 1, and the player id is always sent
     * because loginResultContinue calls this only when one exists.
     */
    private PendingResult<GameLoginResult> loginAgain() {
        GameLoginRequest request = new GameLoginRequest();
        int loginFlag = 1;
        request.setFlag(loginFlag);
        request.setCpID(cpId);
        request.setHmsSdkVersionName("3.0.3.300");
        request.setPlayerId(mPlayerId);
        request.setIsForceLogin(mIsForceLogin);
        return new GameAuthPendingResultImpl(mClient, "game.login", request);
    }

    /**
     * showFloatWindow {@inheritDoc}
     */
    @Override
    public PendingResult<ShowFloatWindowResult> showFloatWindow(HuaweiApiClient client, Activity activity) {
        // Shows the buoy at once when BuoyCircleHelper already marks it as needed, else only
        // stores its parameters, then asks game.isShowBuoy; IsShowBuoyPendingResultImpl acts on
        // the answer.
        HMSLog.i(TAG, "Enter showFloatWindow");

        if (client == null || activity == null) {
            HMSLog.e(TAG, "any param is null");
            return new ShowFloatWindowErrorResult(GamesStatusCodes.GAME_STATE_PARAM_ERROR);
        }
        GameHianalyticUtil.getInstance().setAppId(client.getAppID());

        mActivity = new WeakReference<>(activity);
        // Registered here because the answer may open a type-1 protocol screen whose result the
        // observer must catch.
        SystemManager.getSystemNotifier().registerObserver(observer);
        if (BuoyCircleHelper.getInstance().isBuoyNeedShow()) {
            BuoyCircleHelper.getInstance().createBuoyCircle(activity, client.getAppID(), client.getCpID(), client.getPackageName());
        } else {
            BuoyCircleHelper.getInstance().initParam(activity, client.getAppID(), client.getCpID(), client.getPackageName());
        }

        // request server
        GameIsShowBuoyRequest req = new GameIsShowBuoyRequest();
        req.setCpID(client.getCpID());
        req.setHmsSdkVersionName("3.0.3.300");

        return new IsShowBuoyPendingResultImpl(client, "game.isShowBuoy", req);
    }

    /**
     * Ignores both arguments and removes the buoy through the shared helper.
     */
    @Override
    public void hideFloatWindow(HuaweiApiClient client, Activity activity) {
        HMSLog.i(TAG, "Enter hideFloatWindow");
        BuoyCircleHelper.getInstance().removeBuoyCircle();
    }

    /**
     * savePlayerInfo {@inheritDoc}
     */
    @Override
    public PendingResult<SavePlayerInfoResult> savePlayerInfo(HuaweiApiClient client, GamePlayerInfo gamePlayInfo) {
        // Needs a client with a non-empty cpId and a prior successful login; sends
        // game.addplayerinfo with the cached player id.
        HMSLog.i(TAG, "Enter savePlayerInfo");
        if (client == null || gamePlayInfo == null || TextUtils.isEmpty(client.getCpID())) {
            HMSLog.e(TAG, "any param is null");
            return new SavePlayerInfoErrorResult(GamesStatusCodes.GAME_STATE_PARAM_ERROR);
        }

        if (TextUtils.isEmpty(mUserName)) {
            HMSLog.e(TAG, "mUserName is empty");
            return new SavePlayerInfoErrorResult(GamesStatusCodes.GAME_STATE_NOT_LOGIN);
        }

        // request server
        AddPlayerInfoReq req = new AddPlayerInfoReq();
        req.setCpID(client.getCpID());
        req.setHmsSdkVersionName("3.0.3.300");

        // Rank becomes role level, role becomes role name, sociaty becomes society name and area
        // becomes zone.
        PlayerInfo info = new PlayerInfo();
        info.setPlayerId(mPlayerId);
        info.setRoleLevel(gamePlayInfo.getRank());
        info.setRoleName(gamePlayInfo.getRole());
        info.setSocietyName(gamePlayInfo.getSociaty());
        info.setZone(gamePlayInfo.getArea());

        req.setPlayerInfo(info);
        return new SavePlayerInfoPendingResultImpl(client, "game.addplayerinfo", req);
    }

    /**
     * Repeats the first-stage request after the protocol is accepted, with the stored force flag
     * and player id, and puts login_status back to LOGIN so onResultLogin treats the answer as a
     * fresh first response.
     */
    private PendingResult<GameLoginResult> loginAfterProtocol() {
        GameLoginRequest request = new GameLoginRequest();
        int loginFlag = 0;
        request.setFlag(loginFlag);
        request.setCpID(cpId);
        request.setHmsSdkVersionName("3.0.3.300");
        request.setIsForceLogin(mIsForceLogin);
        if (!TextUtils.isEmpty(mPlayerId)) {
            request.setPlayerId(mPlayerId);
        }

        login_status = LOGIN_STATUS.LOGIN_STATUS_LOGIN;
        return new GameLoginPendingResultImpl(mClient, "game.login", request);
    }

    /**
     * Sole path to the handler's onResult; without a handler the result is only logged.
     */
    private void notifyLoginResult(final int retCode, final GameUserData data) {
        GameLoginHandler handler = mHandler.get();
        if (handler == null) {
            HMSLog.e(TAG, "notifyLoginResult:" + retCode);
            return;
        }
        HMSLog.i(TAG, "notifyLoginResult:" + retCode);
        int tmpRetCode = retCode;
        // Protocol refusal is reported to the caller as GAME_STATE_NOT_LOGIN; every other code
        // passes through unchanged.
        if (GamesStatusCodes.GAME_STATE_DISAGREE_PROTOCOL == tmpRetCode) {
            tmpRetCode = GamesStatusCodes.GAME_STATE_NOT_LOGIN;
            HMSLog.i(TAG, "actual notifyLoginResult:" + tmpRetCode);
        }
        handler.onResult(tmpRetCode, data);
    }

    /**
     * Builds user data from the wizard's result intent with the same player-id refresh rule as
     * createGameUserData; the caller sets isAuth.
     */
    private GameUserData parseUserLoginInfo(GameLoginInfo info) {
        GameUserData gameUserData = new GameUserData();
        gameUserData.setTs(info.getTs());
        String tmpPlayerId = info.getPlayerId();
        if (!TextUtils.isEmpty(tmpPlayerId) && !tmpPlayerId.equals(mPlayerId)) {
            mPlayerId = tmpPlayerId;
            GameStorage.getInstance().putSecretString(mContext, "hms.game.sp.playerId."
                    + mClient.getAppID(), mPlayerId);
        }
        gameUserData.setPlayerId(mPlayerId);
        mUserName = info.getDisplayName();
        gameUserData.setDisplayName(mUserName);
        gameUserData.setPlayerLevel(info.getPlayerLevel());
        gameUserData.setGameAuthSign(info.getPlayerSign());
        return gameUserData;
    }

    /**
     * Wraps the first-stage game.login call; the Status it returns only says whether a response
     * arrived, while the login outcome goes to the handler through onResultLogin.
     */
    private class GameLoginPendingResultImpl extends
            PendingResultImpl<GameLoginResult, GameLoginResp> {
        private GameLoginPendingResultImpl(ApiClient clientApi, String URI, IMessageEntity inMsg) {
            super(clientApi, URI, inMsg);
        }

        @Override
        protected GameLoginResult onError(int errorCode) {
            // A request error resets the login state so later logins are not refused as repeats;
            // the handler is not called on this path.
            finishLogin();
            return super.onError(errorCode);
        }

        @Override
        public GameLoginResult onComplete(GameLoginResp gameLoginResp) {
            GameLoginResult gameLoginResult = new GameLoginResult();
            HMSLog.i(TAG, "gameLogin onComplete");
            // A null response counts as failure -1 both for the handler and in the returned
            // status.
            if (gameLoginResp == null) {
                HMSLog.e(TAG, "gameLoginResp is null");
                // bi report
                String bireport = System.currentTimeMillis() + "|" + -1 + "|"
                        + Utils.getDeviceModel() + "|" + Utils.getBuildVersion();
                gameLoginBiReport(mContext, "15100406", bireport);
                loginResultFail(-1);
                Status status = new Status(-1);
                gameLoginResult.setStatus(status);
                return gameLoginResult;
            }
            onResultLogin(gameLoginResp);
            // Status 0 even when onResultLogin failed the login by its code.
            Status status = new Status(0);
            gameLoginResult.setStatus(status);
            return gameLoginResult;
        }
    }

    /**
     * Wraps the flag-1 call with the same shape as the first stage; a null response is logged
     * under the authorization failure event and handed to loginResultFail.
     */
    private class GameAuthPendingResultImpl extends
            PendingResultImpl<GameLoginResult, GameLoginResp> {
        private GameAuthPendingResultImpl(ApiClient clientApi, String URI,
                IMessageEntity inMsg) {
            super(clientApi, URI, inMsg);
        }

        @Override
        protected GameLoginResult onError(int errorCode) {
            finishLogin();
            return super.onError(errorCode);
        }

        @Override
        public GameLoginResult onComplete(GameLoginResp gameAuthResp) {
            GameLoginResult gameAuthResult = new GameLoginResult();
            HMSLog.d(TAG, "gameLogin2 onComplete");
            if (gameAuthResp == null) {
                HMSLog.e(TAG, "gameLoginResp is null");
                // bi report
                String bireport = System.currentTimeMillis() + "|" + -1 + "|"
                        + Utils.getDeviceModel() + "|" + Utils.getBuildVersion();
                gameLoginBiReport(mContext, "15100506", bireport);
                loginResultFail(-1);
                Status status = new Status(-1);
                gameAuthResult.setStatus(status);
                return gameAuthResult;
            }
            onResultAuth(gameAuthResp);
            Status status = new Status(0);
            gameAuthResult.setStatus(status);
            return gameAuthResult;
        }
    }

    /**
     * Error results returned without contacting the service, carrying only the given code.
     */
    private static class ShowFloatWindowErrorResult extends ErrorResultImpl<ShowFloatWindowResult> {
        public ShowFloatWindowErrorResult(int errorCode) {
            super(errorCode);
        }
    }

    private static class SavePlayerInfoErrorResult extends ErrorResultImpl<SavePlayerInfoResult> {
        public SavePlayerInfoErrorResult(int errorCode) {
            super(errorCode);
        }
    }

    private static class LoginErrorResult extends ErrorResultImpl<GameLoginResult> {
        public LoginErrorResult(int errorCode) {
            super(errorCode);
        }
    }

    /**
     * Applies the service's buoy decision: a protocol screen, showing the buoy, or hiding it.
     */
    private class IsShowBuoyPendingResultImpl extends
            PendingResultImpl<ShowFloatWindowResult, GameIsShowBuoyResp> {

        private IsShowBuoyPendingResultImpl(ApiClient clientApi, String URI, IMessageEntity inMsg) {
            super(clientApi, URI, inMsg);
        }

        @Override
        public ShowFloatWindowResult onComplete(GameIsShowBuoyResp gameIsShowBuoyResp) {
            if (gameIsShowBuoyResp == null) {
                HMSLog.e(TAG, "gameIsShowBuoyResp resp is null");
                // A null response yields a null result and leaves the buoy as it is.
                return null;
            }

            HMSLog.i(TAG, "showFloatWindow onComplete:" + gameIsShowBuoyResp.getStatusCode()
                    + ", intent is null:" + (gameIsShowBuoyResp.getIntent() == null)
                    + ",is show :" + gameIsShowBuoyResp.getIsShowBuoy()
                    + ", clientVersionCode:" + gameIsShowBuoyResp.getClientVersionCode());

            // 7009 with an intent opens the float-window protocol only until one such screen has
            // reported back.
            if (gameIsShowBuoyResp.getStatusCode() == 7009
                    && gameIsShowBuoyResp.getIntent() != null) {
                if (!showFloatwindowProtocol) {
                    startGameProtocolIntent(gameIsShowBuoyResp);
                }
            } else if (gameIsShowBuoyResp.isShow() && gameIsShowBuoyResp.getClientVersionCode() > 0) {

                // An already-marked buoy is left alone so repeated calls do not recreate it.
                if (!BuoyCircleHelper.getInstance().isBuoyNeedShow()) {
                    // show
                    BuoyCircleHelper.getInstance().setBuoyNeedShow(true);
                    BuoyCircleHelper.getInstance().createBuoyCircle();
                }
            } else {
                // hide
                BuoyCircleHelper.getInstance().setBuoyNeedShow(false);
                BuoyCircleHelper.getInstance().removeBuoyCircle();
            }

            // Success is returned for every non-null answer, whatever its status code.
            ShowFloatWindowResult result = new ShowFloatWindowResult();
            result.setStatus(Status.SUCCESS);
            return result;

        }

    }

    /**
     * Callback for the game.getnotice request; GameNoticePendingResultImpl.onComplete starts the
     * notice screen itself, so this does nothing.
     */
    private static class GameNoticeResultCallback implements ResultCallback<GameNoticeResult> {
        @Override
        public void onResult(GameNoticeResult gameNoticeResult) {
        }
    }

    /**
     * Welcome notice with the display name, shown only while the login activity is alive.
     */
    private void showLoginNotice(String userName) {
        Activity activity = mActivity.get();
        if (activity != null) {
            TopNoticeService.getInstance().showLoginNotice(activity, userName);
        }
    }

    /**
     * Fetches notices after a 2000 ms delay on its own Timer thread, after the welcome notice has
     * been posted.
     */
    private void showNotice() {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                getNotice();
                // The timer's thread ends with its one task.
                timer.cancel();
            }
        };
        timer.schedule(task, 2000);
    }

    /**
     * obtain notice through HwMobile service
     */
    private void getNotice() {
        // Availability result 0 selects the ConnectService call, whose intent
        // GetNoticeResultCallback starts directly; any other result sends game.getnotice, whose
        // intent goes through the notice bridge.
        if (HuaweiApiAvailability.getInstance()
            .isHuaweiMobileNoticeAvailable(mClient.getContext()) == 0) {
            ConnectService.getNotice(mClient,
                    1,
                    "3.0.3.300")
                .setResultCallback(new GetNoticeResultCallback());
        } else {
            GameNoticeRequest request = new GameNoticeRequest();
            request.setHmsSdkVersionName("3.0.3.300");
            request.setCpID(cpId);
            PendingResult<GameNoticeResult> result =
                new GameNoticePendingResultImpl(mClient, "game.getnotice", request);
            result.setResultCallback(new GameNoticeResultCallback());
        }
    }

    /**
     * Starts the returned notice intent only on a successful call with status 0 and an intent, in
     * the login activity or the client's top activity.
     */
    private class GetNoticeResultCallback implements ResultCallback <ResolveResult <JosGetNoticeResp>> {
        @Override
        public void onResult(ResolveResult<JosGetNoticeResp> result) {
            if (result == null || !result.getStatus().isSuccess()) {
                return;
            }

            JosGetNoticeResp josNoticeResp = result.getValue();
            Intent josIntent = josNoticeResp.getNoticeIntent();
            if (josIntent != null && josNoticeResp.getStatusCode() == 0) {
                HMSLog.d(TAG, "get notice has intent.");
                Activity activity = Util.getValidActivity(mActivity.get(), mClient.getTopActivity());
                if (activity == null) {
                    HMSLog.e(TAG, "showNotice no valid activity!");
                    return;
                }
                activity.startActivity(josIntent);
            }
        }
    }

    /**
     * Turns a game.getnotice answer into a notice screen; every path returns null, so callers
     * learn nothing from the result object.
     */
    private class GameNoticePendingResultImpl extends
            PendingResultImpl<GameNoticeResult, GameNoticeResp> {
        private GameNoticePendingResultImpl(ApiClient clientApi, String URI, IMessageEntity inMsg) {
            super(clientApi, URI, inMsg);
        }

        @Override
        public GameNoticeResult onComplete(GameNoticeResp gameNoticeResp) {
            if (gameNoticeResp == null) {
                HMSLog.e(TAG, "gameNoticeResp is null");
                return null;
            }

            HMSLog.i(TAG, "gameNoticeResp resp :" + gameNoticeResp.retCode);
            Intent noticeIntent = gameNoticeResp.getNoticeIntent();
            if (noticeIntent == null) {
                HMSLog.d(TAG, "gameNotice no noticeIntent.");
                return null;
            }

            Activity activity = Util.getValidActivity(mActivity.get(), mClient.getTopActivity());
            if (activity == null) {
                HMSLog.e(TAG, "gameNotice no valid activity!");
                return null;
            }
            startBridgeActivityNotice(activity, noticeIntent);
            return null;
        }
    }

    /**
     * Every login event is the random value, a pipe, then the report, e.g. <random>|<now>|800|0|1;
     * with no context the event is dropped.
     */
    private void gameLoginBiReport(Context context, String eventId, String reportStr) {
        if (context == null) {
            HMSLog.e(TAG, "gameLoginBiReport, context is null");
            return;
        }
        String logreport = GameHianalyticUtil.getInstance().getRandomValue(false) + "|" + reportStr;
        GameHianalyticUtil.getInstance().onEvent(context, eventId, logreport);
    }

    /**
     * registerHardwareCapability {@inheritDoc}
     */
    @Override
    public PendingResult<HardwareCapabilityResult> registerHardwareCapability(HuaweiApiClient client) {
        // Checks the installed com.huawei.hwid version first, then sends game.registerGame with
        // this process id; the result sets isRegister and the update limits.
        HMSLog.i(TAG, "Enter lregisterHardwareCapability");

        if (client == null) {
            HMSLog.e(TAG, "registerHardwareCapability ->client is null!");
            return new RegisterHardwareErrorResult(GamesStatusCodes.GAME_STATE_PARAM_ERROR);
        }
        // check whether to support hardware capability access
        PackageManagerHelper packageManagerHelper = new PackageManagerHelper(client.getContext());
        int version = packageManagerHelper.getPackageVersionCode("com.huawei.hwid");
        if (version < HARDWARE_CAPABILITY_VERSION) {
            return new RegisterHardwareErrorResult(7011);
        }
        // registerHardWare
        RegisterGameReq req = new RegisterGameReq();
        int pid = android.os.Process.myPid();
        String pidStr = String.valueOf(pid);
        req.setPid(pidStr);
        return new HardwareCapabilityResultImpl(client, "game.registerGame", req);
    }

    /**
     * getTemperature {@inheritDoc}
     */
    @Override
    public PendingResult<TemperatureResult> getTemperature(HuaweiApiClient client) {
        // Refused with GAME_STATE_NOT_REGISTER until a registration response reported code 0.
        HMSLog.i(TAG, "Enter getTemperature");
        if (!isRegister) {
            HMSLog.e(TAG, "getTemperature error \u2014> not register");
            return new GetTemperatureErrorResult(GamesStatusCodes.GAME_STATE_NOT_REGISTER);
        }
        GameGetPhoneInfoReq request = new GameGetPhoneInfoReq();
        return new GetTemperatureResultImpl(client, "game.getPhoneInfo", request);
    }

    /**
     * updateGameInfo {@inheritDoc}
     */
    @Override
    public long updateGameInfo(HuaweiApiClient client, GameInfo gameInfo) {
        // Returns 0 when the update was handed on, or an error code: GAME_STATE_PARAM_ERROR,
        // GAME_STATE_NOT_REGISTER, GAME_STATE_CALL_REPEAT, or -1 on a JSON error.
        if (gameInfo == null) {
            HMSLog.e(TAG, "GameInfo param error->GameInfo is null!");
            return GamesStatusCodes.GAME_STATE_PARAM_ERROR;
        }

        // The BI event is sent on the first call even when it is then refused for not being
        // registered.
        if (biUpdateTime == 0) {
            reportBI(client);
            biUpdateTime++;
        }

        if (!isRegister) {
            HMSLog.e(TAG, "updateGameInfo error \u2014> not register");
            return GamesStatusCodes.GAME_STATE_NOT_REGISTER;
        }
        // The rate check runs before validation, so a call with bad GameInfo still uses one of the
        // second's slots.
        if (!checkTime()) {
            return GamesStatusCodes.GAME_STATE_CALL_REPEAT;
        }
        String gameInfoJson = null;
        try {
            JSONObject json = new JSONObject();
            // The second check runs only if the first passes; if either fails, gameInfoJson stays
            // null and the call returns GAME_STATE_PARAM_ERROR.
            if (checkGameInfoParam1(gameInfo, json) && checkGameInfoParam2(gameInfo, json)) {
                gameInfoJson = json.toString();
            }
        } catch (JSONException e) {
            HMSLog.e(TAG, "updateGameInfo >JSONException!");
            return -1;
        }

        if (!TextUtils.isEmpty(gameInfoJson)) {
            // Sends the JSON with the package name from registration; 0 is returned without
            // waiting for any answer.
            IAwareGameSdk game = new IAwareGameSdk();
            game.updateGameAppInfo(gameInfoJson, mPackageName);
            return 0L;
        } else {
            return GamesStatusCodes.GAME_STATE_PARAM_ERROR;
        }
    }

    /**
     * Fixed one-second windows: with limitTimes 20, calls 1 to 20 in one second pass, the 21st is
     * refused, and the first call in a later second resets the count to 1.
     */
    private boolean checkTime() {
        long curSecond = System.currentTimeMillis() / 1000;
        if (initSecond == -1) {
            initSecond = curSecond;
            callsThisSecond++;
        } else if (initSecond == curSecond) {
            if (callsThisSecond >= limitTimes) {
                return false;
            } else {
                callsThisSecond++;
            }
        } else {
            callsThisSecond = 1;
            initSecond = curSecond;
        }
        return true;
    }

    /**
     * Writes keys 1 to 7; scene id and level must be set (not -1), safePowerMode must be 0 or 1
     * and becomes a boolean, and latency must be at least 0.
     */
    private boolean checkGameInfoParam1(GameInfo gameInfo, JSONObject json) throws JSONException {

        int sceneId = gameInfo.getSceneId();
        if (sceneId == -1) {
            HMSLog.e(TAG, "GameInfo param error->sceneId is not set!");
            return false;
        } else {
            json.put("1", sceneId);
        }

        int level = gameInfo.getLevel();
        if (level == -1) {
            HMSLog.e(TAG, "GameInfo param error->level is not set!");
            return false;
        } else {
            json.put("2", level);
        }

        // For the optional fields -1 means not set, and they are then left out of the JSON.
        float fps = gameInfo.getFps();
        if (fps != -1) {
            json.put("3", fps);
        }

        int objectCount = gameInfo.getObjectCount();
        if (objectCount != -1) {
            json.put("4", objectCount);
        }

        int effect = gameInfo.getEffect();
        if (effect != -1) {
            json.put("5", effect);
        }

        // e.g. safePowerMode 1 writes key 6 as true, 0 writes false, and 2 fails the whole update.
        int safePowerMode = gameInfo.getSafePowerMode();
        if (safePowerMode != 0
                && safePowerMode != 1) {
            HMSLog.e(TAG, "GameInfo param error->safePowerMode should set 1 or 0!");
            return false;
        }
        if (safePowerMode == 0) {
            json.put("6", false);
        } else {
            json.put("6", true);
        }

        int ping = gameInfo.getLatency();
        if (ping < 0) {
            HMSLog.e(TAG, "GameInfo param error->latency should set langer than 0 !");
            return false;
        }
        json.put("7", ping);
        return true;
    }

    /**
     * Writes keys 8 to 16; tFps, resolution, thread1, thread1Id and battle are required, while
     * loading, server ip, quality and people count are optional.
     */
    private boolean checkGameInfoParam2(GameInfo gameInfo, JSONObject json) throws JSONException {

        // Loading may be left at -1, but once set it must be 0 or 1 and is written as a boolean.
        int loading = gameInfo.getLoading();
        if (loading != -1) {
            if (loading != 0
                    && loading != 1) {
                HMSLog.e(TAG, "GameInfo param error->loading should set 1 or 0!");
                return false;
            }
            if (loading == 0) {
                json.put("8", false);
            } else {
                json.put("8", true);
            }
        }

        String ip = gameInfo.getServerIp();
        if (!TextUtils.isEmpty(ip)) {
            json.put("9", ip);
        }

        // 0 is accepted; only negative values fail.
        int tFps = gameInfo.gettFps();
        if (tFps < 0) {
            HMSLog.e(TAG, "GameInfo param error->tFps should set langer than 0 !");
            return false;
        }
        json.put("10", tFps);

        int resolution = gameInfo.getResolution();
        if (resolution == -1) {
            HMSLog.e(TAG, "GameInfo param error->resolution should set!");
            return false;
        }
        json.put("11", resolution);

        int qualtiy = gameInfo.getQualtiy();
        if (qualtiy != -1) {
            json.put("12", qualtiy);
        }

        int peopleNum = gameInfo.getPeopleNum();
        if (peopleNum != -1) {
            json.put("13", peopleNum);
        }
        // Both thread fields must be non-empty strings; null or empty fails the update.
        String thread1 = gameInfo.getThread1();
        if (TextUtils.isEmpty(thread1)) {
            HMSLog.e(TAG, "GameInfo param error->thread1 is not set!");
            return false;
        } else {
            json.put("14", thread1);
        }

        String thread = gameInfo.getThread1Id();
        if (TextUtils.isEmpty(thread)) {
            HMSLog.e(TAG, "GameInfo param error->thread1Id is not  set!");
            return false;
        } else {
            json.put("15", thread);
        }

        int battle = gameInfo.getBattle();
        if (battle == -1) {
            HMSLog.e(TAG, "GameInfo param error->battle is not set!");
            return false;
        } else {
            json.put("16", battle);
        }
        return true;
    }

    /**
     * Sends one HMS_SDK_API_CALL event for updateGameInfo with fixed result and cost 0; skipped
     * when HiAnalytics reports an error or the client is null.
     */
    private void reportBI(HuaweiApiClient client) {
        if (HiAnalyticsUtil.getInstance().hasError()) {
            return;
        }
        if (client == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("package", client.getPackageName());
        map.put("sdk_ver", String.valueOf(30003300));
        String appID = null;
        SubAppInfo subAppInfo = client.getSubAppInfo();
        // The sub-app id, when present, takes the place of the client's app id.
        if (subAppInfo != null) {
            appID = subAppInfo.getSubAppID();
        }
        if (appID == null) {
            appID = client.getAppID();
        }
        map.put("app_id", appID);
        String uri = "game.updateGameInfo";
        // Splitting game.updateGameInfo on the dot gives service game and api_name updateGameInfo.
        String[] tmp = uri.split("\\.");
        if (tmp.length == 2) {
            map.put("service", tmp[0]);
            map.put("api_name", tmp[1]);
        }
        map.put("result", "0");
        map.put("cost_time", "0");
        HiAnalyticsUtil.getInstance().onEvent(client.getContext(), "HMS_SDK_API_CALL", map);
    }

    /**
     * getPlayerCertificationInfo {@inheritDoc}
     */
    @Override
    public PendingResult<PlayerCertificationInfo> getPlayerCertificationInfo(HuaweiApiClient client) {
        // Also stores the client in mClient, which later login and notice code read.
        HMSLog.i(TAG, "Enter getPlayerCertificationInfo");

        GetPlayerCertificationInfoRequest request = new GetPlayerCertificationInfoRequest();
        request.setCpID(client.getCpID());
        request.setHmsSdkVersionName("3.0.3.300");
        mClient = client;
        return new GetPlayerCertificationInfoImpl(client, "game.getCertificationInfo", request);
    }

    /**
     * getPlayerCertificationIntent {@inheritDoc}
     */
    @Override
    public PendingResult<CertificateIntentResult> getPlayerCertificationIntent(HuaweiApiClient client) {
        // Unlike the info call, this leaves mClient unchanged.
        HMSLog.i(TAG, "Enter getPlayerCertificationInfo");

        GetPlayerCertificationIntentRequest request = new GetPlayerCertificationIntentRequest();
        request.setCpID(client.getCpID());
        request.setHmsSdkVersionName("3.0.3.300");
        return new GetPlayerCertificationIntentImpl(client, "game.getCertificationIntent", request);
    }

    /**
     * Records registration state from the response: code 0 sets isRegister, any other code clears
     * it, and the update limit and package name are taken in both cases.
     */
    private class HardwareCapabilityResultImpl extends
            PendingResultImpl<HardwareCapabilityResult, RegisterGameResp> {

        private HardwareCapabilityResultImpl(ApiClient clientApi, String URI,
                IMessageEntity inMsg) {
            super(clientApi, URI, inMsg);
        }

        @Override
        public HardwareCapabilityResult onComplete(RegisterGameResp registerGameResp) {

            HardwareCapabilityResult hardwareCapabilityResult = new HardwareCapabilityResult();
            if (registerGameResp != null) {
                int code = registerGameResp.getStatusCode();
                if (code == 0) {
                    isRegister = true;
                } else {
                    isRegister = false;
                }
                limitTimes = registerGameResp.getLimitTimes();
                mPackageName = registerGameResp.getPackageName();
                Status status = new Status(registerGameResp.getStatusCode());
                hardwareCapabilityResult.setStatus(status);
            }
            // With a null response the result has no status set and the registration state is
            // unchanged.
            return hardwareCapabilityResult;
        }

    }

    private static class RegisterHardwareErrorResult extends
            ErrorResultImpl<HardwareCapabilityResult> {
        public RegisterHardwareErrorResult(int errorCode) {
            super(errorCode);
        }
    }

    private static class GetTemperatureErrorResult extends ErrorResultImpl<TemperatureResult> {
        public GetTemperatureErrorResult(int errorCode) {
            super(errorCode);
        }
    }

    /**
     * Copies the service's status and temperature; a null response gives a result with neither
     * set.
     */
    private static class GetTemperatureResultImpl extends
            PendingResultImpl<TemperatureResult, GameGetPhoneInfoResp> {

        private GetTemperatureResultImpl(ApiClient clientApi, String URI, IMessageEntity inMsg) {
            super(clientApi, URI, inMsg);
        }

        @Override
        public TemperatureResult onComplete(
                GameGetPhoneInfoResp gameGetPhoneInfoResp) {
            TemperatureResult temperatureResult = new TemperatureResult();
            if (gameGetPhoneInfoResp != null) {
                Status status = new Status(gameGetPhoneInfoResp.getStatusCode());
                temperatureResult.setStatus(status);
                temperatureResult.setTemperature(gameGetPhoneInfoResp.getTemperature());
            }
            return temperatureResult;
        }
    }

    /**
     * The adult flag is filled only for status 0; a null response gives status -1.
     */
    private static class GetPlayerCertificationInfoImpl extends
            PendingResultImpl<PlayerCertificationInfo, GetPlayerCertificationInfoResp> {

        private GetPlayerCertificationInfoImpl(ApiClient clientApi, String URI, IMessageEntity inMsg) {
            super(clientApi, URI, inMsg);
        }

        @Override
        public PlayerCertificationInfo onComplete(GetPlayerCertificationInfoResp getPlayerCertificationInfoResp) {
            PlayerCertificationInfo playerCertificationInfo = new PlayerCertificationInfo();
            if (getPlayerCertificationInfoResp == null) {
                HMSLog.e(TAG, "gameLoginResp is null");
                Status status = new Status(-1);
                playerCertificationInfo.setStatus(status);
                return playerCertificationInfo;
            }
            Status status = new Status(getPlayerCertificationInfoResp.getStatusCode());
            playerCertificationInfo.setStatus(status);
            if (getPlayerCertificationInfoResp.getStatusCode() == 0) {
                playerCertificationInfo.setIsAdault(getPlayerCertificationInfoResp.hasAdult());
            }
            return playerCertificationInfo;
        }
    }

    /**
     * The certification intent is filled only for status 0; a null response gives status -1.
     */
    private static class GetPlayerCertificationIntentImpl extends
        PendingResultImpl<CertificateIntentResult, GetPlayerCertificationIntentResp> {

        private GetPlayerCertificationIntentImpl(ApiClient clientApi, String URI, IMessageEntity inMsg) {
            super(clientApi, URI, inMsg);
        }

        @Override
        public CertificateIntentResult onComplete(GetPlayerCertificationIntentResp getPlayerCertificationIntentResp) {
            CertificateIntentResult certificateIntentResult = new CertificateIntentResult();
            if (getPlayerCertificationIntentResp == null) {
                HMSLog.e(TAG, "gameLoginResp is null");
                Status status = new Status(-1);
                certificateIntentResult.setStatus(status);
                return certificateIntentResult;
            }
            Status status = new Status(getPlayerCertificationIntentResp.getStatusCode());
            certificateIntentResult.setStatus(status);
            if (getPlayerCertificationIntentResp.getStatusCode() == 0) {
                certificateIntentResult.setCtfIntent(getPlayerCertificationIntentResp.getCertificateIntent());
            }
            return certificateIntentResult;
        }
    }

    /**
     * A null response yields a null result; otherwise the text rtnCode becomes the status code.
     */
    private static class SavePlayerInfoPendingResultImpl extends
            PendingResultImpl<SavePlayerInfoResult, AddPlayerInfoResp> {

        private SavePlayerInfoPendingResultImpl(ApiClient clientApi, String URI, IMessageEntity inMsg) {
            super(clientApi, URI, inMsg);
        }

        @Override
        public SavePlayerInfoResult onComplete(AddPlayerInfoResp addPlayerInfoResp) {

            if (addPlayerInfoResp == null) {
                HMSLog.e(TAG, "addPlayerInfoResp resp is null");
                return null;
            }

            HMSLog.i(TAG, "addPlayerInfoResp :" + addPlayerInfoResp.getRtnCode());
            SavePlayerInfoResult savePlayerInfoResult = new SavePlayerInfoResult();
            // An rtnCode that is not an integer is logged and leaves retCode at 0.
            int retCode = 0;
            try {
                retCode = Integer.parseInt(addPlayerInfoResp.getRtnCode());
            } catch (NumberFormatException exp) {
                HMSLog.i(TAG, "parseInt rtnCode meet exception");
            }
            Status status = new Status(retCode);
            savePlayerInfoResult.setStatus(status);
            return savePlayerInfoResult;
        }
    }
}
