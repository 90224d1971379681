/*
 * Parses a scores response into RankingScores. The "leaderboard" field, read as a string, becomes
 * the Ranking, and each entry of the "scores" array becomes a RankingScore in order. An empty body
 * or malformed JSON yields null, which the calling API classes turn into a
 * GAME_STATE_RINGINGS_NOT_FOUND failure.
 */
package com.huawei.hms.jos.games.ranking;

import android.text.TextUtils;

import com.huawei.hms.jos.games.RankingsClient;
import com.huawei.hms.support.log.HMSLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RankingScoreParser {
    static RankingsClient.RankingScores parseRankingScores(String responseBody) {
        if (TextUtils.isEmpty(responseBody)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            Ranking ranking = Ranking.fromJson(jsonObject.optString("leaderboard"));
            JSONArray jsonArray = jsonObject.optJSONArray("scores");
            List<RankingScore> scores = new ArrayList<>();
            // A missing "scores" array leaves the list empty instead of failing, so the result
            // then holds the ranking with zero scores.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                scores.add(new RankingScore(jsonArray.getString(i)));
            }
            return new RankingsClient.RankingScores(ranking, scores);
        } catch (JSONException e) {
            HMSLog.e("RankingScoreParser", "parseRankingScoresData from json meet exception");
            return null;
        }
    }
}
