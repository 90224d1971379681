/*
 * Runs each client flow once inside one Robolectric test and prints each result to standard
 * output. run calls the steps in a fixed order, starting with installService so that the service
 * package is in the package manager before any client step runs. Most steps register a reply with
 * ServiceStandIn under the request URI before making the call, because the reply must exist when
 * the request is issued. The cloud text and speech steps instead start a CloudServer and point
 * MLApplication at its base URL inside a try-with-resources block, which closes the server when
 * the step ends.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Tasks;

import com.huawei.hms.ads.Lang;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.dtm.core.util.SecureRandomUtils;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.mlplugin.asr.MLAsrCaptureActivity;
import com.huawei.hms.mlplugin.asr.MLAsrCaptureConstants;
import com.huawei.hms.mlsdk.asr.engine.AsrEngine;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLApplicationSetting;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.face.MLFace;
import com.huawei.hms.mlsdk.face.MLFaceAnalyzer;
import com.huawei.hms.mlsdk.face.MLFaceAnalyzerSetting;
import com.huawei.hms.mlsdk.text.MLRemoteTextSetting;
import com.huawei.hms.mlsdk.text.MLText;
import com.huawei.hms.mlsdk.text.MLTextAnalyzer;
import com.huawei.hms.mlsdk.tts.FeedingExtractor;
import com.huawei.hms.mlsdk.tts.MLTtsAudioFragment;
import com.huawei.hms.mlsdk.tts.MLTtsCallback;
import com.huawei.hms.mlsdk.tts.MLTtsConfig;
import com.huawei.hms.mlsdk.tts.MLTtsEngine;
import com.huawei.hms.mlsdk.tts.MLTtsError;
import com.huawei.hms.mlsdk.tts.MLTtsWarn;
import com.huawei.hms.support.api.entity.game.GameLoginResp;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.game.GameLoginHandler;
import com.huawei.hms.support.api.game.HuaweiGameApi;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.igexin.assist.control.HmsPushManager;

import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import standin.CloudServer;
import standin.ServiceStandIn;

/**
 * The example app: under Robolectric it does the host's part and calls one job of each part,
 * printing what comes back. Run it with the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FeedingExtractor.class)
public class Example {
    /**
     * The Robolectric application context. Steps that need no Activity use it directly, and
     * installService adds the package to its package manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The steps run one after another on the test thread, and an exception in any step stops the
     * rest. push reads element 0 of ServiceStandIn.getRequests(), so it has to run before any step
     * that sends a request; installService and smallParts send none.
     */
    @Test
    public void run() throws Exception {
        installService();
        smallParts();
        push();
        games();
        archivesAndRankings();
        productOrders();
        oldGameLogin();
        asr();
        mlFaceAnalysis();
        mlCloudText();
        ttsSpeak();
    }

    /** The host's part: the on-device service app is installed. */
    private void installService() {
        // Only the package name from ServiceStandIn.PACKAGE, a version code and an empty
        // ApplicationInfo are filled in.
        PackageInfo info = new PackageInfo();
        info.packageName = ServiceStandIn.PACKAGE;
        info.versionCode = 60000000;
        info.applicationInfo = new ApplicationInfo();
        // Installing through the shadow package manager makes the package visible to package
        // manager lookups for the rest of the test.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Calls two static entry points that need no service: it reads a constant, and it asks
     * SecureRandomUtils for a generator and prints the generator's algorithm and one nextInt. The
     * printed number changes on every run.
     */
    private void smallParts() {
        System.out.println("ads Lang.VERSION_NAME: " + Lang.VERSION_NAME);
        SecureRandom random = SecureRandomUtils.getSecureRandom();
        System.out.println("dtm secure random: " + random.getAlgorithm() + ", nextInt " + random.nextInt());
    }

    /** Games: the app initialises the games session, then grows an achievement with result. */
    private void games() {
        // Each games step builds its own Activity through Robolectric's setup, which drives it
        // through create, start and resume, because the games clients take an Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SignInHuaweiId account = new SignInHuaweiId(Uri.parse("content://avatars/1"));
        // init runs before any games call. Through JosAppsClientImpl it also writes the
        // jos.getNotice request.
        JosApps.getJosAppsClient(activity, account).init();
        // The reply for the achievement call is registered under its URI before growWithResult
        // sends the request.
        ServiceStandIn.setReply("game.incrementAchievementImmediate", ServiceStandIn.Reply.ok("{\"rspCode\":0}"));
        // The listeners print whichever way the task completes. The step does not wait for the
        // task, so it moves on as soon as the call is issued.
        Games.getAchievementsClient(activity, account).growWithResult("achievement-1", 2)
                .addOnSuccessListener(reached -> System.out.println("games growWithResult: " + reached))
                .addOnFailureListener(e -> System.out.println("games growWithResult failed: " + e.getMessage()));
    }

    /** Games: the app asks for its archive size limit and for a ranking's top scores. */
    private void archivesAndRankings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This step passes an AuthHuaweiId as the account, where games() used a SignInHuaweiId.
        AuthHuaweiId account = new AuthHuaweiId(Uri.parse("content://avatars/1"));
        // The reply for getLimitDetailsSize is a JSON object with the two limit fields, set before
        // the call.
        ServiceStandIn.setReply("game.getArchiveMaxSize", ServiceStandIn.Reply.ok("{\"maxThumbnailSize\":65536,\"maxUploadSize\":3145728}"));
        Games.getArchiveClient(activity, account).getLimitDetailsSize()
                .addOnSuccessListener(size -> System.out.println("games archive size limit: " + size));
        // The reply holds one score for ranking r1. The listener prints the rank, owner display
        // name and display score of every score returned.
        ServiceStandIn.setReply("game.loadTopScore", ServiceStandIn.Reply.ok("{\"leaderboard\":{\"leaderboardId\":\"r1\"},"
                + "\"scores\":[{\"rank\":1,\"displayScore\":\"900\",\"player\":{\"nickName\":\"Ann\"}}]}"));
        Games.getRankingsClient(activity, account).getRankingTopScores("r1", 2, 10, true)
                .addOnSuccessListener(scores -> scores.getRankingScores().forEach(score -> System.out.println(
                        "games top score: " + score.getPlayerRank() + " " + score.getScoreOwnerDisplayName() + " " + score.getRankingDisplayScore())));
    }

    /** Games: after init the app asks for the paid orders it has not delivered yet. */
    private void productOrders() {
        // The reply is a JSON array holding one order, and the listener prints the order id and
        // product number of each order. This step uses the application context, not an Activity.
        ServiceStandIn.setReply("jos.getMissProductOrder", ServiceStandIn.Reply.ok(
                "[{\"tradeId\":\"t1\",\"productNo\":\"gems-100\",\"orderId\":\"o1\",\"sign\":\"s1\"}]"));
        JosApps.getProductClient(context).getMissProductOrder(context)
                .addOnSuccessListener(orders -> orders.forEach(order -> System.out.println(
                        "games missing order: " + order.getOrderId() + " " + order.getProductNo())))
                .addOnFailureListener(e -> System.out.println("games missing orders failed: " + e.getMessage()));
    }

    /** Games, older API: the game connects a client and logs the player in. */
    private void oldGameLogin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The client is built on a fresh Activity and connected before login is called.
        HuaweiApiClient client = new HuaweiApiClient.Builder(activity).build();
        client.connect();
        // This reply is an entity object rather than JSON text. The handler reads the playerId and
        // displayName of this GameLoginResp back through GameUserData.
        GameLoginResp reply = new GameLoginResp();
        reply.playerId = "p1";
        reply.displayName = "Ann";
        ServiceStandIn.setReply("game.login", ServiceStandIn.Reply.entity(reply));
        // await is chained on the value login returns, so the step waits on that result before the
        // next step runs.
        HuaweiGameApi.INSTANCE.login(client, activity, 1, new GameLoginHandler() {
            @Override
            public void onResult(int retCode, GameUserData userData) {
                System.out.println("old game API login: " + retCode + " " + userData.getDisplayName() + " " + userData.getPlayerId());
            }

            // Left empty because the step only prints what onResult delivers.
            @Override
            public void onChange() {
            }
        }).await();
    }

    /**
     * Registers for push, prints the URI of the first request ServiceStandIn recorded and every
     * log line under HmsPushManager.TAG, then unregisters with the same context.
     */
    private void push() {
        HmsPushManager manager = new HmsPushManager(context);
        manager.register(context);
        // Index 0 is the push request only because no earlier step sent a request.
        System.out.println("push token request sent: " + ServiceStandIn.getRequests().get(0).uri);
        ShadowLog.getLogsForTag(HmsPushManager.TAG).forEach(item -> System.out.println("push log: " + item.msg));
        manager.unregister(context);
    }

    /** Speech recognition: the capture screen hears one sentence and returns it. */
    private void asr() {
        // The intent selects the all-in-one feature and the en-US language for the capture screen.
        Intent intent = new Intent(context, MLAsrCaptureActivity.class)
            .putExtra(MLAsrCaptureConstants.FEATURE, MLAsrCaptureConstants.FEATURE_ALLINONE)
            .putExtra(MLAsrCaptureConstants.LANGUAGE, "en-US");
        // setup drives the capture screen through resume before any audio is fed.
        MLAsrCaptureActivity activity = Robolectric.buildActivity(MLAsrCaptureActivity.class, intent).setup().get();
        // The sentence is given first and silence follows it. Main-looper idle then runs the
        // pending tasks they queued, after which the shadow can read the result code and the
        // ASR_RESULT extra.
        AsrEngine.hear("what is the weather like today");
        AsrEngine.silence();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity screen = shadowOf(activity);
        System.out.println("asr result code " + screen.getResultCode() + ", text: "
            + screen.getResultIntent().getStringExtra(MLAsrCaptureConstants.ASR_RESULT));
    }

    /** Draws a face and analyses it with the engine module the installed service ships. */
    private void mlFaceAnalysis() {
        // Paints a 160x120 image with a skin-coloured ellipse on white. Pixel i sits at column i %
        // 160 and row i / 160, and it is skin when ((col-80)/35)^2 + ((row-60)/45)^2 <= 1.
        // Example: i = 60*160+100 gives dx = 20/35 ≈ 0.57 and dy = 0, so the sum is 0.33 and the
        // pixel is skin; column 120 gives dx ≈ 1.14, which is outside.
        int[] pixels = new int[160 * 120];
        for (int i = 0; i < pixels.length; i++) {
            double dx = (i % 160 - 80) / 35.0;
            double dy = (i / 160 - 60) / 45.0;
            pixels[i] = dx * dx + dy * dy <= 1 ? Color.rgb(224, 172, 140) : Color.WHITE;
        }
        // createBitmap reads the array row by row with width 160 and height 120, matching how the
        // loop indexed it.
        Bitmap picture = Bitmap.createBitmap(pixels, 160, 120, Bitmap.Config.ARGB_8888);

        // The analyser uses default settings and an MLApplication initialised from the context
        // alone, so this step sets no service URL.
        MLFaceAnalyzer analyzer = MLFaceAnalyzer.create(MLApplication.initialize(context),
            new MLFaceAnalyzerSetting.Factory().create());
        SparseArray<MLFace> faces = analyzer.analyseFrame(MLFrame.fromBitmap(picture));
        System.out.println("ml faces: " + faces.size() + ", first at " + faces.get(0).getBorder() + " with "
            + faces.get(0).getFaceKeyPoints().size() + " key points");
    }

    /** Starts the cloud stand-in, points the app at it, draws two lines of "ink" and reads them. */
    private void mlCloudText() throws Exception {
        // The same key goes to the server and to the app setting. Closing the server happens even
        // if analysis throws.
        try (CloudServer server = CloudServer.start("example-key")) {
            MLApplication app = MLApplication.initialize(context, new MLApplicationSetting.Factory().setAppId("101")
                .setApiKey("example-key").setPackageName(context.getPackageName())
                .setMLServiceUrls(List.of(server.baseUrl())).create());
            // Draws a 200x100 white page with two black bars. Since && binds tighter than ||, the
            // first bar covers rows 10–19 and columns 20–119 (100x10), and the second covers rows
            // 50–69 and columns 40–179 (140x20).
            Bitmap page = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
            page.eraseColor(Color.WHITE);
            for (int y = 0; y < 100; y++) {
                for (int x = 0; x < 200; x++) {
                    if (y >= 10 && y < 20 && x >= 20 && x < 120 || y >= 50 && y < 70 && x >= 40 && x < 180) {
                        page.setPixel(x, y, Color.BLACK);
                    }
                }
            }
            MLTextAnalyzer analyzer = MLTextAnalyzer.create(app, null, new MLRemoteTextSetting.Factory().create(), false);
            // Tasks.await blocks this thread for up to 30 seconds while the remote analysis runs.
            // The first block's text and border are printed.
            MLText text = Tasks.await(analyzer.asyncAnalyseFrame(MLFrame.fromBitmap(page)), 30, TimeUnit.SECONDS);
            System.out.println("ml cloud text: " + text.getBlocks().size() + " blocks, first \""
                + text.getBlocks().get(0).getStringValue() + "\" at " + text.getBlocks().get(0).getBorder());
        }
    }

    /**
     * Starts the cloud stand-in, points the app at it on a device the engine supports, and speaks one
     * sentence; Robolectric's extractor is fed the audio segments (FeedingExtractor) and its track plays them.
     */
    private void ttsSpeak() throws Exception {
        // The manufacturer is set before the engine is created.
        ShadowBuild.setManufacturer("HUAWEI");
        try (CloudServer server = CloudServer.start("example-key")) {
            MLApplication.initialize(context, new MLApplicationSetting.Factory().setAppId("101")
                .setApiKey("example-key").setPackageName(context.getPackageName()).setCertFingerprint("00:11")
                .setMLServiceUrls(List.of(server.baseUrl())).create());
            // A one-element array lets the lambda add to a count. Each buffer the shadow track
            // receives adds audio.length.
            int[] played = new int[1];
            ShadowAudioTrack.addAudioDataListener((track, audio, format) -> played[0] += audio.length);
            // Released either by event 4 or by an error, whichever comes first.
            CountDownLatch stopped = new CountDownLatch(1);
            MLTtsEngine engine = new MLTtsEngine(new MLTtsConfig().setLanguage("en-US").setPerson("Female-en"));
            engine.setTtsCallback(new MLTtsCallback() {
                @Override
                public void onAudioAvailable(String taskId, MLTtsAudioFragment fragment, int offset,
                    Pair<Integer, Integer> range, Bundle bundle) {
                }

                @Override
                public void onEvent(String taskId, int eventName, Bundle bundle) {
                    System.out.println("tts event " + eventName + (bundle == null ? "" : " " + bundle));
                    if (eventName == 4) {
                        stopped.countDown();
                    }
                }

                @Override
                public void onError(String taskId, MLTtsError error) {
                    System.out.println("tts error " + error);
                    stopped.countDown();
                }

                @Override
                public void onWarn(String taskId, MLTtsWarn warn) {
                }

                @Override
                public void onRangeStart(String taskId, int start, int end) {
                }
            });
            String sentence = "Hello from the example app.";
            engine.speak(sentence, MLTtsEngine.QUEUE_APPEND);
            // Goes on after at most 30 seconds whether or not the latch was released, then prints
            // the byte count reached so far.
            stopped.await(30, TimeUnit.SECONDS);
            System.out.println("tts: \"" + sentence + "\" played as " + played[0] + " bytes of 16 kHz PCM");
            // The engine is shut down inside the try block, so this happens before the server
            // closes.
            engine.shutdown();
        }
    }
}
