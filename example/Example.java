import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.huawei.hms.ads.Lang;
import com.huawei.hms.dtm.core.util.SecureRandomUtils;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.igexin.assist.control.HmsPushManager;

import java.security.SecureRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.ServiceStandIn;

/**
 * The example app: under Robolectric it does the host's part and calls one job of each part,
 * printing what comes back. Run it with the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void run() {
        installService();
        smallParts();
        push();
        games();
        archivesAndRankings();
    }

    /** The host's part: the on-device service app is installed. */
    private void installService() {
        PackageInfo info = new PackageInfo();
        info.packageName = ServiceStandIn.PACKAGE;
        info.versionCode = 60000000;
        info.applicationInfo = new ApplicationInfo();
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private void smallParts() {
        System.out.println("ads Lang.VERSION_NAME: " + Lang.VERSION_NAME);
        SecureRandom random = SecureRandomUtils.getSecureRandom();
        System.out.println("dtm secure random: " + random.getAlgorithm() + ", nextInt " + random.nextInt());
    }

    /** Games: the app initialises the games session, then grows an achievement with result. */
    private void games() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SignInHuaweiId account = new SignInHuaweiId(Uri.parse("content://avatars/1"));
        JosApps.getJosAppsClient(activity, account).init();
        ServiceStandIn.setReply("game.incrementAchievementImmediate", ServiceStandIn.Reply.ok("{\"rspCode\":0}"));
        Games.getAchievementsClient(activity, account).growWithResult("achievement-1", 2)
                .addOnSuccessListener(reached -> System.out.println("games growWithResult: " + reached))
                .addOnFailureListener(e -> System.out.println("games growWithResult failed: " + e.getMessage()));
    }

    /** Games: the app asks for its archive size limit and for a ranking's top scores. */
    private void archivesAndRankings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AuthHuaweiId account = new AuthHuaweiId(Uri.parse("content://avatars/1"));
        ServiceStandIn.setReply("game.getArchiveMaxSize", ServiceStandIn.Reply.ok("{\"maxThumbnailSize\":65536,\"maxUploadSize\":3145728}"));
        Games.getArchiveClient(activity, account).getLimitDetailsSize()
                .addOnSuccessListener(size -> System.out.println("games archive size limit: " + size));
        ServiceStandIn.setReply("game.loadTopScore", ServiceStandIn.Reply.ok("{\"leaderboard\":{\"leaderboardId\":\"r1\"},"
                + "\"scores\":[{\"rank\":1,\"displayScore\":\"900\",\"player\":{\"nickName\":\"Ann\"}}]}"));
        Games.getRankingsClient(activity, account).getRankingTopScores("r1", 2, 10, true)
                .addOnSuccessListener(scores -> scores.getRankingScores().forEach(score -> System.out.println(
                        "games top score: " + score.getPlayerRank() + " " + score.getScoreOwnerDisplayName() + " " + score.getRankingDisplayScore())));
    }

    private void push() {
        HmsPushManager manager = new HmsPushManager(context);
        manager.register(context);
        System.out.println("push token request sent: " + ServiceStandIn.getRequests().get(0).uri);
        ShadowLog.getLogsForTag(HmsPushManager.TAG).forEach(item -> System.out.println("push log: " + item.msg));
        manager.unregister(context);
    }
}
