/*
 * Holds the string names of the game service's remote calls in one place, so clients and analytics
 * reports use identical spellings. Each value is a dotted name with a game. prefix, except
 * GET_MISS_PRODUCT_ORDER, which uses jos. The constant names do not always echo their values, so
 * trace a call by the value rather than by the name.
 */
package com.huawei.hms.jos.games;

public class GameApiConstants {
    /**
     * Player calls. The cached and current player lookups are separate names, so a caller picks
     * one explicitly.
     */
    public static final String GET_PLAYER_EXTRA_INFO = "game.getPlayerExtraInfo";

    public static final String SUBMIT_PLAYER_EVENT = "game.submitPlayerEvent";

    public static final String SAVE_PLAYER_INFO = "game.savePlayerInfo";

    public static final String GET_CACHE_PLAYER_ID = "game.getCachePlayerId";

    public static final String GET_CURRENT_PLAYER = "game.getCurrentPlayer";

    public static final String GET_CACHE_PLAYER = "game.getCachePlayer";

    /**
     * Each achievement action comes as a plain name and an Immediate twin with a distinct string;
     * the two must not be swapped, since only the value tells them apart.
     */
    public static final String UNLOCK_ACHIEVEMENT_IMMEDIATE = "game.unlockAchievementImmediate";

    public static final String UNLOCK_ACHIEVEMENT = "game.unlockAchievement";

    public static final String INCREMENT_ACHIEVEMENT = "game.incrementAchievement";

    public static final String INCREMENT_ACHIEVEMENT_IMMEDIATE = "game.incrementAchievementImmediate";

    public static final String REVEAL_ACHIEVEMENT ="game.revealAchievement";

    public static final String REVEAL_ACHIEVEMENT_IMMEDIATE ="game.revealAchievementImmediate";

    public static final String SET_ACHIEVEMENT_STEPS ="game.setAchievementSteps";

    public static final String SET_ACHIEVEMENT_STEPS_IMMEDIATE ="game.setAchievementStepsImmediate";

    public static final String GET_ACHIEVEMENTS_INTENT = "game.getAchievementsIntent";

    public static final String LOAD_ACHIEVEMENT = "game.loadAchievementList";

    /**
     * Event calls, used by the two event operations: one changes a counter and one loads the list.
     */
    public static final String EVENT_INCREMENT = "game.eventIncrement";

    public static final String LOAD_EVENT = "game.loadEventList";

    /**
     * The only name here under the jos. prefix instead of game., so it cannot be built by
     * prefixing a bare method name with game..
     */
    public static final String GET_MISS_PRODUCT_ORDER = "jos.getMissProductOrder";

    /**
     * Ranking names: three intents, score loads, four submit variants (with or without a tag, with
     * or without Immediate) and the switch-status pair.
     */
    public static final String GET_ALL_RANKINGS_INTENT = "game.getAllRankingsIntent";

    public static final String GET_RANKING_BY_TIME_INTENT = "game.getRankingByTimeIntent";

    public static final String GET_RANKING_INTENT = "game.getRankingIntent";

    public static final String RANKING_LOAD_TOP_SCORE_PAGE = "game.loadTopScorePage";

    public static final String RANKING_LOAD_TOP_SCORE = "game.loadTopScore";

    public static final String RANKING_SUBMIT_SCORE = "game.submitScore";

    public static final String RANKING_SUBMIT_SCORE_TAG = "game.submitScoreTag";

    public static final String RANKING_SUBMIT_SCORE_IMM = "game.submitScoreImmediate";

    public static final String RANKING_SUBMIT_SCORE_IMM_TAG = "game.submitScoreImmediateTag";

    public static final String RANKING_SET_STATUS = "game.setRankingsSwitchStatus";

    public static final String RANKING_GET_STATUS = "game.getRankingsSwitchStatus";

    /**
     * GET_LOCAL_GAME_SUMMARY holds game.getCurrentGameMetadata and GET_GAME_SUMMARY holds
     * game.loadGameMetadata, an example of names that differ from their values.
     */
    public static final String GET_LOCAL_GAME_SUMMARY = "game.getCurrentGameMetadata";

    public static final String GET_GAME_SUMMARY = "game.loadGameMetadata";

    public static final String LOAD_GAME_PLAYER_STATS = "game.loadGamePlayerStats";

    /**
     * Archive names; ARCHIVE_DELETE holds game.deleteArchive although the client method is called
     * removeArchive.
     */
    public static final String ARCHIVE_OPEN = "game.openArchive";

    public static final String ARCHIVE_RESOLVE_CONFLICT = "game.resolveConflict";

    public static final String GET_SELECT_ARCHIVE_INTENT = "game.getSelectArchiveIntent";

    public static final String GET_ARCHIVE_FROM_BUNDLE = "game.getArchiveFromBundle";

    public static final String LOAD_ARCHIVE_METADATA = "game.loadArchiveMetadataList";

    public static final String ARCHIVE_ADD = "game.addArchive";

    public static final String ARCHIVE_DELETE = "game.deleteArchive";

    public static final String GET_ARCHIVE_MAX_SIZE = "game.getArchiveMaxSize";

    public static final String GET_THUMBNAIL = "game.getThumbnail";

    /**
     * More ranking loads: the current player's score, metadata for one ranking or for all, and
     * paged score windows.
     */
    public static final String LOAD_CURRENT_PLAYER_RANKING_SCORE = "game.loadCurrentPlayerRankingScore";

    public static final String LOAD_RANKING_META_DATA = "game.loadRankingMetadata";

    public static final String LOAD_RANKINGS_META_DATA = "game.loadRankingsMetadata";

    public static final String LOAD_MORE_SCORES = "game.loadMoreScores";

    public static final String LOAD_PLAYER_CENTERED_SCORES = "game.loadPlayerCenteredScores";

    public static final String LOAD_PLAYER_CENTERED_PAGE_SCORES = "game.loadPlayerCenteredPageScores";

    /**
     * CheckGameServiceLiteClient uses this value twice, as the analytics entry name and as the
     * name of the call it sends.
     */
    public static final String CHECK_GAME_SERVICE_LITE = "game.checkGameServiceLite";

    /**
     * whether to show the buoy
     */
    public static final String IS_SHOW_BUOY = "game.isShowBuoy";
}
