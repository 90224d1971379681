/*
 * Checks the hardware calls, which depend on a successful registration. Registering sends the
 * process id; after that, temperature reads and scene updates go through, scene updates are held
 * to the rate the registration's limitTimes allows, and each accepted scene is written to the log
 * under IAwareGameSdk.TAG. Without a registration, or with a service too old to register, the
 * calls are refused before anything is sent.
 */
package com.huawei.hms.support.api.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.support.api.entity.game.GameGetPhoneInfoResp;
import com.huawei.hms.support.api.entity.game.RegisterGameReq;
import com.huawei.hms.support.api.entity.game.RegisterGameResp;
import com.huawei.hms.support.api.game.iaware.IAwareGameSdk;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.ServiceStandIn;
import standin.ServiceStandIn.Reply;

@RunWith(RobolectricTestRunner.class)
public class GameHardwareTest extends GameApiTestSupport {
    /**
     * A registration reply with the given status, a limit of two and the package name that appears
     * in the scene log.
     */
    private static RegisterGameResp registration(int statusCode) {
        RegisterGameResp resp = new RegisterGameResp();
        resp.statusCode = statusCode;
        resp.limitTimes = 2;
        resp.packageName = "com.example.game";
        return resp;
    }

    /**
     * A complete scene; clearing thread1 makes it incomplete.
     */
    private static GameInfo scene() {
        GameInfo info = new GameInfo();
        info.setSceneId(3);
        info.setLevel(2);
        info.setResolution(1080);
        info.setThread1("render");
        info.setThread1Id("77");
        info.setBattle(1);
        return info;
    }

    private static List<String> sceneLogs() {
        // Only the message text of each log entry, so the test can compare it exactly.
        return ShadowLog.getLogsForTag(IAwareGameSdk.TAG).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void registeredGameReadsTemperatureAndSendsScenesWithinItsRate() throws Exception {
        ServiceStandIn.setReply("game.registerGame", Reply.entity(registration(0)));
        assertEquals(0, api.registerHardwareCapability(client).await().getStatus().getStatusCode());
        RegisterGameReq request = this.<RegisterGameReq>sent("game.registerGame").get(0);
        // pid is the process id as a string.
        assertEquals(String.valueOf(android.os.Process.myPid()), request.pid);

        GameGetPhoneInfoResp phone = new GameGetPhoneInfoResp();
        phone.temperature = 41;
        ServiceStandIn.setReply("game.getPhoneInfo", Reply.entity(phone));
        TemperatureResult temperature = api.getTemperature(client).await();
        assertEquals(0, temperature.getStatus().getStatusCode());
        assertEquals(41, temperature.getTemperature());

        GameInfo incomplete = scene();
        incomplete.setThread1(null);
        // Waits for the first half of a wall-clock second, so the three updates below fall within
        // one second and the limit of two applies to them together.
        while (System.currentTimeMillis() % 1000 > 500) {
            Thread.sleep(10);
        }
        assertEquals(0L, api.updateGameInfo(client, scene()));
        assertEquals(7005L, api.updateGameInfo(client, incomplete));
        // The third call in that second is refused with 7012, even though the second was itself
        // refused as incomplete.
        assertEquals(7012L, api.updateGameInfo(client, scene()));
        // Only the first, accepted scene is logged: its package name followed by the scene as
        // JSON.
        assertEquals(List.of("updateGameAppInfo com.example.game {\"1\":3,\"2\":2,\"6\":false,\"7\":0,\"10\":0,\"11\":1080,"
                + "\"14\":\"render\",\"15\":\"77\",\"16\":1}"), sceneLogs());
    }

    @Test
    public void withoutRegistrationTemperatureAndScenesAreRefused() {
        installService(20600000);
        // The older service version refuses registration with 7011 without sending a request.
        assertEquals(7011, api.registerHardwareCapability(client).await().getStatus().getStatusCode());
        assertTrue(sent("game.registerGame").isEmpty());

        installService(60000000);
        ServiceStandIn.setReply("game.registerGame", Reply.entity(registration(7001)));
        assertEquals(7001, api.registerHardwareCapability(client).await().getStatus().getStatusCode());
        // After a failed registration, temperature reads and scene updates are refused with 7015,
        // with no request sent and no log entry written.
        assertEquals(7015, api.getTemperature(client).await().getStatus().getStatusCode());
        assertEquals(7015L, api.updateGameInfo(client, scene()));
        assertTrue(sent("game.getPhoneInfo").isEmpty());
        assertTrue(sceneLogs().isEmpty());
    }
}
