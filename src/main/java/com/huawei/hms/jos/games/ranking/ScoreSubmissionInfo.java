/*
 * Parses one reply object into the ranking id, the player id and a map from time span to Result.
 * Missing strings become "" through optString, and a missing or null score-results array leaves
 * the map empty.
 */
package com.huawei.hms.jos.games.ranking;

import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The service's answer to a score submitted with result: the score as each time dimension of the
 * ranking took it.
 */
public class ScoreSubmissionInfo {
    private final String rankingId;

    private final String playerId;

    /**
     * Keyed by the int time span of each result; a SparseArray gives null for a key it does not
     * hold.
     */
    private final SparseArray<Result> results = new SparseArray<>();

    public ScoreSubmissionInfo(JSONObject json) {
        rankingId = json.optString(RankingConst.RANKING_SDK_ID);
        playerId = json.optString(RankingConst.RANKING_SDK_PLAYER_ID);
        JSONArray scoreResults = json.optJSONArray(RankingConst.RANKING_SDK_SCORE_RESULTS);
        for (int i = 0; scoreResults != null && i < scoreResults.length(); i++) {
            JSONObject item = scoreResults.optJSONObject(i);
            // Entries that are not JSON objects are skipped. An object without a time span is
            // filed under 0, and a later entry with the same span replaces the earlier one.
            if (item != null) {
                results.put(item.optInt(RankingConst.RANKING_SDK_SCORE_TIME_SPAN), new Result(item));
            }
        }
    }

    public String getRankingId() {
        return rankingId;
    }

    public String getPlayerId() {
        return playerId;
    }

    /**
     * The result for a time dimension (RankingVariant.TIME_DIMENSION_*), null when the reply has
     * none for it.
     */
    public Result getSubmissionScoreResult(int timeDimension) {
        return results.get(timeDimension);
    }

    public static final class Result {
        private final String displayScore;

        private final long playerRawScore;

        private final String scoreTips;

        private final boolean isBest;

        /**
         * Absent fields read as "", 0 or false; the score tips come from the RANKING_SDK_SCORE_TAG
         * key.
         */
        Result(JSONObject json) {
            displayScore = json.optString(RankingConst.RANKING_SDK_DISPLAY_SCORE);
            playerRawScore = json.optLong(RankingConst.RANKING_SDK_SCORE);
            scoreTips = json.optString(RankingConst.RANKING_SDK_SCORE_TAG);
            isBest = json.optBoolean(RankingConst.RANKING_SDK_SCORE_BEST);
        }

        public String getDisplayScore() {
            return displayScore;
        }

        public long getPlayerRawScore() {
            return playerRawScore;
        }

        public String getScoreTips() {
            return scoreTips;
        }

        public boolean isBest() {
            return isBest;
        }
    }
}
