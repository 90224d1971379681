/*
 * Checks SecureRandomUtils.getSecureRandom at two SDK levels by overwriting Build.VERSION.SDK_INT
 * through Robolectric reflection. At the current level the generator must not be SHA1PRNG and must
 * give differing bytes. Below API 26 it must be SHA1PRNG.
 */
package com.huawei.hms.dtm.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.os.Build;

import java.security.SecureRandom;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SecureRandomUtilsTest {
    /**
     * SDK_INT is static, so one test's change would reach later tests unless it is put back
     * afterwards.
     */
    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    @Test
    public void strongDrbgOnCurrentSdk() {
        SecureRandom random = SecureRandomUtils.getSecureRandom();
        assertNotNull(random);
        assertFalse("SHA1PRNG".equals(random.getAlgorithm()));
        byte[] a = new byte[32];
        byte[] b = new byte[32];
        random.nextBytes(a);
        random.nextBytes(b);
        // Two 32-byte draws match only with a chance of 1 in 2^256, so equal arrays would point to
        // a repeating generator.
        assertFalse(Arrays.equals(a, b));
    }

    @Test
    public void legacyGeneratorBelowApi26() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        SecureRandom random = SecureRandomUtils.getSecureRandom();
        assertNotNull(random);
        assertEquals("SHA1PRNG", random.getAlgorithm());
    }
}
