package com.huawei.hms.support.api.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huawei.hms.support.api.entity.game.GetPlayerCertificationInfoRequest;
import com.huawei.hms.support.api.entity.game.GetPlayerCertificationInfoResp;
import com.huawei.hms.support.api.entity.game.GetPlayerCertificationIntentResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServiceStandIn;
import standin.ServiceStandIn.Reply;

@RunWith(RobolectricTestRunner.class)
public class GameCertificationTest extends GameApiTestSupport {
    @Test
    public void certificationInfoSaysWhetherThePlayerIsAnAdult() {
        GetPlayerCertificationInfoResp resp = new GetPlayerCertificationInfoResp();
        resp.hasAdult = true;
        ServiceStandIn.setReply("game.getCertificationInfo", Reply.entity(resp));
        PlayerCertificationInfo info = api.getPlayerCertificationInfo(client).await();
        assertEquals(0, info.getStatus().getStatusCode());
        assertTrue(info.getIsAdault());
        // The request carries the cpid from the app's meta data and the SDK's version name.
        GetPlayerCertificationInfoRequest request = this.<GetPlayerCertificationInfoRequest>sent("game.getCertificationInfo").get(0);
        assertEquals("5678", request.cpID);
        assertEquals("3.0.3.300", request.hmsSdkVersionName);
    }

    @Test
    public void certificationInfoOfAFailedCallKeepsNoAnswer() {
        GetPlayerCertificationInfoResp resp = new GetPlayerCertificationInfoResp();
        // A failed status with the flag still set. The flag is dropped, so getIsAdault is false
        // and only the 7002 status comes through.
        resp.statusCode = 7002;
        resp.hasAdult = true;
        ServiceStandIn.setReply("game.getCertificationInfo", Reply.entity(resp));
        PlayerCertificationInfo info = api.getPlayerCertificationInfo(client).await();
        assertEquals(7002, info.getStatus().getStatusCode());
        assertFalse(info.getIsAdault());
    }

    @Test
    public void certificationIntentIsTheServiceScreen() {
        GetPlayerCertificationIntentResp resp = new GetPlayerCertificationIntentResp();
        resp.certificateIntent = new Intent("service.CERTIFY");
        ServiceStandIn.setReply("game.getCertificationIntent", Reply.entity(resp));
        CertificateIntentResult result = api.getPlayerCertificationIntent(client).await();
        assertEquals(0, result.getStatus().getStatusCode());
        // The action shows the reply's intent reached the caller through getCtfIntent.
        assertEquals("service.CERTIFY", result.getCtfIntent().getAction());
    }
}
