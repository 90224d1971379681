package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.jos.games.achievement.AchievementsClientImpl;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.buoy.BuoyClientImpl;
import com.huawei.hms.jos.games.event.EventsClientImpl;
import com.huawei.hms.jos.games.gamesummary.GameSummaryClientImpl;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.jos.games.playerstats.GamePlayerStatisticsClient;
import com.huawei.hms.jos.games.playerstats.PlayerStatsClientImpl;
import com.huawei.hms.jos.games.ranking.RankingsClientImpl;
import com.huawei.hms.jos.games.maneger.InnerActivityManager;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.utils.Checker;

/**
 * Game factory class provide the interface of creating JOS HMS game api instance
 *
 */
public final class Games {

    /**
     * get EventsClient
     *
     * @param activity activity
     * @param authAccount auth account
     * @return the EventsClient
     */
    public static EventsClient getEventsClient(Activity activity, AuthHuaweiId authAccount) {
        // Each factory does three steps in this order: reject a null activity, record the activity
        // with InnerActivityManager, then build the client. authAccount is not checked, so a null
        // account fails later calls in checkAccess with GAME_STATE_NOT_LOGIN.
        Checker.assertNonNull(activity);
        // doGameServiceBusiness reads this tracked activity to build its lite-service check. The
        // value is shared by all clients, so this call replaces whatever activity an earlier
        // factory call recorded.
        InnerActivityManager.get().setCurrentActivity(activity);
        return new EventsClientImpl(activity, authAccount);
    }

    /**
     * get PlayersClient
     *
     * @param activity activity
     * @param authAccount auth account
     * @return the PlayersClient
     */
    public static PlayersClient getPlayersClient(Activity activity, AuthHuaweiId authAccount) {
        Checker.assertNonNull(activity);
        InnerActivityManager.get().setCurrentActivity(activity);
        return new PlayersClientImpl(activity, authAccount);
    }

    /**
     * get AchievementsClient
     *
     * @param activity activity
     * @param authAccount auth account
     * @return the AchievementsClient
     */
    public static AchievementsClient getAchievementsClient(Activity activity, AuthHuaweiId authAccount) {
        // Same sequence as getEventsClient: null check, track the activity, construct.
        Checker.assertNonNull(activity);
        InnerActivityManager.get().setCurrentActivity(activity);
        return new AchievementsClientImpl(activity, authAccount);
    }

    /**
     * get GamesClient
     *
     * @param activity activity
     * @param authAccount auth account
     * @return the GamesClient
     */
    public static GamesClient getGamesClient(Activity activity, AuthHuaweiId authAccount) {
        Checker.assertNonNull(activity);
        InnerActivityManager.get().setCurrentActivity(activity);
        return new GamesClientImpl(activity, authAccount);
    }

    /**
     * get RankingsClient
     *
     * @param activity activity
     * @param authAccount auth account
     * @return the RankingsClient
     */
    public static RankingsClient getRankingsClient(Activity activity, AuthHuaweiId authAccount) {
        Checker.assertNonNull(activity);
        InnerActivityManager.get().setCurrentActivity(activity);
        return new RankingsClientImpl(activity, authAccount);
    }

    /**
     * get GameSummaryClient
     *
     * @param activity activity
     * @param authAccount auth account
     * @return the GameSummaryClient
     */
    public static GameSummaryClient getGameSummaryClient(Activity activity, AuthHuaweiId authAccount) {
        Checker.assertNonNull(activity);
        InnerActivityManager.get().setCurrentActivity(activity);
        return new GameSummaryClientImpl(activity, authAccount);
    }

    /**
     * get GamePlayerStatisticsClient
     *
     * @param activity activity
     * @param authAccount auth account
     * @return the GamePlayerStatisticsClient
     */
    public static GamePlayerStatisticsClient getGamePlayerStatsClient(Activity activity, AuthHuaweiId authAccount) {
        Checker.assertNonNull(activity);
        InnerActivityManager.get().setCurrentActivity(activity);
        return new PlayerStatsClientImpl(activity, authAccount);
    }

    /**
     * get ArchivesClient
     *
     * @param activity activity
     * @param authAccount auth account
     * @return the ArchivesClient
     */
    public static ArchivesClient getArchiveClient(Activity activity, AuthHuaweiId authAccount) {
        // Returns the package's ArchivesClientImpl; its package-private base constructor is
        // reachable from here.
        Checker.assertNonNull(activity);
        InnerActivityManager.get().setCurrentActivity(activity);
        return new ArchivesClientImpl(activity, authAccount);
    }

    /**
     * Get BuoyClient.
     *
     * @param activity activity
     * @return BuoyClient
     */
    public static BuoyClient getBuoyClient(Activity activity) {
        // Takes no account, so this client carries no sign-in state.
        Checker.assertNonNull(activity);
        InnerActivityManager.get().setCurrentActivity(activity);
        return new BuoyClientImpl(activity);
    }

    /**
     * Older-account forms: each records the activity and builds the same client as the form above,
     * except getPlayersClient, which builds the older players client.
     */
    public static EventsClient getEventsClient(Activity activity, SignInHuaweiId account) {
        Checker.assertNonNull(activity);
        InnerActivityManager.get().setCurrentActivity(activity);
        return new EventsClientImpl(activity, account);
    }

    public static com.huawei.hms.jos.games.PlayersClientImpl getPlayersClient(Activity activity, SignInHuaweiId account) {
        Checker.assertNonNull(activity);
        InnerActivityManager.get().setCurrentActivity(activity);
        return new com.huawei.hms.jos.games.PlayersClientImpl(activity, account);
    }

    public static AchievementsClient getAchievementsClient(Activity activity, SignInHuaweiId account) {
        Checker.assertNonNull(activity);
        InnerActivityManager.get().setCurrentActivity(activity);
        return new AchievementsClientImpl(activity, account);
    }

    public static GamesClient getGamesClient(Activity activity, SignInHuaweiId account) {
        Checker.assertNonNull(activity);
        InnerActivityManager.get().setCurrentActivity(activity);
        return new GamesClientImpl(activity, account);
    }
}
