/*
 * Sends one frame to a cloud document OCR service and turns the reply into an MLDocument. create
 * hands out one analyzer for each pair of application key and setting, kept in a static map.
 * asyncAnalyseFrame runs in the background: it checks the fingerprint and header preconditions,
 * shrinks the bitmap, encodes it as JPEG base64 inside a JSON body, tries the service URLs in turn
 * and parses the first 200 reply. currentCall is shared between that background task and stop,
 * which cancels the request in flight; close just calls stop.
 */
package com.huawei.hms.mlsdk.document;

import android.graphics.Bitmap;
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
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.document.internal.client.bo.Document;
import com.huawei.hms.mlsdk.document.internal.client.bo.RemoteOcrDocumentResponse;
import com.huawei.hms.mlsdk.internal.client.restclient.RequestHeaders;
import com.huawei.hms.mlsdk.internal.client.restclient.RestClientCache;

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
 * Document analyse
 *
 */
public class MLDocumentAnalyzer implements Closeable {
    private static final String TAG = "MLCloudDocumentAnalyzer";

    /**
     * Static cache guarded by the synchronized create. close does not remove entries, so a closed
     * analyzer is handed out again for the same app and setting.
     */
    private static Map<AppSettingHolder<MLDocumentSetting>, MLDocumentAnalyzer> appSettingAnalyzerMap = new HashMap<>();

    private Call<String> currentCall;

    private MLApplication app;

    private MLDocumentSetting setting;

    /**
     * Returns the analyzer cached for the application and setting, creating it if needed
     *
     * @param app
     * @param setting
     * @return MLDocumentAnalyzer
     */
    public static synchronized MLDocumentAnalyzer create(MLApplication app, MLDocumentSetting setting) {
        // A null setting is replaced by the Factory defaults: no languages, no fingerprint check
        // and border type "NGON".
        if (setting == null) {
            MLDocumentSetting.Factory factory = new MLDocumentSetting.Factory();
            setting = factory.create();
        }

        // The lookup depends on AppSettingHolder's equality. MLDocumentSetting compares languages,
        // the fingerprint flag and border type, so equal settings share one analyzer.
        AppSettingHolder<MLDocumentSetting> appSettingHolder = AppSettingHolder.create(app.getUniqueKey(), setting);
        MLDocumentAnalyzer analyzer = appSettingAnalyzerMap.get(appSettingHolder);
        if (null == analyzer) {
            analyzer = new MLDocumentAnalyzer(app, setting);
            appSettingAnalyzerMap.put(appSettingHolder, analyzer);
        }

        return analyzer;
    }

    private MLDocumentAnalyzer(MLApplication app, MLDocumentSetting setting) {
        this.app = app;
        this.setting = setting;
    }

    /**
     * Analyses the frame in the background.
     * The task result is the MLDocument object.
     *
     * @param frame
     * @return Task<MLDocument>
     */
    public Task<MLDocument> asyncAnalyseFrame(final MLFrame frame) {
        return Tasks.callInBackground(new Callable<MLDocument>() {
            @Override
            public MLDocument call() throws Exception {
                // With fingerprint verification on, a null or empty certificate fingerprint fails
                // with code 2 before any network work.
                if (setting.isEnableFingerprintVerification()) {
                    String certFingerprint = app.getAppSetting().getCertFingerprint();
                    if (null == certFingerprint || certFingerprint.isEmpty()) {
                        throw new MLException("Failed to detect document.", 2);
                    }
                }

                // The URL list comes from GrsUtils with https prefixes added. A null or empty list
                // fails with code 2.
                List<String> urls = GrsUtils
                        .addHttpsHeaders(GrsUtils.getUrls(MLApplication.getInstance().getAppContext(), false));
                if (urls == null || urls.isEmpty()) {
                    throw new MLException("UrlList is empty, failed to detect document.", 2);
                }

                RequestHeaders.RequestHeadersBuilder builder = new RequestHeaders.RequestHeadersBuilder();
                RequestHeaders requestHeaders = builder.build();
                Map<String, String> headers = requestHeaders.getHeaders();
                // Missing appId, API key or package name headers fail with code 2 before the image
                // is encoded.
                if (isHeaderInvalidate(headers)) {
                    throw new MLException("Header param error, fail to detect document.", 2);
                }

                // The scale makes the shorter side about 1080 pixels and never enlarges the image.
                // The same scale goes to handleResult for the coordinate conversion in MLDocument.
                float scale = calculateScale(frame.readBitmap());
                Bitmap scaledBitmap = resizeImage(frame.readBitmap(), scale);
                // JPEG at quality 90. NO_WRAP keeps line breaks out of the base64 text placed
                // inside the JSON string.
                String base64String = Base64
                        .encodeToString(ImageConvertUtils.bitmap2Jpeg(scaledBitmap, 90), Base64.NO_WRAP);
                String param = packageParams(base64String, setting);
                RemoteRequestService requestService;
                MLDocument document = null;
                boolean isSuccess = false;
                Response<String> response = null;

                // URLs are tried in order. A non-200 status or an IOException moves on to the next
                // one, unless stop() cancelled the call. The first 200 is parsed and ends the loop.
                // Only IOException is caught, so anything else thrown by handleResult leaves the loop.
                for (String url : urls) {
                    try {
                        requestService = RestClientCache.getInstance().getClient(url)
                                .create(RemoteRequestService.class);
                        // Stored in the field before execute so that stop, called from another
                        // thread, can cancel this request.
                        currentCall = requestService.detect("v1/image/recognition/ocr/document", headers, param);
                        response = currentCall.execute();
                        if (response == null) {
                            isSuccess = false;
                        } else {
                            isSuccess = response.code() == 200;
                        }

                        if (!isSuccess) {
                            continue;
                        }
                        document = handleResult(response, scale);
                        break;
                    } catch (IOException e) {
                        SmartLog.e(TAG, "Error===>" + e.getMessage());
                        if (currentCall == null || currentCall.isCanceled()) {
                            break;
                        }
                    }
                }

                // response keeps the last non-null reply. For example, a 500 from the first URL
                // followed by an IOException from the second throws code 3. A 401 as the last
                // reply throws code 15 instead.
                if (isSuccess) {
                    return document;
                } else {
                    if (response != null && response.code() == 401) {
                        throw new MLException("Cloud document detection failed.", 15);
                    }

                    throw new MLException("Cloud document detection failed.", 3);
                }
            }
        });
    }

    /**
     * Returns true, meaning invalid, when appId, the Authorization value without its "Bearer "
     * prefix, or X-Package-Name is empty. appId and X-Package-Name are also rejected when null.
     */
    private boolean isHeaderInvalidate(Map<String, String> headers) {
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
     * Package params
     *
     * @param base64Str
     * @param options
     * @return String
     */
    private String packageParams(String base64Str, MLDocumentSetting options) {
        // Builds the JSON by formatting, for example
        // {"imgBase64":"...","coordsType":"NGON","languages":["en"]}. Gson writes the language
        // list as a JSON array, and base64 text needs no escaping.
        return String.format(Locale.ENGLISH, "{\"imgBase64\":\"%s\",\"coordsType\":\"%s\",\"languages\":%s}" , base64Str,
                options.getBorderType(), new Gson().toJson(options.getLanguageList()));
    }

    /**
     * Handle result
     *
     * @param response
     * @param scale
     * @return MLDocument
     * @throws Exception
     */
    private MLDocument handleResult(Response<String> response, float scale) throws Exception {
        MLDocument document = new MLDocument("", new ArrayList<>());
        // isSuccessful covers any 2xx code. The caller only passes 200 replies here.
        if (!response.isSuccessful()) {
            throw new MLException("Get cloud response failed.", 2);
        }

        String body = response.body();
        RemoteOcrDocumentResponse result = new Gson().fromJson(body, RemoteOcrDocumentResponse.class);
        if (null == result) {
            throw new MLException("Cloud service return the empty result.", 2);
        }

        // retCode "0" with at least one doc builds the document. "2001" throws 15, "2002" throws
        // 5, and "2005", an empty doc list or any other code throws 2.
        if ("0".equals(result.getRetCode())) {
            List<Document> docList = result.getDocs();
            if (docList == null || docList.size() == 0) {
                throw new MLException("Cloud service return the empty result.", 2);
            }

            document = MLDocument.createDocument(docList, scale);
        } else if ("2001".equals(result.getRetCode())) {
            throw new MLException("Identity authentication required.", 15);
        } else if ("2002".equals(result.getRetCode())) {
            throw new MLException("Incorrect parameter. This exception is irrelevant to services.", 5);
        } else if ("2005".equals(result.getRetCode())) {
            throw new MLException("Picture is not recognized.", 2);
        } else {
            throw new MLException("Internal error.", 2);
        }

        return document;
    }


    /**
     * stop
     *
     * @throws IOException
     */
    public void stop() throws IOException {
        // Only a call that has started and is not already cancelled is cancelled. Clearing the
        // field makes the loop's IOException handler see null and stop trying further URLs.
        if (currentCall != null && !currentCall.isCanceled() && currentCall.isExecuted()) {
            currentCall.cancel();
            currentCall = null;
        }
    }

    /**
     * close
     *
     * @throws IOException
     */
    @Override
    public void close() throws IOException {
        stop();
    }

    /**
     * scale = min(width, height) / 1080, clamped to at least 1. For example, 3000x2000 gives about
     * 1.85 and resizes to about 1620x1080, while 640x480 gives 1 and keeps its size.
     */
    private float calculateScale(Bitmap bitmap) {
        float scaleScreenWidth = 1080.0f;
        float originalWidth = Math.min(bitmap.getWidth(), bitmap.getHeight()) * 1.0f;
        float scale = originalWidth / scaleScreenWidth;
        return scale < 1.0f ? 1.0f : scale;
    }

    /**
     * Integer division by the scale truncates each dimension. Bilinear filtering is on.
     */
    private Bitmap resizeImage(Bitmap originalBitmap, float scale) {
        return Bitmap.createScaledBitmap(originalBitmap, (int) (originalBitmap.getWidth() / scale),
                (int) (originalBitmap.getHeight() / scale), true);
    }


}
