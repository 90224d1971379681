package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.jos.games.achievement.AchievementsClientImpl;
import com.huawei.hms.jos.games.event.EventsClientImpl;
import com.huawei.hms.jos.games.maneger.InnerActivityManager;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.utils.Checker;

/**
 * Each factory rejects a null activity and records it as the current activity before building the
 * client. Notice launches therefore use the activity from the latest factory call. The account is
 * passed through without checks.
 */
public final class Games {
    public static EventsClient getEventsClient(Activity activity, SignInHuaweiId account) {
        Checker.assertNonNull(activity);
        InnerActivityManager.get().setCurrentActivity(activity);
        return new EventsClientImpl(activity, account);
    }

    public static PlayersClient getPlayersClient(Activity activity, SignInHuaweiId account) {
        Checker.assertNonNull(activity);
        InnerActivityManager.get().setCurrentActivity(activity);
        return new PlayersClientImpl(activity, account);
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
