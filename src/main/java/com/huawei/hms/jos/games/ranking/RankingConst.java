/*
 * Holds the string keys that the ranking classes use to read JSON: the RANKING_JGW group names the
 * fields of a ranking object, the SCORE_JGW group the fields of a score entry and its nested
 * player. Ranking, RankingScore and RankingVariantEntity read these keys with optString, optLong
 * and optInt.
 */
package com.huawei.hms.jos.games.ranking;

/**
 * Interface fields are implicitly public static final, so each entry is a compile-time constant.
 */
public interface RankingConst {
    String RANKING_SDK_ID = "rankingId";
    String RANKING_SDK_SCORE = "score";
    String RANKING_SDK_SCORE_TAG = "scoreTag";
    String RANKING_SDK_PLAYER_ID = "playerId";

    String RANKING_SDK_SCORE_RESULTS = "scoreResults";
    String RANKING_SDK_DISPLAY_SCORE = "displayScore";
    String RANKING_SDK_SCORE_TIME_SPAN = "timeSpan";
    String RANKING_SDK_SCORE_BEST = "newBest";

    String RANKING_SWITCH_STATUS = "ranking_switch_status";
    /**
     * Has the same "timeSpan" value as RANKING_SDK_SCORE_TIME_SPAN and SCORE_JGW_TIME_SPAN, so all
     * three address one JSON key.
     */
    String RANKING_SDK_TIME_SPAN = "timeSpan";
    String RANKING_SDK_SCORE_TYPE = "scoresType";

    String RANKING_SDK_OFFSET = "offset";

    String RANKING_SDK_DIRECT = "direct";
    String RANKING_SDK_COUNT = "count";
    String RANKING_SDK_TIME_DIMENSION = "timeDimension";
    String RANKING_SDK_MAX_RESULTS = "maxResults";
    String RANKING_SDK_IS_REALTIME = "isRealTime";
    String RANKING_SDK_OFFSET_PLAYER_RANK = "offsetPlayerRank";
    String RANKING_SDK_PAGE_DIRECTION = "pageDirection";

    // jgw json keys of a ranking
    String RANKING_JGW_ID = "leaderboardId";
    String RANKING_JGW_NAME = "name";
    String RANKING_JGW_APPID = "appId";
    String RANKING_JGW_ICON_IMAGE_URL = "iconImageUrl";
    String RANKING_JGW_SCORE_ORDER = "scoreOrder";
    String RANKING_JGW_UPDATE_TIME = "updateTime";
    /**
     * Read as a JSON array; each element becomes one RankingVariant, and a missing key leaves the
     * variant list empty.
     */
    String RANKING_JGW_MY_SCORES = "myScores";

    // jgw json keys of a score
    String SCORE_JGW_TIME_SPAN = "timeSpan";
    String SCORE_JGW_NUM_SCORES = "numScores";
    String SCORE_JGW_DISPLAY_SCORE = "displayScore";
    String SCORE_JGW_RANK = "rank";
    String SCORE_JGW_RAW_SCORE = "rawScore";
    String SCORE_JGW_SCORE_TAG = "scoreTag";
    String SCORE_JGW_PLAYER = "player";
    String SCORE_JGW_UPDATE_TIME = "updateTime";

    // jgw json keys of a player
    String SCORE_JGW_PLAYER_NICK_NAME = "nickName";
    String SCORE_JGW_PLAYER_AVATAR = "avatar";
}
