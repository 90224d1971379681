/*
 * Checks that checkHWDevice returns false when the brand is left at its default. This holds even
 * with service version 30000000 installed and the EMUI level property at 21, the conditions under
 * which PushPluginTest's check passes once the brand is HUAWEI.
 */
package com.igexin.assist.control;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import standin.ServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class PushPluginBrandTest {
    @Test
    public void otherBrandIsNotSupported() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = ServiceStandIn.PACKAGE;
        info.versionCode = 30000000;
        info.applicationInfo = new ApplicationInfo();
        shadowOf(context.getPackageManager()).installPackage(info);
        ShadowSystemProperties.override("ro.build.hw_emui_api_level", "21");
        assertFalse(HmsPushManager.checkHWDevice(context));
    }
}
