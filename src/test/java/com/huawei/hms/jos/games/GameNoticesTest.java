/*
 * Drives GameService through its binder, as the service app would, and checks the banners it adds
 * as separate windows. These are the unlocked-achievement banner, the display-name welcome that
 * disappears after a few seconds, and the older AchievementFinishNotice path. bindService maps a
 * fixed calling uid to the service package name before binding. Each test reads the banners
 * through windowTexts, which first runs pending main-thread work. A caller with any other uid must
 * get no banner at all.
 */
package com.huawei.hms.jos.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hms.jos.IGameService;
import com.huawei.hms.jos.games.notice.AchievementFinishNotice;
import com.huawei.hms.jos.games.service.GameService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The banners the service asks the game to show through GameService, and the older achievement
 * banner.
 */
@RunWith(RobolectricTestRunner.class)
public class GameNoticesTest extends GamesTestSupport {
    /**
     * The uid that the package manager is told belongs to com.huawei.hwid; only transactions whose
     * calling uid maps to that name are acted on.
     */
    private static final int SERVICE_UID = 10077;

    private IBinder service;

    @Before
    public void bindService() {
        shadowOf(activity.getPackageManager()).setNameForUid(SERVICE_UID, "com.huawei.hwid");
        // The calling uid is checked on each transaction rather than at bind time, so a test can
        // change it after binding, as otherCallersAreIgnored does.
        ShadowBinder.setCallingUid(SERVICE_UID);
        service = Robolectric.setupService(GameService.class).onBind(new Intent());
    }

    @Test
    public void serviceShowsTheUnlockedAchievementBanner() throws Exception {
        call(IGameService.Stub.TRANSACTION_SHOW_UNLOCK_ACHIEVEMENT, "app-1", "First win");
        assertEquals("[Achievement unlocked: First win]", windowTexts().toString());
    }

    @Test
    public void aSecondUnlockBeforeTheFirstIsShownReplacesIt() throws Exception {
        call(IGameService.Stub.TRANSACTION_SHOW_UNLOCK_ACHIEVEMENT, "app-1", "First win");
        call(IGameService.Stub.TRANSACTION_SHOW_UNLOCK_ACHIEVEMENT, "app-1", "Second win");
        // The first banner was not yet on screen when the second call arrived, so only the later
        // text shows.
        assertEquals("[Achievement unlocked: Second win]", windowTexts().toString());
    }

    @Test
    public void serviceShowsTheDisplayNameNotice() throws Exception {
        call(IGameService.Stub.TRANSACTION_SHOW_DISPLAY_NAME, "Ann");
        assertTrue(windowTexts().contains("Welcome, Ann"));
        // Advancing the main looper by four seconds must be enough for the welcome to be removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(windowTexts().isEmpty());
    }

    @Test
    public void otherCallersAreIgnored() throws Exception {
        ShadowBinder.setCallingUid(SERVICE_UID + 1);
        call(IGameService.Stub.TRANSACTION_SHOW_UNLOCK_ACHIEVEMENT, "app-1", "First win");
        call(IGameService.Stub.TRANSACTION_SHOW_DISPLAY_NAME, "Ann");
        assertTrue(windowTexts().isEmpty());
    }

    @Test
    public void olderAchievementBannerIsShown() {
        AchievementFinishNotice.getInstance().showAchievementFinishNotice(activity, "Collector");
        assertEquals("[Achievement unlocked: Collector]", windowTexts().toString());
        // Letting the first banner expire means the next two calls start from an empty screen, so
        // the final check shows replacement and not leftovers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        AchievementFinishNotice.getInstance().showAchievementFinishNotice(activity, "First");
        AchievementFinishNotice.getInstance().showAchievementFinishNotice(activity, "Second");
        assertEquals("[Achievement unlocked: Second]", windowTexts().toString());
    }

    /** Sends a call to the bound service as the service app does, through the binder. */
    private void call(int code, String... args) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The interface token must come first, or the stub's interface check rejects the parcel;
        // the string arguments follow in the order the transaction reads them.
        data.writeInterfaceToken(IGameService.Stub.DESCRIPTOR);
        for (String arg : args) {
            data.writeString(arg);
        }
        // transact returns false when the code is not handled, which fails the test here.
        assertTrue(service.transact(code, data, reply, 0));
        // readException rethrows any exception the service wrote into the reply, so a failing
        // service method fails the test.
        reply.readException();
        data.recycle();
        reply.recycle();
    }

    /** The texts of the windows added beside the activity's own, once the main thread has run. */
    private List<String> windowTexts() {
        // Banners are added by work posted to the main thread, so the looper is idled before the
        // window list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        List<String> texts = new ArrayList<>();
        for (View view : windows.getViews()) {
            // The activity's own decor view is skipped, so only the windows the banners added are
            // counted.
            if (view != activity.getWindow().getDecorView()) {
                collectTexts(view, texts);
            }
        }
        return texts;
    }

    /**
     * Walks the view tree depth first and collects the text of every TextView in child order; leaf
     * views that are not TextViews add nothing.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
