/*
 * Checks that GameStorage writes a secret string into the hms.game.login.info preferences and
 * reads it back unchanged, and that an unknown key reads as an empty string.
 */
package com.huawei.hms.support.api.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.huawei.hms.support.api.game.util.GameStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameStorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void secretStringIsKeptEncodedInTheLoginPreferences() {
        GameStorage.getInstance().putSecretString(context, "hms.game.sp.playerId.1234", "p1");
        assertEquals("p1", GameStorage.getInstance().getSecretString(context, "hms.game.sp.playerId.1234"));
        // The raw preference value is read directly; it must differ from "p1", so the value is not
        // kept as plain text.
        String kept = context.getSharedPreferences("hms.game.login.info", Context.MODE_PRIVATE).getString("hms.game.sp.playerId.1234", "");
        assertNotEquals("p1", kept);
        assertEquals("", GameStorage.getInstance().getSecretString(context, "hms.game.sp.playerId.other"));
    }
}
