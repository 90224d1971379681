/*
 * Implements every ranking call of RankingsClient with one pattern. It reports the entry to get a
 * transaction id, runs checkAccess(), builds a JSON request from the base request plus key/value
 * pairs, and hands a TaskApiCall subclass to doGameServiceBusiness. The transaction id travels
 * into the API call, so its exit report pairs with this entry. The API-call class decides how the
 * reply is parsed, so calls with the same request shape may still differ in their API name and
 * result type.
 */
package com.huawei.hms.jos.games.ranking;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.GameApiConstants;
import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.jos.games.RankingsClient;
import com.huawei.hms.support.api.game.util.ReportInfoUtil;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rankings: each call reports its entry, checks init and sign-in (a failed check fails the task,
 * or ends a void call silently), then sends the base request with the call's RankingConst keys.
 */
public class RankingsClientImpl extends GamesBaseClientImpl implements RankingsClient {
    public RankingsClientImpl(Activity activity, AuthHuaweiId authHuaweiId) {
        super(activity, authHuaweiId);
    }

    /**
     * Reports the call's entry to HiAnalytics and returns the transaction id from it. Each public
     * method calls this first, so even calls rejected by checkAccess are counted.
     */
    private String reportEntry(String apiName) {
        return HiAnalyticsClient.reportEntry(getContext(), apiName, ReportInfoUtil.getReportInfo(getContext()));
    }

    /**
     * The base request with the given keys and values, in pairs.
     */
    private String request(Object... keysAndValues) {
        // Keys sit at even indices and must be Strings; each value sits at the odd index after its
        // key. For request(RANKING_SDK_ID, "r1", RANKING_SDK_TIME_DIMENSION, 2) the loop runs for
        // i = 0 and i = 2 and adds two entries to the base object.
        JSONObject json = attachBaseRequest(new JSONObject());
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                // The int, long and boolean arguments arrive boxed, so put(String, Object) stores
                // them as JSON numbers and booleans. A null value makes org.json remove the key
                // rather than store null.
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "create jsonReq failed");
        }
        return json.toString();
    }

    /**
     * Builds a task that has already failed with the given exception, so a caller sees a rejected
     * call the same way as a service error, and the service is never contacted.
     */
    private static <T> Task<T> failed(ApiException exception) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setException(exception);
        return source.getTask();
    }

    @Override
    public Task<Intent> getTotalRankingsIntent() {
        String transactionId = reportEntry(GameApiConstants.GET_ALL_RANKINGS_INTENT);
        // checkAccess() returns null when the call may proceed and the exception to report
        // otherwise.
        ApiException exception = checkAccess();
        if (exception != null) {
            return failed(exception);
        }
        // The request carries only the base fields; no ranking keys are added.
        return doGameServiceBusiness(new RankingIntentTaskApiCall(GameApiConstants.GET_ALL_RANKINGS_INTENT, request(), transactionId));
    }

    @Override
    public Task<Intent> getRankingIntent(String rankingId, int timeDimension) {
        String transactionId = reportEntry(GameApiConstants.GET_RANKING_BY_TIME_INTENT);
        ApiException exception = checkAccess();
        if (exception != null) {
            return failed(exception);
        }
        // Same Intent call as the single-argument overload below, but the time dimension is added
        // to the request and a different API name is used for reporting.
        return doGameServiceBusiness(new RankingIntentTaskApiCall(GameApiConstants.GET_RANKING_BY_TIME_INTENT,
                request(RankingConst.RANKING_SDK_ID, rankingId, RankingConst.RANKING_SDK_TIME_DIMENSION, timeDimension), transactionId));
    }

    @Override
    public Task<Intent> getRankingIntent(String rankingId) {
        String transactionId = reportEntry(GameApiConstants.GET_RANKING_INTENT);
        ApiException exception = checkAccess();
        if (exception != null) {
            return failed(exception);
        }
        return doGameServiceBusiness(new RankingIntentTaskApiCall(GameApiConstants.GET_RANKING_INTENT,
                request(RankingConst.RANKING_SDK_ID, rankingId), transactionId));
    }

    @Override
    public Task<RankingScores> getRankingTopScores(String rankingId, int timeDimension, int maxResult, long resultOffset, int pageDirection) {
        String transactionId = reportEntry(GameApiConstants.RANKING_LOAD_TOP_SCORE_PAGE);
        ApiException exception = checkAccess();
        if (exception != null) {
            return failed(exception);
        }
        // The paged form sends five keys, adding the offset and page direction.
        // getMoreRankingScores builds the identical request and parsing call under another API
        // name.
        return doGameServiceBusiness(new RankingTopScoreTaskApiCall(GameApiConstants.RANKING_LOAD_TOP_SCORE_PAGE,
                request(RankingConst.RANKING_SDK_ID, rankingId, RankingConst.RANKING_SDK_TIME_DIMENSION, timeDimension,
                        RankingConst.RANKING_SDK_MAX_RESULTS, maxResult, RankingConst.RANKING_SDK_OFFSET_PLAYER_RANK, resultOffset,
                        RankingConst.RANKING_SDK_PAGE_DIRECTION, pageDirection), transactionId));
    }

    @Override
    public Task<RankingScores> getRankingTopScores(String rankingId, int timeDimension, int maxResult, boolean center) {
        String transactionId = reportEntry(GameApiConstants.RANKING_LOAD_TOP_SCORE);
        ApiException exception = checkAccess();
        if (exception != null) {
            return failed(exception);
        }
        // Here the boolean center is sent under RANKING_SDK_IS_REALTIME in place of the offset and
        // direction.
        return doGameServiceBusiness(new RankingTopScoreTaskApiCall(GameApiConstants.RANKING_LOAD_TOP_SCORE,
                request(RankingConst.RANKING_SDK_ID, rankingId, RankingConst.RANKING_SDK_TIME_DIMENSION, timeDimension,
                        RankingConst.RANKING_SDK_MAX_RESULTS, maxResult, RankingConst.RANKING_SDK_IS_REALTIME, center), transactionId));
    }

    @Override
    public void submitRankingScore(String rankingId, long rankingScore) {
        String transactionId = reportEntry(GameApiConstants.RANKING_SUBMIT_SCORE);
        // A void call has no task to fail, so a failed check drops the score silently, after the
        // entry report.
        if (checkAccess() != null) {
            return;
        }
        // The task from doGameServiceBusiness is discarded, so the caller never learns whether the
        // submission succeeded.
        doGameServiceBusiness(new RankingSubmitScoreApiCall(GameApiConstants.RANKING_SUBMIT_SCORE,
                request(RankingConst.RANKING_SDK_ID, rankingId, RankingConst.RANKING_SDK_SCORE, rankingScore), transactionId));
    }

    @Override
    public void submitRankingScore(String rankingId, long rankingScore, String rankingAdditionalInfo) {
        String transactionId = reportEntry(GameApiConstants.RANKING_SUBMIT_SCORE_TAG);
        if (checkAccess() != null) {
            return;
        }
        // Adds the caller's extra text under RANKING_SDK_SCORE_TAG; it uses
        // RankingSubmitScoreApiCall like the untagged form.
        doGameServiceBusiness(new RankingSubmitScoreApiCall(GameApiConstants.RANKING_SUBMIT_SCORE_TAG,
                request(RankingConst.RANKING_SDK_ID, rankingId, RankingConst.RANKING_SDK_SCORE, rankingScore,
                        RankingConst.RANKING_SDK_SCORE_TAG, rankingAdditionalInfo), transactionId));
    }

    @Override
    public Task<ScoreSubmissionInfo> submitScoreWithResult(String leaderboardId, long score) {
        String transactionId = reportEntry(GameApiConstants.RANKING_SUBMIT_SCORE_IMM);
        ApiException exception = checkAccess();
        if (exception != null) {
            return failed(exception);
        }
        // The leaderboardId is sent under the same RANKING_SDK_ID key that rankingId uses
        // elsewhere. Unlike submitRankingScore, this returns the task, which
        // RankingSubmitScoreNowApiCall completes with a ScoreSubmissionInfo.
        return doGameServiceBusiness(new RankingSubmitScoreNowApiCall(GameApiConstants.RANKING_SUBMIT_SCORE_IMM,
                request(RankingConst.RANKING_SDK_ID, leaderboardId, RankingConst.RANKING_SDK_SCORE, score), transactionId));
    }

    @Override
    public Task<ScoreSubmissionInfo> submitScoreWithResult(String leaderboardId, long score, String scoreTag) {
        String transactionId = reportEntry(GameApiConstants.RANKING_SUBMIT_SCORE_IMM_TAG);
        ApiException exception = checkAccess();
        if (exception != null) {
            return failed(exception);
        }
        // Tagged variant: the same request as above plus RANKING_SDK_SCORE_TAG, reported under its
        // own API name.
        return doGameServiceBusiness(new RankingSubmitScoreNowApiCall(GameApiConstants.RANKING_SUBMIT_SCORE_IMM_TAG,
                request(RankingConst.RANKING_SDK_ID, leaderboardId, RankingConst.RANKING_SDK_SCORE, score,
                        RankingConst.RANKING_SDK_SCORE_TAG, scoreTag), transactionId));
    }

    @Override
    public Task<Integer> getRankingSwitchStatus() {
        String transactionId = reportEntry(GameApiConstants.RANKING_GET_STATUS);
        ApiException exception = checkAccess();
        if (exception != null) {
            return failed(exception);
        }
        // Reading the switch status needs only the base request.
        return doGameServiceBusiness(new RankingGetStatusTaskApiCall(GameApiConstants.RANKING_GET_STATUS, request(), transactionId));
    }

    @Override
    public Task<Integer> setRankingSwitchStatus(int status) {
        String transactionId = reportEntry(GameApiConstants.RANKING_SET_STATUS);
        ApiException exception = checkAccess();
        if (exception != null) {
            return failed(exception);
        }
        // The status integer is sent as is under RANKING_SWITCH_STATUS; no range is checked here.
        return doGameServiceBusiness(new RankingSetStatusTaskApiCall(GameApiConstants.RANKING_SET_STATUS,
                request(RankingConst.RANKING_SWITCH_STATUS, status), transactionId));
    }

    @Override
    public Task<RankingScore> getCurrentPlayerRankingScore(String rankingId, int timeDimension) {
        String transactionId = reportEntry(GameApiConstants.LOAD_CURRENT_PLAYER_RANKING_SCORE);
        ApiException exception = checkAccess();
        if (exception != null) {
            return failed(exception);
        }
        // Parsed by RankingScoreTaskApiCall into a single RankingScore.
        return doGameServiceBusiness(new RankingScoreTaskApiCall(GameApiConstants.LOAD_CURRENT_PLAYER_RANKING_SCORE,
                request(RankingConst.RANKING_SDK_ID, rankingId, RankingConst.RANKING_SDK_TIME_DIMENSION, timeDimension), transactionId));
    }

    @Override
    public Task<List<Ranking>> getRankingSummary(boolean refresh) {
        String transactionId = reportEntry(GameApiConstants.LOAD_RANKINGS_META_DATA);
        ApiException exception = checkAccess();
        if (exception != null) {
            return failed(exception);
        }
        // The refresh flag is sent under RANKING_SDK_IS_REALTIME, the key the single-ranking
        // overload uses for isRealTime.
        return doGameServiceBusiness(new GetTotalRankingSummaryApiCall(GameApiConstants.LOAD_RANKINGS_META_DATA,
                request(RankingConst.RANKING_SDK_IS_REALTIME, refresh), transactionId));
    }

    @Override
    public Task<Ranking> getRankingSummary(String rankingId, boolean isRealTime) {
        String transactionId = reportEntry(GameApiConstants.LOAD_RANKING_META_DATA);
        ApiException exception = checkAccess();
        if (exception != null) {
            return failed(exception);
        }
        // Adds the ranking id next to the same flag; GetRankingSummaryApiCall yields one Ranking
        // instead of a list.
        return doGameServiceBusiness(new GetRankingSummaryApiCall(GameApiConstants.LOAD_RANKING_META_DATA,
                request(RankingConst.RANKING_SDK_ID, rankingId, RankingConst.RANKING_SDK_IS_REALTIME, isRealTime), transactionId));
    }

    @Override
    public Task<RankingScores> getMoreRankingScores(String rankingId, long resultOffset, int maxResult, int timeDimension, int pageDirection) {
        String transactionId = reportEntry(GameApiConstants.LOAD_MORE_SCORES);
        ApiException exception = checkAccess();
        if (exception != null) {
            return failed(exception);
        }
        return doGameServiceBusiness(new RankingTopScoreTaskApiCall(GameApiConstants.LOAD_MORE_SCORES,
                request(RankingConst.RANKING_SDK_ID, rankingId, RankingConst.RANKING_SDK_TIME_DIMENSION, timeDimension,
                        RankingConst.RANKING_SDK_MAX_RESULTS, maxResult, RankingConst.RANKING_SDK_OFFSET_PLAYER_RANK, resultOffset,
                        RankingConst.RANKING_SDK_PAGE_DIRECTION, pageDirection), transactionId));
    }

    @Override
    public Task<RankingScores> getPlayerCenteredRankingScores(String rankingId, int timeDimension, int maxResult, boolean center) {
        String transactionId = reportEntry(GameApiConstants.LOAD_PLAYER_CENTERED_SCORES);
        ApiException exception = checkAccess();
        if (exception != null) {
            return failed(exception);
        }
        // Same keys as the centered getRankingTopScores call, but the request goes to
        // GetPlayerCenteredScoresApiCall under its own API name.
        return doGameServiceBusiness(new GetPlayerCenteredScoresApiCall(GameApiConstants.LOAD_PLAYER_CENTERED_SCORES,
                request(RankingConst.RANKING_SDK_ID, rankingId, RankingConst.RANKING_SDK_TIME_DIMENSION, timeDimension,
                        RankingConst.RANKING_SDK_MAX_RESULTS, maxResult, RankingConst.RANKING_SDK_IS_REALTIME, center), transactionId));
    }

    @Override
    public Task<RankingScores> getPlayerCenteredRankingScores(String rankingId, int timeDimension, int maxResult, long resultOffset, int pageDirection) {
        String transactionId = reportEntry(GameApiConstants.LOAD_PLAYER_CENTERED_PAGE_SCORES);
        ApiException exception = checkAccess();
        if (exception != null) {
            return failed(exception);
        }
        // Paged variant with offset and page direction, parsed by the same
        // GetPlayerCenteredScoresApiCall as the overload above.
        return doGameServiceBusiness(new GetPlayerCenteredScoresApiCall(GameApiConstants.LOAD_PLAYER_CENTERED_PAGE_SCORES,
                request(RankingConst.RANKING_SDK_ID, rankingId, RankingConst.RANKING_SDK_TIME_DIMENSION, timeDimension,
                        RankingConst.RANKING_SDK_MAX_RESULTS, maxResult, RankingConst.RANKING_SDK_OFFSET_PLAYER_RANK, resultOffset,
                        RankingConst.RANKING_SDK_PAGE_DIRECTION, pageDirection), transactionId));
    }
}
