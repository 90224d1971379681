import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.huawei.hms.ads.Lang;
import com.huawei.hms.dtm.core.util.SecureRandomUtils;
import com.huawei.hms.mlplugin.asr.MLAsrCaptureActivity;
import com.huawei.hms.mlplugin.asr.MLAsrCaptureConstants;
import com.huawei.hms.mlsdk.asr.engine.AsrEngine;
import com.igexin.assist.control.HmsPushManager;

import java.security.SecureRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import standin.ServiceStandIn;

/**
 * The example app: under Robolectric it does the host's part and calls one job of each part,
 * printing what comes back. Run it with the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void run() {
        installService();
        smallParts();
        push();
        asr();
    }

    /** The host's part: the on-device service app is installed. */
    private void installService() {
        PackageInfo info = new PackageInfo();
        info.packageName = ServiceStandIn.PACKAGE;
        info.versionCode = 60000000;
        info.applicationInfo = new ApplicationInfo();
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private void smallParts() {
        System.out.println("ads Lang.VERSION_NAME: " + Lang.VERSION_NAME);
        SecureRandom random = SecureRandomUtils.getSecureRandom();
        System.out.println("dtm secure random: " + random.getAlgorithm() + ", nextInt " + random.nextInt());
    }

    private void push() {
        HmsPushManager manager = new HmsPushManager(context);
        manager.register(context);
        System.out.println("push token request sent: " + ServiceStandIn.getRequests().get(0).uri);
        ShadowLog.getLogsForTag(HmsPushManager.TAG).forEach(item -> System.out.println("push log: " + item.msg));
        manager.unregister(context);
    }

    // ---- 010_asr: the speech-recognition capture screen ----
    private static void asr() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MLAsrCaptureActivity.class)
            .putExtra(MLAsrCaptureConstants.FEATURE, MLAsrCaptureConstants.FEATURE_ALLINONE)
            .putExtra(MLAsrCaptureConstants.LANGUAGE, "en-US");
        MLAsrCaptureActivity activity = Robolectric.buildActivity(MLAsrCaptureActivity.class, intent).setup().get();
        AsrEngine.hear("what is the weather like today");
        AsrEngine.silence();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity screen = Shadows.shadowOf(activity);
        System.out.println("asr result code " + screen.getResultCode() + ", text: "
            + screen.getResultIntent().getStringExtra(MLAsrCaptureConstants.ASR_RESULT));
    }
    // ---- end 010_asr ----
}
