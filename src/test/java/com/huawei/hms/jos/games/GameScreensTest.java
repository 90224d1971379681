/*
 * Checks calls that hand back something to start or show. These are the achievements screen intent
 * from the service, the update prompt when the game assistant is too old or the intent is missing,
 * the app's own update check through UpdateSdkAPI, and the launch notice started at init.
 * installMarket clears published upgrade offers and installs the market package before each test,
 * because the prompt and update paths send the user there. A failed screen call starts a
 * BridgeActivity, and openBridge builds it from the recorded intent so its dialog can be clicked.
 */
package com.huawei.hms.jos.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.huawei.hms.activity.BridgeActivity;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ServiceStandIn;
import standin.ServiceStandIn.Reply;

/**
 * The screens the service hands over, the game-assistant update prompt and the app's own update.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest extends GamesTestSupport {
    /**
     * Package name of the game assistant, used both for the published upgrade and as the extra
     * expected in the market's detail intent.
     */
    private static final String ASSISTANT = "com.huawei.gameassistant";

    @Before
    public void installMarket() {
        // Clears offers published by earlier tests so each test starts with none.
        UpdateSdkAPI.reset();
        PackageInfo market = new PackageInfo();
        market.packageName = "com.huawei.appmarket";
        market.versionCode = 1;
        market.applicationInfo = new ApplicationInfo();
        shadowOf(activity.getPackageManager()).installPackage(market);
    }

    @Test
    public void achievementListScreenComesFromTheService() throws Exception {
        Intent screen = new Intent("achievements");
        ServiceStandIn.setReply("game.getAchievementsIntent", Reply.parcelable(screen));
        // The same intent object comes back from both the newer and the older method, so the
        // parcelable reply is passed through as is.
        assertSame(screen, await(Games.getAchievementsClient(activity, authAccount).getShowAchievementListIntent()));
        assertSame(screen, await(Games.getAchievementsClient(activity, account).getAchievementsIntent()));
    }

    @Test
    public void oldAssistantPromptsTheUpdateAndInstallOpensTheMarket() throws Exception {
        // An assistant upgrade of 1500000 bytes; the expected 1.43 MB matches 1500000 divided by
        // 1024 twice and rounded to two places.
        UpdateSdkAPI.publish(new ApkUpgradeInfo(ASSISTANT, 1001000000, 1500000));
        ServiceStandIn.setReply("game.getAchievementsIntent", Reply.error(1, 7204, "assistant too old"));
        // Besides failing with 7204, the call starts the bridge activity that openBridge picks up
        // next.
        assertFails(7204, Games.getAchievementsClient(activity, authAccount).getShowAchievementListIntent());

        BridgeActivity bridge = openBridge();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("To open this screen, install the game assistant update (1.43 MB).", shadowOf(dialog).getMessage().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Clicking Install must start the market's app-detail screen for the assistant package and
        // finish the bridge.
        click(dialog, DialogInterface.BUTTON_POSITIVE, "Install");

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.huawei.appmarket.intent.action.AppDetail", detail.getAction());
        assertEquals("com.huawei.appmarket", detail.getPackage());
        assertEquals(ASSISTANT, detail.getStringExtra("APP_PACKAGENAME"));
        assertTrue(bridge.isFinishing());
    }

    @Test
    public void noIntentAndNoUpdateShowTheFailureNotice() throws Exception {
        // A reply with no intent in it also fails with 7204; since no assistant upgrade is
        // published, the bridge shows a plain failure notice instead of an install prompt.
        ServiceStandIn.setReply("game.getAchievementsIntent", Reply.ok("{}"));
        assertFails(7204, Games.getAchievementsClient(activity, account).getAchievementsIntent());

        BridgeActivity bridge = openBridge();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This screen needs a newer game assistant, and no update could be found.",
                shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE, "OK");
        assertTrue(bridge.isFinishing());
    }

    @Test
    public void appUpdateIsCheckedForTheAppsOwnPackage() {
        ApkUpgradeInfo offer = new ApkUpgradeInfo(activity.getPackageName(), 2, 4096);
        UpdateSdkAPI.publish(offer);
        final List<Object> answers = new ArrayList<>();
        AppUpdateClient client = JosApps.getAppUpdateClient(activity);
        // The callback runs before checkAppUpdate returns: right afterwards exactly one answer is
        // recorded, and it is the published offer itself, read from the UPDATE_INFO extra.
        client.checkAppUpdate(activity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                answers.add(intent.getSerializableExtra(UpdateSdkAPI.UPDATE_INFO));
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
                answers.add(intent);
            }

            @Override
            public void onMarketStoreError(int responseCode) {
                answers.add(responseCode);
            }

            @Override
            public void onUpdateStoreError(int responseCode) {
                answers.add(responseCode);
            }
        });
        assertEquals(1, answers.size());
        assertSame(offer, answers.get(0));

        // With false as the third argument, the call starts an activity in the market package
        // carrying the same offer, and releaseCallBack afterwards does not undo that start.
        client.showUpdateDialog(activity, offer, false);
        client.releaseCallBack();
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.huawei.appmarket", update.getPackage());
        assertSame(offer, update.getSerializableExtra(UpdateSdkAPI.UPDATE_INFO));
    }

    @Test
    public void launchNoticeIntentIsStartedAtInit() throws Exception {
        ServiceStandIn.setReply("jos.getNotice", Reply.parcelable(new Intent("notice")));
        // Calling init again with a plain Intent reply for the notice makes the SDK start that
        // intent, and the notice request carries a cpId key.
        JosApps.getJosAppsClient(activity, account).init();
        assertEquals("notice", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(sent("jos.getNotice").has("cpId"));
    }

    @Test
    public void launchNoticePendingIntentIsSent() {
        PendingIntent notice = PendingIntent.getActivity(activity, 0, new Intent("notice"), PendingIntent.FLAG_IMMUTABLE);
        ServiceStandIn.setReply("jos.getNotice", Reply.parcelable(notice));
        JosApps.getJosAppsClient(activity, account).init();
        // A PendingIntent reply is launched through its IntentSender instead, which the shadow
        // records as the last intent sender request.
        assertEquals(notice.getIntentSender(), shadowOf(activity).getLastIntentSenderRequest().intentSender);
    }

    /** The update prompt the SDK started from the game's activity, run as the system would. */
    private BridgeActivity openBridge() {
        // The bridge must be the next started activity; any other start before it makes this check
        // fail.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the bridge through create, start and resume, after which its dialog is the
        // latest alert dialog.
        return Robolectric.buildActivity(BridgeActivity.class, intent).setup().get();
    }

    /**
     * Checks the button label before clicking, then idles the main looper so work the click
     * posted, such as starting the market or finishing, has run.
     */
    private static void click(AlertDialog dialog, int which, String label) {
        assertEquals(label, dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
