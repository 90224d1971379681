/*
 * Runs the cloud analyzers for text, document, product search, landmark and classification against
 * a local CloudServer that is started for each test. MlTestScenes.cloudApp points the global
 * MLApplication at that server with an API key. Each test renders a bitmap from MlTestScenes,
 * analyses it, and checks the blocks, lines, words, rectangles and possibilities the client builds
 * from the server's JSON. Failures are read as MLException codes through errorCode: 15 for a wrong
 * key, 3 for a request that is unreachable or stopped, 5 for a refused parameter, and 2 for
 * fingerprint verification without a fingerprint. Some tests start their own HttpServer to send a
 * bare reply or to hold a request open.
 */
package com.huawei.hms.mlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.mlsdk.classification.MLImageClassification;
import com.huawei.hms.mlsdk.classification.MLImageClassificationAnalyzer;
import com.huawei.hms.mlsdk.classification.MLRemoteClassificationAnalyzerSetting;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLApplicationSetting;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.document.MLDocument;
import com.huawei.hms.mlsdk.document.MLDocumentAnalyzer;
import com.huawei.hms.mlsdk.document.MLDocumentSetting;
import com.huawei.hms.mlsdk.landmark.MLRemoteLandmark;
import com.huawei.hms.mlsdk.landmark.MLRemoteLandmarkAnalyzer;
import com.huawei.hms.mlsdk.landmark.MLRemoteLandmarkAnalyzerSetting;
import com.huawei.hms.mlsdk.productvisionsearch.MLProductVisionSearch;
import com.huawei.hms.mlsdk.productvisionsearch.cloud.MLRemoteProductVisionSearchAnalyzer;
import com.huawei.hms.mlsdk.productvisionsearch.cloud.MLRemoteProductVisionSearchAnalyzerSetting;
import com.huawei.hms.mlsdk.text.MLRemoteTextSetting;
import com.huawei.hms.mlsdk.text.MLText;
import com.huawei.hms.mlsdk.text.MLTextAnalyzer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class CloudAnalyzersTest {
    /**
     * The API key the server is started with; configuring the app with any other key fails with
     * code 15.
     */
    private static final String KEY = "key-1";

    private CloudServer server;

    /**
     * Each test gets a fresh server, and MLApplication is pointed at it before the test body runs.
     * Tests that call cloudApp again override this for the rest of the test.
     */
    @Before
    public void startServer() throws Exception {
        server = CloudServer.start(KEY);
        MlTestScenes.cloudApp(server.baseUrl(), KEY);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Waits at most 30 seconds. A timeout throws TimeoutException, which errorCode does not catch,
     * so a hung analysis fails the test instead of yielding a code.
     */
    private static <T> T await(Task<T> task) throws Exception {
        return Tasks.await(task, 30, TimeUnit.SECONDS);
    }

    /**
     * A failed task surfaces as ExecutionException whose cause must be an MLException. A task that
     * succeeds reaches fail, and the return after it only satisfies the compiler.
     */
    private static int errorCode(Task<?> task) throws Exception {
        try {
            await(task);
        } catch (ExecutionException e) {
            return ((MLException) e.getCause()).getErrCode();
        }
        fail("the task succeeded");
        return 0;
    }


    /**
     * Per the test names, scene 1 is the loose text scene and scene 2 the compact one; the final
     * false is passed through to create unchanged.
     */
    private static MLTextAnalyzer cloudText(int scene) {
        return MLTextAnalyzer.create(MLApplication.getInstance(), null,
            new MLRemoteTextSetting.Factory().setTextDensityScene(scene).create(), false);
    }

    @Test
    public void cloudTextLooseSceneReadsEachLine() throws Exception {
        MLText text = await(cloudText(1).asyncAnalyseFrame(MLFrame.fromBitmap(MlTestScenes.page())));

        // The strings match the rectangles: (20, 10, 120, 20) is 100 wide and 10 high, and the
        // second line's (40, 50, 180, 70) is 140 by 20.
        assertEquals(2, text.getBlocks().size());
        assertEquals("L0 100x10", text.getBlocks().get(0).getStringValue());
        assertEquals(new Rect(20, 10, 120, 20), text.getBlocks().get(0).getBorder());
        assertEquals("L1 140x20", text.getBlocks().get(1).getStringValue());
    }

    @Test
    public void cloudTextLooseSceneKeepsASingleLine() throws Exception {
        // A 200 by 100 bitmap with one black 100 by 10 rectangle still yields one block whose text
        // equals the whole result.
        MLText text = await(cloudText(1).asyncAnalyseFrame(MLFrame.fromBitmap(
            MlTestScenes.draw(200, 100, new int[0][], new int[][] {{20, 10, 120, 20, Color.BLACK}}))));

        assertEquals("L0 100x10", text.getStringValue());
        assertEquals(1, text.getBlocks().size());
    }

    @Test
    public void cloudTextCompactSceneReadsTheDocumentRoute() throws Exception {
        // The loose scene runs first on the same server; the compact call after it must still
        // return its own, differently shaped result.
        await(cloudText(1).asyncAnalyseFrame(MLFrame.fromBitmap(MlTestScenes.page())));

        MLText text = await(cloudText(2).asyncAnalyseFrame(MLFrame.fromBitmap(MlTestScenes.page())));

        // The compact route puts both lines in one block and joins them with a newline and no
        // trailing newline, unlike the document result.
        assertEquals("L0 100x10\nL1 140x20", text.getStringValue());
        MLText.Block block = text.getBlocks().get(0);
        assertEquals(2, block.getContents().size());
        MLText.TextLine line = block.getContents().get(1);
        assertEquals(new Rect(40, 50, 180, 70), line.getBorder());
        assertEquals(2, line.getContents().size());
        // The first word of the second line carries possibility 0.9.
        assertEquals(0.9f, line.getContents().get(0).getPossibility(), 0.001f);
    }

    @Test
    public void documentHasBlocksSectionsLinesWordsAndCharacters() throws Exception {
        MLDocument document = await(MLDocumentAnalyzer.create(MLApplication.getInstance(),
            new MLDocumentSetting.Factory().create()).asyncAnalyseFrame(MLFrame.fromBitmap(MlTestScenes.page())));

        // The document's text ends with a newline after the last line.
        assertEquals("L0 100x10\nL1 140x20\n", document.getStringValue());
        MLDocument.Section section = document.getBlocks().get(0).getSections().get(0);
        assertEquals(2, section.getLineList().size());
        MLDocument.Line line = section.getLineList().get(0);
        assertEquals(new Rect(20, 10, 120, 20), line.getBorder());
        List<MLDocument.Word> words = line.getWordList();
        assertEquals("L0", words.get(0).getStringValue());
        assertEquals("100x10", words.get(1).getStringValue());
        List<MLDocument.Character> characters = words.get(0).getCharacterList();
        assertEquals("0", characters.get(1).getStringValue());
        // Index 1 of "L0" is its last character, so a space interval follows it. Index 5 of
        // "100x10" is the last of its six characters, at the end of the line, so it carries a
        // new-line interval.
        assertEquals(MLDocument.Interval.SPACE, characters.get(1).getInterval().getIntervalType());
        assertEquals(MLDocument.Interval.NEW_LINE_CHARACTER,
            words.get(1).getCharacterList().get(5).getInterval().getIntervalType());
    }

    @Test
    public void settingsTakeAnUnmodifiableLanguageList() throws Exception {
        // List.of is unmodifiable, so both settings factories and the analyses must work without
        // changing the list they are given.
        List<String> languages = List.of("zh", "en");

        MLDocument document = await(MLDocumentAnalyzer.create(MLApplication.getInstance(),
            new MLDocumentSetting.Factory().setLanguageList(languages).create())
            .asyncAnalyseFrame(MLFrame.fromBitmap(MlTestScenes.page())));
        MLText text = await(MLTextAnalyzer.create(MLApplication.getInstance(), null,
            new MLRemoteTextSetting.Factory().setLanguageList(languages).create(), false)
            .asyncAnalyseFrame(MLFrame.fromBitmap(MlTestScenes.page())));

        assertEquals("L0 100x10\nL1 140x20\n", document.getStringValue());
        assertEquals("L0 100x10\nL1 140x20", text.getStringValue());
    }

    @Test
    public void productSearchFindsProductsOfTheSet() throws Exception {
        // With at most 2 returns requested, one result comes back per drawn line of the page.
        MLRemoteProductVisionSearchAnalyzerSetting setting = new MLRemoteProductVisionSearchAnalyzerSetting.Factory()
            .setRegion(MLRemoteProductVisionSearchAnalyzerSetting.REGION_DR_CHINA).setProductSetId("set1")
            .setLargestNumOfReturns(2).create();

        List<MLProductVisionSearch> results = await(MLRemoteProductVisionSearchAnalyzer
            .create(MLApplication.getInstance(), setting).asyncAnalyseFrame(MLFrame.fromBitmap(MlTestScenes.page())));

        assertEquals(2, results.size());
        assertEquals(new Rect(40, 50, 180, 70), results.get(1).getBorder());
        assertEquals(2, results.get(1).getProductList().size());
        // The second result holds two products; its first product's first image has possibility
        // exactly 1.0.
        assertEquals("set1-1-0", results.get(1).getProductList().get(0).getProductId());
        assertEquals(1.0f, results.get(1).getProductList().get(0).getImageList().get(0).getPossibility(), 0f);
    }

    @Test
    public void productSearchWithoutRegionFailsWithCode5() throws Exception {
        // Without a region the search fails with code 5.
        MLRemoteProductVisionSearchAnalyzerSetting setting = new MLRemoteProductVisionSearchAnalyzerSetting.Factory()
            .setProductSetId("set1").create();

        assertEquals(5, errorCode(MLRemoteProductVisionSearchAnalyzer.create(MLApplication.getInstance(), setting)
            .asyncAnalyseFrame(MLFrame.fromBitmap(MlTestScenes.page()))));
    }

    @Test
    public void landmarkRecognitionPlacesTheTopResults() throws Exception {
        // Asking for at most one return keeps only the first line's landmark, although the page
        // has two lines.
        MLRemoteLandmarkAnalyzerSetting setting = new MLRemoteLandmarkAnalyzerSetting.Factory()
            .setLargestNumOfReturns(1).create();

        List<MLRemoteLandmark> landmarks = await(MLRemoteLandmarkAnalyzer.create(MLApplication.getInstance(), setting)
            .asyncAnalyseFrame(MLFrame.fromBitmap(MlTestScenes.page())));

        assertEquals(1, landmarks.size());
        assertEquals("landmark-L0 100x10", landmarks.get(0).getLandmark());
        assertEquals(new Rect(20, 10, 120, 20), landmarks.get(0).getBorder());
        assertEquals(1.0f, landmarks.get(0).getPossibility(), 0.001f);
        assertEquals(63.0, landmarks.get(0).getPositionInfos().get(0).getLat(), 0.001);
    }

    @Test
    public void landmarkParameterRefusedByTheServiceGivesCode5() throws Exception {
        MLRemoteLandmarkAnalyzerSetting setting = new MLRemoteLandmarkAnalyzerSetting.Factory()
            .setLargestNumOfReturns(0).create();

        assertEquals(5, errorCode(MLRemoteLandmarkAnalyzer.create(MLApplication.getInstance(), setting)
            .asyncAnalyseFrame(MLFrame.fromBitmap(MlTestScenes.page()))));
    }

    @Test
    public void landmarkWithoutVerticesOrLocationsGetsAnEmptyBorderAtTheOrigin() throws Exception {
        // Port 0 lets the system pick a free port. The handler answers every path with a reply
        // that has no vertices and no locations.
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", exchange -> {
            byte[] body = "{\"retCode\":\"0\",\"landMarkResults\":[{\"description\":\"bare\",\"score\":0.4}]}"
                .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bare.start();
        try {
            // Points the app at the bare server for this test only; @After still closes the shared
            // server.
            MlTestScenes.cloudApp("http://127.0.0.1:" + bare.getAddress().getPort() + "/", KEY);
            List<MLRemoteLandmark> landmarks = await(MLRemoteLandmarkAnalyzer.create(MLApplication.getInstance(),
                new MLRemoteLandmarkAnalyzerSetting.Factory().create()).asyncAnalyseFrame(
                MLFrame.fromBitmap(MlTestScenes.page())));

            assertEquals("bare", landmarks.get(0).getLandmark());
            // With no vertices the border is an empty rectangle at the origin, and with no
            // locations one position at latitude 0 is still present.
            assertEquals(new Rect(0, 0, 0, 0), landmarks.get(0).getBorder());
            assertEquals(0.0, landmarks.get(0).getPositionInfos().get(0).getLat(), 0);
        } finally {
            bare.stop(0);
        }
    }

    @Test
    public void stopEndsACloudAnalysisWithoutTryingTheNextUrl() throws Exception {
        // asked counts requests that reached the slow server; answer holds each handler until the
        // finally block releases it or 30 seconds pass.
        Semaphore asked = new Semaphore(0);
        CountDownLatch answer = new CountDownLatch(1);
        ExecutorService handlers = Executors.newCachedThreadPool();
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets all three held requests wait at the same time instead of queueing
        // behind one another.
        slow.setExecutor(handlers);
        slow.createContext("/", exchange -> {
            asked.release();
            try {
                answer.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.close();
        });
        slow.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The slow URL comes first and the working server second. Each analysis must end with
            // code 3 on stop instead of moving on to the second URL.
            MLApplication app = MLApplication.initialize(context, new MLApplicationSetting.Factory().setAppId("101")
                .setApiKey(KEY).setPackageName(context.getPackageName()).setMLServiceUrls(List.of(
                    "http://127.0.0.1:" + slow.getAddress().getPort() + "/", server.baseUrl())).create());
            MLRemoteLandmarkAnalyzer landmarks = MLRemoteLandmarkAnalyzer.create(app,
                new MLRemoteLandmarkAnalyzerSetting.Factory().create());
            Task<?> landmarkTask = landmarks.asyncAnalyseFrame(MLFrame.fromBitmap(MlTestScenes.page()));
            // Stop is called only after the request has reached the slow server, so it ends an
            // analysis that is already in flight.
            assertTrue(asked.tryAcquire(30, TimeUnit.SECONDS));
            landmarks.stop();
            MLDocumentAnalyzer documents = MLDocumentAnalyzer.create(app, new MLDocumentSetting.Factory().create());
            Task<?> documentTask = documents.asyncAnalyseFrame(MLFrame.fromBitmap(MlTestScenes.page()));
            assertTrue(asked.tryAcquire(30, TimeUnit.SECONDS));
            documents.stop();
            MLRemoteProductVisionSearchAnalyzer products = MLRemoteProductVisionSearchAnalyzer.create(app,
                new MLRemoteProductVisionSearchAnalyzerSetting.Factory()
                .setRegion(MLRemoteProductVisionSearchAnalyzerSetting.REGION_DR_CHINA).setProductSetId("set1").create());
            Task<?> productTask = products.asyncAnalyseFrame(MLFrame.fromBitmap(MlTestScenes.page()));
            assertTrue(asked.tryAcquire(30, TimeUnit.SECONDS));
            products.stop();

            // Every stopped task fails with code 3, the same code an unreachable server gives
            // below.
            assertEquals(3, errorCode(landmarkTask));
            assertEquals(3, errorCode(documentTask));
            assertEquals(3, errorCode(productTask));
        } finally {
            // Releases the held handlers so stopping the server and its executor does not wait on
            // them.
            answer.countDown();
            slow.stop(0);
            handlers.shutdown();
        }
    }

    @Test
    public void cloudClassificationKeepsLabelsAboveTheThresholdInTheServiceOrder() throws Exception {
        // With a threshold of 0.1, two labels remain, kept in the order the service listed them.
        MLRemoteClassificationAnalyzerSetting setting = new MLRemoteClassificationAnalyzerSetting.Factory()
            .setMinAcceptablePossibility(0.1f).create();
        MLImageClassificationAnalyzer analyzer = MLImageClassificationAnalyzer.create(MLApplication.getInstance(),
            setting);

        List<MLImageClassification> labels = await(analyzer.asyncAnalyseFrame(MLFrame.fromBitmap(
            MlTestScenes.scene())));

        assertEquals(MLImageClassificationAnalyzer.TYPE_REMOTE, analyzer.getAnalyzerType());
        assertEquals(2, labels.size());
        assertEquals("White", labels.get(0).getName());
        assertEquals("Orange", labels.get(1).getName());
    }

    @Test
    public void wrongApiKeyGivesCode15() throws Exception {
        // Re-points the app at the same server with a key it was not started with.
        MlTestScenes.cloudApp(server.baseUrl(), "other-key");

        assertEquals(15, errorCode(cloudText(1).asyncAnalyseFrame(MLFrame.fromBitmap(MlTestScenes.page()))));
    }

    @Test
    public void serverDownGivesCode3() throws Exception {
        // Closing the server before the call makes the address unreachable, and the analysis fails
        // with code 3.
        server.close();

        assertEquals(3, errorCode(MLDocumentAnalyzer.create(MLApplication.getInstance(),
            new MLDocumentSetting.Factory().create()).asyncAnalyseFrame(MLFrame.fromBitmap(MlTestScenes.page()))));
    }

    @Test
    public void emptyFingerprintWithVerificationGivesCode2() throws Exception {
        // Verification is turned on with no fingerprint supplied, and the analysis fails with code
        // 2.
        MLRemoteClassificationAnalyzerSetting setting = new MLRemoteClassificationAnalyzerSetting.Factory()
            .enableFingerprintVerification().create();

        assertEquals(2, errorCode(MLImageClassificationAnalyzer.create(MLApplication.getInstance(), setting)
            .asyncAnalyseFrame(MLFrame.fromBitmap(MlTestScenes.scene()))));
    }
}
