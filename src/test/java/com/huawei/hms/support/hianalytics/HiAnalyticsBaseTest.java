package com.huawei.hms.support.hianalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HiAnalyticsBaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void mapFromServiceAndMethod() {
        Map<String, String> map = HiAnalyticsBase.getMapForBi(context, "game.getPlayer.extra");
        assertEquals("game", map.get("service"));
        assertEquals("getPlayer", map.get("apiName"));
        assertEquals(context.getPackageName(), map.get("package"));
        assertEquals("6.13.0.301", map.get("baseVersion"));
        assertTrue(Long.parseLong(map.get("callTime")) > 0);
    }

    @Test
    public void emptyMapForInvalidInput() {
        assertTrue(HiAnalyticsBase.getMapForBi(null, "game.getPlayer").isEmpty());
        assertTrue(HiAnalyticsBase.getMapForBi(context, "").isEmpty());
        assertTrue(HiAnalyticsBase.getMapForBi(context, "nodot").isEmpty());
    }
}
