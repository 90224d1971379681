/*
 * Sends an image from an MLFrame to a cloud product vision search service and turns the reply into
 * MLProductVisionSearch results. create caches one analyzer per application key and setting.
 * analyseFrame and asyncAnalyseFrame both run detectProducts, which checks the setting, the region
 * client and the request headers, shrinks the bitmap, JPEG-encodes and Base64-encodes it, and
 * posts it to each service URL in turn until one answers HTTP 200. parseResponse then maps boxes
 * back to original image coordinates through the same scale factor. The call field is shared
 * between the request loop and stop(), which cancels an executing request.
 */
package com.huawei.hms.mlsdk.productvisionsearch.cloud;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.ml.common.utils.KeepOriginal;
import com.huawei.hms.ml.grs.GrsUtils;
import com.huawei.hms.ml.common.utils.ImageConvertUtils;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.cloud.RemoteRequestService;
import com.huawei.hms.mlsdk.common.AppSettingHolder;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.internal.client.CollectionUtils;
import com.huawei.hms.mlsdk.internal.client.restclient.RequestHeaders;
import com.huawei.hms.mlsdk.internal.client.restclient.RestClientCache;
import com.huawei.hms.mlsdk.productvisionsearch.MLProductVisionSearch;
import com.huawei.hms.mlsdk.productvisionsearch.MLVisionSearchProduct;
import com.huawei.hms.mlsdk.productvisionsearch.MLVisionSearchProductImage;
import com.huawei.hms.mlsdk.productvisionsearch.cloud.bo.BoxResult;
import com.huawei.hms.mlsdk.productvisionsearch.cloud.bo.ImageResult;
import com.huawei.hms.mlsdk.productvisionsearch.cloud.bo.ProductResult;
import com.huawei.hms.mlsdk.productvisionsearch.cloud.bo.SnapShopResponse;
import com.huawei.hms.mlsdk.productvisionsearch.cloud.bo.SnapShopResult;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Cloud Product Visual SearchAnalyser used to get analyse results of image containing an product
 *      online.
 */
public class MLRemoteProductVisionSearchAnalyzer {
    private static final String TAG = "RProductVisionSearch";

    /**
     * Cache keyed by the application's unique key together with the setting, so the setting's
     * equals and hashCode decide reuse. Nothing in this class removes entries.
     */
    private static Map<AppSettingHolder<MLRemoteProductVisionSearchAnalyzerSetting>, MLRemoteProductVisionSearchAnalyzer> analyzers = new HashMap<>();

    private MLRemoteProductVisionSearchAnalyzerSetting setting;
    /**
     * Holds the request currently being sent, so stop() can cancel it. It is replaced on every URL
     * attempt.
     */
    private Call<String> call;
    private MLApplication application;
    private GrsClient grsClient;

    /**
     * Synchronized so that two threads asking for the same key cannot both build and store an
     * analyzer. Callers passing an equal setting for the same application get the same instance,
     * and so share its call field and stop().
     */
    @KeepOriginal
    public static synchronized MLRemoteProductVisionSearchAnalyzer create(MLApplication application, MLRemoteProductVisionSearchAnalyzerSetting setting) {
        // Check whether a same setting exists in map analyzers, which is a static map.
        AppSettingHolder<MLRemoteProductVisionSearchAnalyzerSetting> holder = AppSettingHolder.create(application.getUniqueKey(), setting);
        MLRemoteProductVisionSearchAnalyzer analyzer = analyzers.get(holder);
        // If this setting doesn't exist in map analyzers, a new analyzer will be built with this
        // setting and put into it.
        if (analyzer == null) {
            analyzer = new MLRemoteProductVisionSearchAnalyzer(application, setting);
            analyzers.put(holder, analyzer);
        }
        return analyzer;
    }

    // Constructor for MLRemoteProductVisionSearchAnalyzer.
    private MLRemoteProductVisionSearchAnalyzer(MLApplication application, MLRemoteProductVisionSearchAnalyzerSetting setting) {
        this.application = application;
        this.setting = setting;
        // getRegionCode returns null for the Factory default of REGION_DR_UNKNOWN, because the
        // region map holds only the four named regions. When no client results here,
        // detectProducts throws code 5.
        grsClient = GrsUtils.initGrsVisionSearchClientWithCountry(application.getAppContext(), setting.getRegionCode());
    }

    @KeepOriginal
    public Task<List<MLProductVisionSearch>> asyncAnalyseFrame(final MLFrame frame) {
        SmartLog.i(TAG, "asyncAnalyseFrame");
        // Does the same work as analyseFrame, but on a background task, so the caller's thread
        // does not block on the network.
        return Tasks.callInBackground(new Callable<List<MLProductVisionSearch>>() {
            @Override
            public List<MLProductVisionSearch> call() throws Exception {
                return detectProducts(frame);
            }
        });
    }

    @KeepOriginal
    public List<MLProductVisionSearch> analyseFrame(final MLFrame frame) throws Exception {
        SmartLog.i(TAG, "analyseFrame");
        return detectProducts(frame);
    }

    /**
     * Checks run cheapest first and each fails with an MLException code: code 2 for a missing
     * certificate fingerprint when verification is enabled, for no URLs, or for bad headers; code
     * 5 for a missing region client. Only then is the image processed and sent.
     */
    private List<MLProductVisionSearch> detectProducts(MLFrame frame) throws Exception {
        // Check whether authentication is required.
        if (setting.isEnableFingerprintVerification() && TextUtils.isEmpty(application.getAppSetting().getCertFingerprint())) {
            throw new MLException("Failed to detect cloud product vision search.", 2);
        }
        if (grsClient == null) {
            throw new MLException("region is required.", 5);
        }
        // Each URL is tried in list order by the loop below, so the first entry is preferred.
        List<String> urlList = GrsUtils.addHttpsHeaders(GrsUtils.getVisionSearchUrls(grsClient));
        if (CollectionUtils.isEmpty(urlList)) {
            throw new MLException("UrlList is empty, fail to detect cloud product vision search.", 2);
        }
        // Header values are checked locally before any network call, so a misconfigured app fails
        // fast with code 2.
        Map<String, String> headers = new RequestHeaders.RequestHeadersBuilder().build().getHeaders();
        if (hasInvalidHeaders(headers)) {
            throw new MLException("Header param error, fail to detect cloud product vision search.", 2);
        }
        if (TextUtils.isEmpty(setting.getProductSetId())) {
        }
        // Scale the bitmap down so that its shorter side is at most 640 pixels.
        double scaleFactor = calcScaleFactor(frame.readBitmap(), false);
        // Example: a 1920x1080 frame gives a factor of 1080/640 = 1.6875, so the bitmap becomes
        // 1137x640 after integer truncation of 1137.7. The same factor is later passed to
        // parseResponse to scale boxes back up.
        Bitmap scaledBitmap = scaleBitmap(frame.readBitmap(), scaleFactor);
        // compress bitmap from MLFrame
        String compressedImage = compressBitmap(scaledBitmap, 90, 100, false);
        // build request body
        String requestBody = buildRequestBody(compressedImage, setting);
        // Stays empty unless a URL answers 200 and parsing succeeds.
        List<MLProductVisionSearch> productVisionSearches = new ArrayList<>();
        Response<String> response = null;
        boolean isRequestOK = false;
        // Send requests continuously for each url in grsUrl list until one is normally responded.
        for (String url : urlList) {
            try {
                SmartLog.i(TAG, "request start, url = " + url, true);
                // The call is stored in the field before execute, so stop() on another thread can
                // cancel it while it blocks.
                call = RestClientCache.getInstance().getClient(url).create(RemoteRequestService.class).detect("v1/image/recognition/snapshop", headers, requestBody);
                response = call.execute();
                // Any status other than 200 just moves on to the next URL. The response is kept so
                // that the failure branch below can report the last status received.
                isRequestOK = response != null && response.code() == HttpURLConnection.HTTP_OK;
                SmartLog.i(TAG, "request end, success = " + isRequestOK);
                // An MLException thrown by parseResponse is not an IOException, so it leaves the
                // loop at once; a service error code is not retried on other URLs.
                if (isRequestOK) {
                    // Parse response from cloud
                    productVisionSearches = parseResponse(response, scaleFactor);
                    SmartLog.i(TAG, "request handleResult OK, size = " + productVisionSearches.size());
                    break;
                }
            } catch (IOException e) {
                // Only IOException moves on to the next URL, unless stop() cancelled the call. Any
                // other exception, including an MLException from parseResponse, ends the loop and
                // propagates.
                SmartLog.e(TAG, "IOException e: " + e.getMessage());
                // stop() sets call to null after cancelling, so either state means the caller
                // asked to stop and the remaining URLs are skipped.
                if (call == null || call.isCanceled()) {
                    break;
                }
            }
        }
        // A 401 in the last kept response becomes code 15. Every other failure, including all URLs
        // throwing IOException with no response kept, becomes code 3.
        if(!isRequestOK) {
            if(response != null) {
                SmartLog.i(TAG, "failed message = " + response.message() + ", code = " + response.code());
                // Unauthorized request
                if(response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    throw new MLException("Cloud product vision search failed.", 15);
                }
            }
            throw new MLException("Cloud product vision search failed.", 3);
        }
        return productVisionSearches;
    }

    // Check that the app id, API key and package name are present in the headers.
    private boolean hasInvalidHeaders(Map<String, String> headers) {
        // Returns true at the first missing or empty value, logging which one it was.
        String appId = headers.get("appId");
        if (appId == null || appId.isEmpty()) {
            SmartLog.e(TAG, "header app_id is empty");
            return true;
        }
        // Only the text after the "Bearer " prefix counts as the key, so a header of just "Bearer
        // " is treated as empty and invalid.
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

    // Build request body.
    private String buildRequestBody(String imageBase64, MLRemoteProductVisionSearchAnalyzerSetting setting) {
        // Use Json Object
        JsonObject requestBodyJson = new JsonObject();

        requestBodyJson.addProperty("imgBase64", imageBase64);
        // topNum carries the Factory's limit, which is 20 by default and can only be set between 1
        // and 100.
        requestBodyJson.addProperty("topNum", setting.getLargestNumOfReturns());
        requestBodyJson.addProperty("productSetId", setting.getProductSetId());
        // The border-extract flag is sent under the globalRegion field name.
        requestBodyJson.addProperty("globalRegion", setting.isEnableBorderExtract());

        requestBodyJson.addProperty("classType", setting.getClassType());
        return requestBodyJson.toString();
    }

    // Compress Bitmap using certain quality parameter for parse.
    private String compressBitmap(Bitmap bitmap, int quality, int maxSize, boolean needCompress) {
        // A first encoding at quality 100 is used only to measure size for the log and for the
        // optional size check.
        byte[] jpegImage = ImageConvertUtils.bitmap2Jpeg(bitmap, 100);
                // 1. SmartLog messages related to Bitmap's compression, with corresponding width, height and kb-size output.
        SmartLog.i(TAG, "width = " + bitmap.getWidth() + ", height = " + bitmap.getHeight() + ", expected kb = " + maxSize + ", expected quality = " + quality + ", conditionalCompression = " + needCompress + ", original kb = " + jpegImage.length / 1024);
                // 2. Compression process.
        if (!needCompress || jpegImage.length / 1024 > maxSize) {
            jpegImage = ImageConvertUtils.bitmap2Jpeg(bitmap, quality);
        }

        SmartLog.i(TAG, "width = " + bitmap.getWidth() + ", height = " + bitmap.getHeight() + ", resized kb = " + jpegImage.length / 1024);
        // NO_WRAP leaves out line breaks, so the Base64 string fits in one JSON string value.
        return Base64.encodeToString(jpegImage, Base64.NO_WRAP);
    }

    // Calculate scale factor between re-scaled image and original image from the image's long or short side.
    private double calcScaleFactor(Bitmap bitmap, boolean isLongSide) {
        float scaleFactor;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // detectProducts passes false, so the shorter side decides the factor.
        if (isLongSide) {
            scaleFactor = Math.max(width, height) * 1f / 640;
        } else {
            scaleFactor = Math.min(width, height) * 1f / 640;
        }
        // Never scale up images smaller than 640.
        if (scaleFactor < 1) {
            scaleFactor = 1;
        }
        SmartLog.i(TAG, "calcByLongSize = " + isLongSide + ", scaleFactor = " + scaleFactor);
        return scaleFactor;
    }

    // Scale the image by certain ratio
    private Bitmap scaleBitmap(Bitmap bitmap, double scaleFactor) {
        // The division result is truncated by the int cast. With a factor of 1 the size is
        // unchanged.
        int newWidth = (int) (bitmap.getWidth() / scaleFactor);
        int newHeight = (int) (bitmap.getHeight() / scaleFactor);
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    // Process and parse the response body to standard format
    private List<MLProductVisionSearch> parseResponse(Response<String> response, double scaleFactor) throws Exception {
        List<MLProductVisionSearch> productVisionSearches = new ArrayList<>();
        String body = response.body();

        Gson gson = new Gson();

        // Gson returns null for a null body, which the check below reports as an empty result with
        // code 2.
        SnapShopResponse snapShopResponse = gson.fromJson(body, SnapShopResponse.class);

        if (null == snapShopResponse) {
            throw new MLException("Cloud service return the empty result.", 2);
        }

        SmartLog.i(TAG, "handleResult message = " + snapShopResponse.getRetMsg() + ", code = " + snapShopResponse.getRetCode());
        // Only retCode "0" yields results. A success with no results gives an empty list rather
        // than an error.
        if ("0".equals(snapShopResponse.getRetCode())) {
            List<SnapShopResult> snapShopResults = snapShopResponse.getSnapShopResults();
            // Check for empty SnapShop Result
            if (CollectionUtils.isEmpty(snapShopResults)) {
                return productVisionSearches;
            }
            // Build the search results from the cloud response.
            for (SnapShopResult snapShopResult : snapShopResults) {
                MLProductVisionSearch imageSearchResult = new MLProductVisionSearch();
                // An empty or missing class type becomes "UNKNOWN", so getType never returns empty
                // for parsed results.
                imageSearchResult.setType(TextUtils.isEmpty(snapShopResult.getClassType()) ? "UNKNOWN" : snapShopResult.getClassType());
                BoxResult box = snapShopResult.getBoxResult();
                if (null != box) {
                    // Box coordinates refer to the scaled image sent to the service. Multiplying
                    // by scaleFactor maps them back, for example topX 100 with a factor of 1.6875
                    // gives left 168.
                    int left = (int) (box.getTopX() * scaleFactor);
                    int top = (int) (box.getTopY() * scaleFactor);
                    int right = (int) (box.getBottomX() * scaleFactor);
                    int bottom = (int) (box.getBottomY() * scaleFactor);
                    imageSearchResult.setBorder(new Rect(left, top, right, bottom));
                } else {
                    // An all-zero Rect stands in for a missing box, so the border of a parsed
                    // result is never null.
                    imageSearchResult.setBorder(new Rect());
                }
                imageSearchResult.setProductList(toProducts(snapShopResult));
                productVisionSearches.add(imageSearchResult);
            }
        } else {
            // error handling
            if ("2001".equals(snapShopResponse.getRetCode())) {
                throw new MLException("Identity authentication required.", 15);
            } else if ("2002".equals(snapShopResponse.getRetCode())) {
                throw new MLException("Incorrect parameter. This exception is irrelevant to services.", 5);
            } else if ("2005".equals(snapShopResponse.getRetCode())) {
                throw new MLException("Picture is not recognized.", 2);
            } else if ("2034".equals(snapShopResponse.getRetCode())) {
                throw new MLException("productSetId does not exist in the project", 5);
            } else {
                throw new MLException("Internal error, code = " + snapShopResponse.getRetCode(), 2);
            }
        }
        return productVisionSearches;
    }

    // Parse cloud JSON output content to filed search list.
    private static List<MLVisionSearchProduct> toProducts(SnapShopResult snapShopResult) {
        // A missing or empty product list gives an empty list, so setProductList never receives
        // null from here.
        List<MLVisionSearchProduct> searchResults = new ArrayList<>();
        if (CollectionUtils.isEmpty(snapShopResult.getProductResults())) {
            return searchResults;
        }
        for (ProductResult productResult : snapShopResult.getProductResults()) {
            MLVisionSearchProduct searchResult = new MLVisionSearchProduct();
            searchResult.setProductId(productResult.getProductId());
            searchResult.setImageList(toProductImages(productResult));
            searchResult.setProductUrl(productResult.getProductUrl());
            searchResult.setCustomContent(productResult.getCustomContent());
            searchResults.add(searchResult);
        }
        return searchResults;
    }

    // Parse cloud JSON output inner content to field image list.
    private static List<MLVisionSearchProductImage> toProductImages(ProductResult productResult) {
        List<MLVisionSearchProductImage> imageList = new ArrayList<>();
        if (CollectionUtils.isEmpty(productResult.getImages())) {
            return imageList;
        }
        for (ImageResult imageResult : productResult.getImages()) {
            MLVisionSearchProductImage result = new MLVisionSearchProductImage();
            // Each image takes its product id from the enclosing product. The service score
            // becomes the possibility that MLVisionSearchProduct.getPossibility takes the maximum
            // of.
            result.setProductId(productResult.getProductId());
            result.setImageId(imageResult.getImageId());
            result.setPossibility(imageResult.getScore());
            imageList.add(result);
        }
        return imageList;
    }

    /**
     * stop current call execution
     */
    @KeepOriginal
    public void stop() {
        // Only a call that has started and is not already cancelled is cancelled and cleared. If
        // stop runs before execute, nothing changes and the request goes ahead.
        if (call != null && !call.isCanceled() && call.isExecuted()) {
            call.cancel();
            call = null;
        }
    }

}
