/*
 * Runs cloud landmark recognition for an MLFrame: create() returns one shared analyzer per
 * application key and setting, and asyncAnalyseFrame() does the work on a background task. That
 * task checks the fingerprint setting, the service URL list and the request headers. It then
 * shrinks the image so its shorter side is no longer than 640 pixels, sends it as Base64 JPEG in a
 * JSON body, and tries each URL in turn until one answers with HTTP 200. handleResult parses the
 * reply and scales boxes back to the original size, while stop() and close() cancel the call in
 * flight through currentCall.
 */
package com.huawei.hms.mlsdk.landmark;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Base64;

import com.google.gson.Gson;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.ml.common.utils.ImageConvertUtils;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.ml.grs.GrsUtils;
import com.huawei.hms.mlsdk.cloud.RemoteRequestService;
import com.huawei.hms.mlsdk.common.AppSettingHolder;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLCoordinate;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.internal.client.restclient.RequestHeaders;
import com.huawei.hms.mlsdk.internal.client.restclient.RestClient;
import com.huawei.hms.mlsdk.internal.client.restclient.RestClientCache;
import com.huawei.hms.mlsdk.landmark.bo.LandMarkResponse;
import com.huawei.hms.mlsdk.landmark.bo.LandMarkResult;
import com.huawei.hms.mlsdk.landmark.bo.Location;
import com.huawei.hms.mlsdk.landmark.bo.Vertex;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Richer APIs for recognizing landmarks on cloud
 *
 */
public class MLRemoteLandmarkAnalyzer implements Closeable {

    private MLApplication app;

    /**
     * Analyzers keyed by the app's unique key plus the setting; entries are added under create()'s
     * class lock and are never removed here.
     */
    private static Map<AppSettingHolder<MLRemoteLandmarkAnalyzerSetting>, MLRemoteLandmarkAnalyzer> appSettingAnalyzerMap = new HashMap<>();
    private MLRemoteLandmarkAnalyzerSetting setting;
    private static final String TAG = "MLRemoteLandmarkAnalyzer"; //NON-NLS
    /**
     * The call in flight, written by the background task and read by stop(); stop() sets it to
     * null after cancelling, which the retry loop treats as a signal to give up.
     */
    private Call<String> currentCall;

    /**
     * Return Landmark Analyzer objects.
     *
     * @param app Instance of MLApplication, which contain the SDK and app config info
     * @param setting       Cloud recognition capability parameter configuration class.
     * @return MLRemoteLandmarkAnalyzer
     */
    public synchronized static MLRemoteLandmarkAnalyzer create(
        MLApplication app,
        MLRemoteLandmarkAnalyzerSetting setting) {

        AppSettingHolder<MLRemoteLandmarkAnalyzerSetting> appSettingHolder = AppSettingHolder
            .create(app.getUniqueKey(), setting);

        MLRemoteLandmarkAnalyzer analyzer = appSettingAnalyzerMap.get(appSettingHolder);
        if (analyzer == null) {
            analyzer = new MLRemoteLandmarkAnalyzer(app, setting);
            appSettingAnalyzerMap.put(appSettingHolder, analyzer);
        }
        return analyzer;
    }

    private MLRemoteLandmarkAnalyzer(MLApplication app,
        MLRemoteLandmarkAnalyzerSetting setting) {
        this.app = app;
        this.setting = setting;
    }

    /**
     * Support to identify image landmark information through the cloud.
     * <p>
     * Landmark recognition during cloud detection focuses on important buildings or natural scenery.
     *
     * @return Task delivering the recognized landmarks
     */
    public Task<List<MLRemoteLandmark>> asyncAnalyseFrame(final MLFrame frame) {
        return Tasks.callInBackground(new Callable<List<MLRemoteLandmark>>() {
            @Override
            public List<MLRemoteLandmark> call() throws Exception {
                List<MLRemoteLandmark> landmarks = null;
                // With fingerprint verification on, a missing or empty certificate fingerprint
                // fails the task with code 2 before any network work.
                if (setting.isEnableFingerprintVerification()) {
                    String fingerprint = app.getAppSetting().getCertFingerprint();
                    if (null == fingerprint || fingerprint.isEmpty()) {
                        throw new MLException("Failed to detect cloud landmark.",
                                2);
                    }
                }
                // URLs come from the global MLApplication's context, not the app given to
                // create(); a null or empty list fails with code 2.
                List<String> urlList = GrsUtils.addHttpsHeaders(
                        GrsUtils.getUrls(MLApplication.getInstance().getAppContext(), false));
                if (urlList == null || urlList.isEmpty()) {
                    throw new MLException("UrlList is empty, fail to detect cloud landmark.",
                            2);
                }

                Map<String, String> headers = new RequestHeaders.RequestHeadersBuilder().build()
                        .getHeaders();
                if (isHeaderInvalidate(headers)) {
                    throw new MLException("Header param error, fail to detect cloud landmark.",
                            2);
                }

                // readBitmap() is called twice, once to size the scale and once to resize; the
                // same scale later maps boxes back in handleResult.
                double scale = calculateScale(frame.readBitmap());
                Bitmap bitmap = resizeImage(frame.readBitmap(), scale);
                String imgData = base64Img(bitmap);

                String params = packageParamJson(imgData, setting.getLargestNumOfReturns());
                boolean recSuccess = false;

                Response<String> response = null;
                // URLs are tried in order. A non-200 response or an IOException moves on to the
                // next URL, unless stop() cancelled the call, and the first 200 ends the loop.
                // Other exceptions, including MLException from handleResult, end the task.
                for (String url : urlList) {
                    try {
                        RestClient client = RestClientCache.getInstance().getClient(url);
                        RemoteRequestService service = client.create(RemoteRequestService.class);
                        currentCall = service.detect("v1/image/recognition/landmark", headers, params);
                        response = currentCall.execute();

                        // Only exactly 200 counts; any other code keeps response for the 401 check
                        // below and moves on to the next URL.
                        recSuccess = response != null && response.code() == 200;
                        if (!recSuccess) {
                            continue;
                        }
                        landmarks = handleResult(response, scale);
                        break;
                    } catch (IOException e) {
                        SmartLog.e(TAG, "Error===>" + e.getMessage());
                        // A null call means stop() cleared it and a cancelled one means it was
                        // cancelled, so the remaining URLs are skipped.
                        if (currentCall == null || currentCall.isCanceled()) {
                            break;
                        }
                    }
                }

                if (recSuccess) {
                    return landmarks;
                } else {
                    // response holds the last reply actually received, so if URL one answers 401
                    // and URL two throws IOException, the task fails with code 15; all other
                    // failures give code 3.
                    if (response != null && response.code() == 401) {
                        throw new MLException("Cloud landmark detection failed.",
                                15);
                    }
                    else {
                        throw new MLException("Cloud landmark detection failed.",
                                3);
                    }
                }
            }
        });

    }

    /**
     * Returns true when headers are unusable: appId or X-Package-Name missing or empty, or an
     * Authorization value that is empty after removing "Bearer ", as with "Bearer " alone.
     */
    private boolean isHeaderInvalidate(Map<String, String> headers) {

        String appId = headers.get("appId");
        if (appId == null || appId.isEmpty()) {
            SmartLog.e(TAG, "header app_id is empty");
            return true;
        }

        String authorization = headers.get("Authorization");
        String apiKey = authorization.replace("Bearer ", "");
        if (apiKey.isEmpty()) {
            SmartLog.e(TAG, "header file api_key is empty");
            return true;
        }

        String packageName = headers.get("X-Package-Name");
        if (packageName == null || packageName.isEmpty()) {
            SmartLog.e(TAG, "header file package_name is empty");
            return true;
        }
        return false;
    }

    /**
     * Base64 made with NO_WRAP has no quotes or line breaks, so it is placed in the JSON string as
     * is; topNum is sent quoted, so 10 becomes "10".
     */
    private String packageParamJson(String imgBase64, int topNum) {
        return String.format(Locale.ENGLISH,
            "{\"imgBase64\":\"%s\",\"topNum\":\"%s\"}",
            imgBase64, String.valueOf(topNum));
    }

    /**
     * JPEG at quality 100, then Base64 without line wrapping.
     */
    private String base64Img(Bitmap bitmap) {
        byte[] data = ImageConvertUtils.bitmap2Jpeg(bitmap, 100);
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Divisor for both sides: shorter side over 640, never below 1. A 1920x1080 bitmap gives
     * 1080/640 = 1.6875; a 500x400 bitmap gives 0.625, clamped to 1 so small images are not
     * enlarged.
     */
    private double calculateScale(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float ratio = Math.min(w, h) * 1.0f / 640;

        if (ratio < 1) {
            ratio = 1;
        }
        return ratio;
    }

    private Bitmap resizeImage(Bitmap originBitmap, double scale) {
        // Truncates to int, so with 1.6875 the 1920x1080 example becomes 1137x640.
        int scaledWidth = (int) (originBitmap.getWidth() / scale);
        int scaledHeight = (int) (originBitmap.getHeight() / scale);
        return Bitmap.createScaledBitmap(originBitmap, scaledWidth, scaledHeight, true);
    }

    /**
     * Turns an HTTP 200 reply into landmarks via Gson. retCode "0" yields results; 2001 gives code
     * 15, 2002 code 5, and 2005 or any other value code 2. A null body parses to null and fails
     * with code 2.
     */
    private List<MLRemoteLandmark> handleResult(Response<String> response, double scale)
            throws Exception {
        List<MLRemoteLandmark> landmarks = new ArrayList<>();
        if (!response.isSuccessful()) {
            throw new MLException("Get cloud response failed.", 2);
        }
        String cloudResult = response.body();
        LandMarkResponse landMarkResponse = new Gson()
            .fromJson(cloudResult, LandMarkResponse.class);
        if (null == landMarkResponse) {
            throw new MLException("Cloud service return the empty result.",
                2);
        }
        if ("0".equals(landMarkResponse.getRetCode())) {
            List<LandMarkResult> landMarkResults = landMarkResponse.getLandMarkResults();
            for (LandMarkResult landMarkResult : landMarkResults) {
                MLRemoteLandmark landmark = new MLRemoteLandmark();
                landmark.setLandmarkId("");
                landmark.setLandmark(landMarkResult.getDescription() == null ? "Unknown"
                        : landMarkResult.getDescription());
                landmark.setPossibility(
                        Float.parseFloat(String.valueOf(landMarkResult.getScore())));
                List<Vertex> vertices = landMarkResult.getVertices();
                if (vertices != null) {
                    // Vertex 0 is used as top-left and vertex 1 as bottom-right, each multiplied
                    // by scale to return to original image coordinates; x 100 at scale 1.6875
                    // becomes 168.
                    int left = (int) (vertices.get(0).getX() * scale);
                    int top = (int) (vertices.get(0).getY() * scale);
                    int right = (int) (vertices.get(1).getX() * scale);
                    int bottom = (int) (vertices.get(1).getY() * scale);
                    landmark.setBorder(new Rect(left, top, right, bottom));
                } else {
                    // Without vertices the border is an empty rectangle at the origin.
                    landmark.setBorder(new Rect(0, 0, 0, 0));
                }

                List<Location> locations = landMarkResult.getLocations();
                List<MLCoordinate> mlCoordinates = new ArrayList<>();
                if (null != locations) {
                    for (Location location : locations) {
                        MLCoordinate mlCoordinate = new MLCoordinate(
                            location.getLatitude(),
                            location.getLongitude());
                        mlCoordinates.add(mlCoordinate);
                    }
                } else {
                    // Missing locations still give a one-element list holding (0.0, 0.0).
                    MLCoordinate mlCoordinate = new MLCoordinate(0.0, 0.0);
                    mlCoordinates.add(mlCoordinate);
                }
                landmark.setPositionInfos(mlCoordinates);
                landmarks.add(landmark);
            }
        } else if ("2001".equals(landMarkResponse.getRetCode())) {
            throw new MLException("Identity authentication required.",
                15);
        } else if ("2002".equals(landMarkResponse.getRetCode())) {
            throw new MLException("Incorrect parameter. This exception is "
                + "irrelevant to services.", 5);
        } else if ("2005".equals(landMarkResponse.getRetCode())) {
            throw new MLException("Picture is not recognized.",
                2);
        } else {
            throw new MLException("Internal error.",
                2);
        }
        return landmarks;
    }

    @Override
    public void close() throws IOException {
        // Closing only cancels the call; the analyzer stays in the shared map.
        this.stop();
    }

    /**
     * Cancels the cloud request in progress, if any.
     */
    public void stop() throws IOException {
        // Cancels only a call that has started executing and is not already cancelled; clearing
        // currentCall lets the retry loop stop after the resulting IOException.
        if (currentCall != null && !currentCall.isCanceled() && currentCall.isExecuted()) {
            currentCall.cancel();
            currentCall = null;
        }
    }
}
