package com.huawei.hms.jos.games.ranking;

/**
 * Ranking information of a player.
 */
public interface RankingVariant {

    /**
     * Daily refresh ranking.
     */
    int TIME_DIMENSION_DAILY = 0;

    /**
     * Weekly refresh ranking.
     */
    int TIME_DIMENSION_WEEKLY = 1;

    /**
     * Historical total ranking.
     */
    int TIME_DIMENSION_ALL_TIME = 2;

    /**
     * Indicates that the score is unknown.
     */
    int PLAYER_SCORE_UNKNOWN = -3;

    /**
     * Indicates that the player does not have participated in the ranking.
     */
    int PLAYER_RANK_UNKNOWN = -2;

    /**
     * Indicates that the number of scores for the specified ranking is unknown.
     */
    int NUM_SCORES_UNKNOWN = -1;

    /**
     * Number of time dimensions.
     */
    int NUM_TIME_DIMENSION = 3;

    /**
     * Obtains the display result of the player.
     *
     * @return Display result of the player.
     */
    String getDisplayRanking();

    /**
     * Obtains the formatted display score of the player.
     *
     * @return Display score of the player.
     */
    String getPlayerDisplayScore();

    /**
     * Obtains the total number of ranking players. (If no information about the total number of players
     * is available,{@link #NUM_SCORES_UNKNOWN} is returned.)
     *
     * @return Total number of ranking players.
     */
    long getRankTotalScoreNum();

    /**
     * Obtains the ranking result of the current player.
     *
     * @return Ranking result of the current player.
     */
    long getPlayerRank();

    /**
     * Obtains the customized result of the player to be displayed.
     *
     * @return Customized result of the player to be displayed.
     */
    String getPlayerScoreTips();

    /**
     * Obtains the original score of the player.
     *
     * @return Original score of the player.
     */
    long getPlayerRawScore();

    /**
     * Obtains the date dimension of the ranking.
     *
     * @return Date dimension of the ranking { {@link RankingVariant#TIME_DIMENSION_DAILY}, {@link
     * RankingVariant#TIME_DIMENSION_WEEKLY},{@link RankingVariant#TIME_DIMENSION_ALL_TIME} } .
     */
    int timeDimension();


    /**
     * Checks whether player information exists.
     *
     * @return True if player information exists, otherwise false.
     */
    boolean hasPlayerInfo();
}
