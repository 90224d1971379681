/*
 * Checks the order in which the games player call needs setup. Before the apps client's init it
 * fails with 7018. After init a null account fails with 7013, and a real account then succeeds. A
 * package named ServiceStandIn.PACKAGE is installed first, and the count of recorded requests ties
 * the steps together.
 */
package com.huawei.hms.jos.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ServiceStandIn;

/**
 * The games session starts uninitialised once per process, so this class runs in its own sandbox
 * (instrumentedPackages), where no other test has called init.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.huawei.hms.jos")
public class JosInitTest {
    @Test
    public void callsNeedInitThenAnAccount() {
        // Clears ServiceStandIn's recorded requests, so the count checked at the end covers only
        // the calls made in this test.
        ServiceStandIn.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo info = new PackageInfo();
        info.packageName = ServiceStandIn.PACKAGE;
        info.versionCode = 60000000;
        info.applicationInfo = new ApplicationInfo();
        // Registers the package with Robolectric's package manager, so lookups by
        // ServiceStandIn.PACKAGE find it installed.
        shadowOf(activity.getPackageManager()).installPackage(info);
        AuthHuaweiId account = new AuthHuaweiId(Uri.parse("content://avatars/1"));

        assertCode(7018, Games.getPlayersClient(activity, account).getCurrentPlayer());
        JosApps.getJosAppsClient(activity, new SignInHuaweiId(null)).init();
        assertCode(7013, Games.getPlayersClient(activity, (AuthHuaweiId) null).getCurrentPlayer());
        assertTrue(Games.getPlayersClient(activity, account).getCurrentPlayer().isSuccessful());
        // Four calls were made but only two requests were recorded, so two of them ended without
        // reaching ServiceStandIn.
        assertEquals(2, ServiceStandIn.getRequests().size());
    }

    /**
     * Reads the code without waiting, so the task must already be complete and must have failed
     * with an ApiException.
     */
    private static void assertCode(int code, Task<?> task) {
        assertEquals(code, ((ApiException) task.getException()).getStatusCode());
    }
}
