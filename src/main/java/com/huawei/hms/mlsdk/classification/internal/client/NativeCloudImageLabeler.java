/*
 * Classifies a bitmap through a cloud REST service. The image is scaled to 300 by 300 pixels,
 * JPEG-encoded and Base64-encoded, then wrapped with the result limit into a JSON body. That body
 * is posted to each service URL in turn until one answers with HTTP 200. The response's retCode
 * decides between building MLImageClassification objects, keeping only labels whose score reaches
 * the setting's minimum possibility, and throwing an MLException. asyncAnalyseFrame runs this in a
 * background Task and can first require a certificate fingerprint, while analyseFrame runs it on
 * the calling thread, logs any failure and returns the labels keyed from 0 in a SparseArray.
 */
package com.huawei.hms.mlsdk.classification.internal.client;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.ml.common.utils.ImageConvertUtils;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.ml.grs.GrsUtils;
import com.huawei.hms.mlsdk.classification.MLImageClassification;
import com.huawei.hms.mlsdk.classification.MLRemoteClassificationAnalyzerSetting;
import com.huawei.hms.mlsdk.classification.internal.client.bo.CloudImageLabelRequest;
import com.huawei.hms.mlsdk.classification.internal.client.bo.CloudImageLabelResponse;
import com.huawei.hms.mlsdk.classification.internal.client.bo.LabelResult;
import com.huawei.hms.mlsdk.cloud.RemoteRequestService;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.internal.client.restclient.RequestHeaders;
import com.huawei.hms.mlsdk.internal.client.restclient.RestClientCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit2.Response;

public class NativeCloudImageLabeler {
    /**
     * Error Message
     */
    private static final String FAILED_MESSAGE = "Failed to detect cloud classification.";

    /**
     * Log Tag
     */
    private static final String TAG = "NativeCloudImageLabeler";

    /**
     * Cloud status code of response
     */
    private static final int CODE_SUCCESS = 200;

    /**
     * Image compression quality (0-100)
     */
    private static final int RESIZE_QUALITY = 100;

    /**
     * Width and height of the scaled image after compression (scaled, not clipped)
     */
    private static final int BITMAP_WIDTH = 300;

    /**
     * Threshold copied from the setting at construction; handleResult keeps a label only when its
     * score is at least this value.
     */
    private final float possibility;

    private RemoteRequestService requestService;

    private MLApplication app;

    private MLRemoteClassificationAnalyzerSetting setting;

    /**
     * The setting is kept as well because the fingerprint flag and the result limit are read from
     * it on every request.
     */
    public NativeCloudImageLabeler(MLApplication app, MLRemoteClassificationAnalyzerSetting setting) {
        possibility = setting.getMinAcceptablePossibility();
        this.app = app;
        this.setting = setting;
    }

    public void close() {
    }

    /**
     * Transfers images and returns information about the recognition and classification.
     * @param bitmap Bitmap image
     * @return Recognized information
     */
    public Task<List<MLImageClassification>> asyncAnalyseFrame(final Bitmap bitmap) {
        SmartLog.i(TAG, "analyzePic");
        // Runs off the caller's thread; an IOException from the request is rethrown as an
        // MLException, while an MLException thrown by getClassifications reaches the Task
        // unchanged.
        return Tasks.callInBackground(new Callable<List<MLImageClassification>>() {
            @Override
            public List<MLImageClassification> call() throws Exception {
                try {
                    // When the setting asks for fingerprint verification, a missing or empty
                    // certificate fingerprint fails the Task before any image or network work
                    // starts.
                    if(setting.isEnableFingerprintVerification()){
                        String packageSign = app.getAppSetting().getCertFingerprint();
                        if (packageSign == null || packageSign.isEmpty()) {
                            throw new MLException("Failed to detect cloud classification.", 2);
                        }
                    }
                    return getClassifications(bitmap);
                } catch (IOException e) {
                    throw new MLException("Failed to detect cloud classification.", 2);
                }
            }
        });
    }

    /**
     * Transfers images and returns information about the recognition and classification.
     * @param bitmap Bitmap image
     * @return Recognized information
     */
    public SparseArray<MLImageClassification> analyseFrame(Bitmap bitmap) {
        SparseArray<MLImageClassification> array = new SparseArray<>();

        // Starts as an empty list so that when getClassifications throws, the loop below adds
        // nothing and an empty array is returned in place of the error.
        List<MLImageClassification> classifications = new ArrayList<>();
        try {
            classifications = getClassifications(bitmap);
        } catch (IOException e) {
            SmartLog.e(TAG, FAILED_MESSAGE + e.getMessage());
        } catch (Exception e) {
            SmartLog.e(TAG, FAILED_MESSAGE + e.getMessage());
        }

        // Keys are list positions, so three kept labels become keys 0, 1 and 2 in the order the
        // service returned them.
        for (int i = 0; i < classifications.size(); i++) {
            array.put(i, classifications.get(i));
        }
        return array;
    }

    /**
     * Obtains the cloud image classification result, trying each service URL in turn.
     * @param bitmap Bitmap image
     * @return Recognized information
     * @throws Exception If the request or the response handling fails
     */
    private List<MLImageClassification> getClassifications(Bitmap bitmap) throws Exception {
        // Service URLs come from GrsUtils and get the HTTPS prefix added; a null or empty list
        // ends the call before the image is processed.
        List<String> urls = GrsUtils.getUrls(MLApplication.getInstance().getAppContext(), false);
        urls = GrsUtils.addHttpsHeaders(urls);
        if (urls == null || urls.isEmpty()) {
            throw new MLException("UrlList is empty, failed to detect classification.", 2);
        }

        // Headers are built and checked once and then reused for every URL attempt.
        RequestHeaders requestHeaders = new RequestHeaders.RequestHeadersBuilder().build();
        Map<String, String> headers = requestHeaders.getHeaders();
        if (isHeaderInvalidate(headers)) {
            throw new MLException("Header param error, failed to detect classification.", 2);
        }

        // Encoding happens once before the loop, so every URL receives the same JSON body.
        Bitmap resizedImage = resizeImage(bitmap);
        String base64Image = base64Img(resizedImage);
        String json = packageParamJson(base64Image);

        boolean successful = false;
        Response<String> response = null;
        List<MLImageClassification> classifications = null;
        // Tries URLs in order. An IOException or a non-200 code moves on to the next URL, and the
        // first 200 response is parsed and ends the loop. An MLException from handleResult is not
        // caught here and leaves the method without trying the remaining URLs.
        for (String url : urls) {
            try {
                RemoteRequestService requestService = RestClientCache.getInstance().getClient(url).create(RemoteRequestService.class);
                response = requestService.detect("/v1/image/recognition/label", headers, json).execute();
                successful = (response != null && response.code() == CODE_SUCCESS);
                if (successful) {
                    classifications = handleResult(response);
                    break;
                }
            } catch (IOException e) {
                SmartLog.e(TAG, "Error===>" + e.getMessage());
            }
        }
        if (successful) {
            return classifications;
        }
        // response holds the last response actually received, because a URL that fails with
        // IOException does not reset it. For example, a 401 from the first URL followed by an
        // IOException on the second still gives code 15; any other failure gives code 3.
        if (response != null && response.code() == 401) {
            throw new MLException("Cloud image classification failed.", 15);
        }
        throw new MLException("Cloud image classification failed.", 3);
    }

    /**
     * Check the http header
     *
     * @param headers http header
     * @return <code>true</code> if header is invalidate, <code>false</code> if not
     */
    private boolean isHeaderInvalidate(Map<String, String> headers) {
        // Returns true, which makes getClassifications refuse the request, when appId is missing
        // or empty, when Authorization is empty once the "Bearer " prefix is removed, or when
        // X-Package-Name is missing or empty. For example, "Bearer " alone leaves an empty key.
        String appId = headers.get("appId");
        if (appId == null || appId.isEmpty()) {
            SmartLog.e(TAG, "header app_id is empty");
            return true;
        }
        String apiKey = headers.get("Authorization").replace("Bearer ", "");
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
     * Processing cloud response information
     *
     * @param response Cloud response
     * @return Gets information about the recognition and classification.
     * @throws Exception If the response is unsuccessful or reports an error code
     */
    private List<MLImageClassification> handleResult(Response<String> response) throws Exception {
        List<MLImageClassification> classifications = new ArrayList<>();

        // Second status check on top of the 200 test in getClassifications; Retrofit counts any
        // 2xx code as successful.
        if (!response.isSuccessful()) {
            throw new MLException("Get cloud response failed.", 2);
        }

        String resultString = response.body();

        JsonParser parser = new JsonParser();
        JsonObject resultObject = parser.parse(resultString).getAsJsonObject();
        // retCode is read from the raw JSON first, and the body is mapped to
        // CloudImageLabelResponse only when it is 0. The codes 2001, 2002 and 2005 map to their
        // own messages and error codes, and any other value throws a generic internal error.
        int retCode = resultObject.get("retCode").getAsInt();
        switch (retCode) {
            case 0:
                Gson gson = new Gson();
                CloudImageLabelResponse resultObj = gson.fromJson(resultString, CloudImageLabelResponse.class);
                List<LabelResult> responses = resultObj.getResponses();
                // A successful reply that carries no labels is reported as an error, not as an
                // empty result.
                if (responses == null || responses.isEmpty()) {
                    throw new MLException("Cloud service return the empty result.", 2);
                }
                for (LabelResult labelResult : responses) {
                    String classificationId = "";
                    String description = labelResult.getDescription();
                    float score = labelResult.getScore();
                    // With the default threshold 0.5, a score of 0.5 is kept and 0.49 is dropped;
                    // the constructor then clamps the kept score into 0.0 to 1.0.
                    if (possibility <= score) {
                        classifications.add(new MLImageClassification(description, score, classificationId));
                    }
                }
                break;
            case 2001:
                throw new MLException("Identity authentication required.", 15);
            case 2002:
                throw new MLException("Incorrect parameter. This exception is irrelevant to services.", 5);
            case 2005:
                throw new MLException("Picture is not recognized.", 2);
            default:
                throw new MLException("Internal error.", 2);
        }

        return classifications;
    }

    /**
     * Package parameter information
     *
     * @param base64Image Base64 string of the input image
     * @return Result json string
     */
    private String packageParamJson(String base64Image) {
        // The limit comes straight from the setting, whose Factory leaves it at 0 unless
        // setLargestNumOfReturns is called.
        int maxResults = setting.getLargestNumOfReturns();
        Gson gson = new Gson();
        return gson.toJson(new CloudImageLabelRequest(base64Image, maxResults));
    }

    /**
     * Convert the image into a Base64 string.
     *
     * @param bitmap Input image
     * @return Image Base64 string
     */
    private String base64Img(Bitmap bitmap) {
        // NO_WRAP keeps the Base64 text free of line breaks, so it is stored in the request as one
        // unbroken string.
        byte[] bytes = ImageConvertUtils.bitmap2Jpeg(bitmap, RESIZE_QUALITY);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Scale images.
     *
     * @param bitmap Input image
     * @return Scaled image
     */
    private Bitmap resizeImage(Bitmap bitmap) {
        // Both sides become 300 pixels whatever the input shape, so a 1200 by 600 bitmap is
        // stretched to 300 by 300; true turns on filtering while scaling.
        return Bitmap.createScaledBitmap(bitmap, BITMAP_WIDTH, BITMAP_WIDTH, true);
    }
}
