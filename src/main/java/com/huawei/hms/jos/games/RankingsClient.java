package com.huawei.hms.jos.games;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.HuaweiApiInterface;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.RankingScore;
import com.huawei.hms.jos.games.ranking.ScoreSubmissionInfo;

import java.util.List;

/**
 * Defines the Rankings API. The ranking score refers to a numerical value. Rankings are classified into
 * PERSONAL or SOCIAL rankings and global or social rankings.This class provides methods to manage players rankings
 * and scores.
 */
public interface RankingsClient extends HuaweiApiInterface {

    /**
     * Obtains the intent of the page that displays all leaderboards.
     * @return - Returns the intent of the page that displays all leaderboards.
     */
    Task<Intent> getTotalRankingsIntent();

    /**
     * Obtains the intent of the page that displays the specified leaderboard.
     * @param rankingId - Leaderboard ID.
     * @param timeDimension - Time dimension of the leaderboard.
     * @return - Returns the intent of the page that displays the specified leaderboard when successful.
     */
    Task<Intent> getRankingIntent(String rankingId, int timeDimension);

    /**
     * Obtains the intent of the page that displays the specified leaderboard.
     * @param rankingId - Leaderboard ID.
     * @return - Returns the intent of the page that displays the specified leaderboard when successful.
     */
    Task<Intent> getRankingIntent(String rankingId);

    /**
     * Obtains the leaderboard scores by page.
     * @param rankingId - Leaderboard ID.
     * @param timeDimension - Time dimension of the leaderboard.
     * @param maxResult - Maximum number of returned records.
     * @param resultOffset - Offset of the result.
     * @param pageDirection - Page direction.
     * @return - Returns the leaderboard scores by page.
     */
    Task<RankingScores> getRankingTopScores(String rankingId,int timeDimension,int maxResult,long resultOffset,int pageDirection);

    /**
     * Obtains scores on an individual player-centered leaderboard.
     * @param rankingId - Leaderboard ID.
     * @param timeDimension - Time dimension of the leaderboard.
     * @param maxResult - Maximum number of returned records.
     * @param center - Player center.
     * @return - Returns scores on an individual player-centered leaderboard.
     */
    Task<RankingScores> getRankingTopScores(String rankingId,int timeDimension,int maxResult,boolean center);

    /**
     * If the cloud-provisioned leaderboard must display a session ID, call this method to reorder the leaderboard and submit a new score.
     * @param rankingId - Leaderboard ID.
     * @param rankingScore - Ranking score.
     */
    void submitRankingScore(String rankingId,long rankingScore);

    /**
     * If the cloud-hosted leaderboard does not display the session ID, call this method to reorder the leaderboard and submit a new score.
     * @param rankingId - Leaderboard ID.
     * @param rankingScore - Ranking score.
     * @param rankingAdditionalInfo - Additional information about the ranking.
     */
    void submitRankingScore(String rankingId,long rankingScore,String rankingAdditionalInfo);

    /**
     * Unlike submitRankingScore, this returns a task holding a ScoreSubmissionInfo, so the caller
     * can wait for the result of the submission.
     */
    Task<ScoreSubmissionInfo> submitScoreWithResult(String leaderboardId, long score);

    /**
     * Same as the two-argument form, with an extra scoreTag sent along with the score.
     */
    Task<ScoreSubmissionInfo> submitScoreWithResult(String leaderboardId, long score, String scoreTag);

    /**
     * Queries whether the ranking switch is enabled.
     */
    Task<Integer> getRankingSwitchStatus();

    /**
     * Updates the status of the ranking switch.
     */
    Task<Integer> setRankingSwitchStatus(int status);

    /**
     * Obtains the ranking score of the current player.
     * @param rankingId - Leaderboard ID.
     * @param timeDimension - Time dimension of the leaderboard.
     * @return - Returns the ranking score of the current player.
     */
   Task<RankingScore> getCurrentPlayerRankingScore(String rankingId,int timeDimension);

    /**
     * Obtains information about all leaderboards.
     * @param refresh - Whether to forcibly refresh the local cached leaderboard information.
     * @return - Returns the information of all leaderboards when the game data is obtained successfully.
     */
    Task<List<Ranking>> getRankingSummary(boolean refresh);

    /**
     * Returns a single leaderboard's summary by ID. The boolean overload returns a list of all
     * leaderboards.
     */
    Task<Ranking> getRankingSummary(String rankingId,boolean isRealTime);

    /**
     * The parameter order differs from getRankingTopScores: resultOffset comes before maxResult
     * and timeDimension comes after it. Swapping the two int arguments still compiles.
     */
    Task<RankingScores> getMoreRankingScores(String rankingId,long resultOffset,int maxResult,int timeDimension,int pageDirection);

    /**
     * Obtains scores on an individual player-centered leaderboard.
     * @param rankingId - Leaderboard ID.
     * @param timeDimension - Time dimension of the leaderboard.
     * @param maxResult - Maximum number of returned records.
     * @param center - Player center.
     * @return - Returns scores on an individual player-centered leaderboard.
     */
    Task<RankingScores> getPlayerCenteredRankingScores(String rankingId,int timeDimension,int maxResult,boolean center);

    /**
     * Obtains scores on an individual player-centered leaderboard.
     * @param rankingId - Leaderboard ID..
     * @param timeDimension - Time dimension of the leaderboard.
     * @param maxResult - Maximum number of returned records.
     * @param resultOffset - Offset of the result.
     * @param pageDirection - Page direction.
     * @return - Returns scores on an individual player-centered leaderboard.
     */
    Task<RankingScores> getPlayerCenteredRankingScores(String rankingId,int timeDimension,int maxResult,long resultOffset,int pageDirection);

    /**
     * Pairs one Ranking with one page of its scores. Both fields are set only in the constructor
     * and there are no setters.
     */
    class RankingScores {

        private Ranking ranking;
        private List<RankingScore> rankingScores;

        /**
         * Neither argument is checked, so either may be null. The list is stored as given, not
         * copied.
         */
        public RankingScores(Ranking ranking,List<RankingScore> rankingScores){
            this.ranking=ranking;
            this.rankingScores=rankingScores;
        }

        public Ranking getRanking(){
            return ranking;
        }

        public List<RankingScore> getRankingScores(){
            // Returns the same list reference that was passed to the constructor, so changes to
            // that list show up here.
            return rankingScores;
        }

    }

}
