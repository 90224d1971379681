/*
 * Tests HmsPushManager's device check and its register and getToken flow against the service
 * requests recorded by ServiceStandIn. installService adds a service package of a given version,
 * and logs() reads what HmsPushManager logged under its TAG, so outcomes that reach only the log
 * can still be checked. The device check needs both the service version and the EMUI level
 * property. register and getToken each send one push.gettoken request, while unregister and
 * turnOnPush send none.
 */
package com.igexin.assist.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;
import java.util.stream.Collectors;

import standin.ServiceStandIn;

/**
 * Drives the plug-in as the push SDK does. The brand is read once when HmsPushManager is loaded,
 * so this class runs in its own sandbox (instrumentedPackages) with the brand set first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.igexin.assist.control")
public class PushPluginTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The brand is set first, then recorded requests are cleared, so every count in these
        // tests starts at zero.
        ShadowBuild.setBrand("HUAWEI");
        ServiceStandIn.reset();
    }

    private void installService(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = ServiceStandIn.PACKAGE;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = ServiceStandIn.PACKAGE;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private List<String> logs() {
        // Keeps only each entry's message text so tests can match an exact log line.
        return ShadowLog.getLogsForTag(HmsPushManager.TAG).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void deviceCheckNeedsServiceVersionAndEmuiLevel() {
        // With no service the check fails. Version 20401300 alone still fails until the level
        // property is 21. Reinstalling as 20401299 fails again, so 20401300 is the lowest version
        // accepted here.
        assertFalse(HmsPushManager.checkHWDevice(context));
        installService(20401300);
        assertFalse(HmsPushManager.checkHWDevice(context));
        ShadowSystemProperties.override("ro.build.hw_emui_api_level", "21");
        assertTrue(HmsPushManager.checkHWDevice(context));
        installService(20401299);
        assertFalse(HmsPushManager.checkHWDevice(context));
    }

    @Test
    public void registerConnectsAndRequestsToken() {
        installService(30000000);
        // The token request is answered with error 6003. register logs that code, and getToken
        // then sends a second request and returns an empty string.
        ServiceStandIn.setReply("push.gettoken", ServiceStandIn.Reply.error(6003, 6003, "cert fingerprint"));
        HmsPushManager manager = new HmsPushManager(context);
        manager.register(context);
        List<ServiceStandIn.Request> requests = ServiceStandIn.getRequests();
        assertEquals(1, requests.size());
        assertEquals("push.gettoken", requests.get(0).uri);
        assertTrue(logs().contains("get token result code = 6003"));

        assertEquals("", manager.getToken(context));
        assertEquals(2, ServiceStandIn.getRequests().size());
        // unregister and turnOnPush send no request, so the count stays at 2.
        manager.unregister(context);
        manager.turnOnPush(context);
        assertEquals(2, ServiceStandIn.getRequests().size());
    }

    @Test
    public void failedConnectionIsReported() {
        // With no service package installed, connecting fails: code 1 is only logged and no
        // request is sent.
        HmsPushManager manager = new HmsPushManager(context);
        manager.register(context);
        assertTrue(logs().contains("hms push connetion failed code = 1"));
        assertTrue(ServiceStandIn.getRequests().isEmpty());
    }
}

