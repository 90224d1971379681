/*
 * Sends the TTS module's HTTP requests to servers resolved through GRS. The singleton constructor
 * fills urls with a primary and a backup root, and postRequest tries them in that order until one
 * answers 200, recording any failure as an error type on the returned HttpResult. buildGetRequest
 * and buildPostRequest each attach a fresh header set from commonHeaders. createClient builds the
 * OkHttpClient the calls run on, and cancelAll stops the calls queued or running on a client.
 */
package com.huawei.hms.mlsdk.tts.online;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.hms.ml.grs.CountryCodeHelper;
import com.huawei.hms.ml.grs.GrsUtils;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLApplicationSetting;
import com.huawei.hms.mlsdk.tts.util.HmsCoreChecker;
import com.huawei.hms.mlsdk.tts.util.TtsLogger;
import com.huawei.secure.mlkit.net.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.mlkit.net.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpUtils {

    /**
     * Base URLs in the order they are tried: the GRS "ROOT" entry first, then "ROOTBACK".
     * postRequest walks every entry, while SpeakerProvider reads only the first.
     */
    public List<String> urls = new ArrayList<>();

    private HttpUtils() {
        // The GRS client must get the app context before getUrl is called, so this step comes
        // first.
        GrsUtils.initGrsClient(MLApplication.getInstance().getAppContext());
        urls.add(GrsUtils.getUrl("ROOT"));
        urls.add(GrsUtils.getUrl("ROOTBACK"));
        TtsLogger.info("HttpUtils", "Request url from GRS:["
                + urls.size() + "]" + urls);
    }

    /**
     * The JVM initialises this holder on first use, so the GRS lookup in the constructor runs
     * once, at the first getInstance call.
     */
    public static final class SingletonHolder {
        private static final HttpUtils instance = new HttpUtils();

        public static HttpUtils getInstance() {
            return instance;
        }
    }

    /**
     * Uses the URL as given, so callers normalize it first. Only one server is asked and no body
     * is attached.
     */
    public static Request buildGetRequest(String url) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        TtsLogger.info("HttpUtils", "requestSpeaker domian: " + url);
        Headers.Builder headersBuilder = new Headers.Builder();
        for (Map.Entry<String, String> entry: commonHeaders().entrySet()) {
            headersBuilder.add(entry.getKey(), entry.getValue());
        }
        Headers headers = headersBuilder.build();
        requestBuilder.headers(headers);
        requestBuilder.get();
        return requestBuilder.build();
    }

    /**
     * Synchronized on the singleton, so concurrent posts run one at a time. Each URL gets path
     * appended and normalized, and the loop stops at the first 200. The returned response is the
     * last one obtained: a non-200 answer stays if later servers throw, and it is null if none
     * answered. errorType is 1 for another I/O error, 2 for a call already executed, 3 for no
     * connected network and 4 for a timeout.
     */
    public synchronized HttpResult postRequest(final OkHttpClient client, String path, String content) {
        HttpResult httpResult = new HttpResult();
        // Loop all the servers in GRS
        Response response = null;
        // Check whether the response message is returned.
        boolean isResponseSucess;
        for (String url: urls) {
            isResponseSucess = false;
            // A root ending in a slash plus a path starting with one gives a double slash, which
            // normalizeUrl collapses.
            String domain = normalizeUrl(url + path);
            TtsLogger.info("HttpUtils", "Target domian: " + domain);

            // build request
            Request request = buildPostRequest(domain, content).build();
            try {
                response = client.newCall(request).execute();
                if (response != null) {
                    TtsLogger.info("HttpUtils", "Response code: " + response.code());
                    isResponseSucess = response.code() == 200;
                }

                // Any code other than 200 moves on to the next server, but this response is kept.
                if (!isResponseSucess) {
                    continue;
                }
            } catch (IOException ioException) {
                TtsLogger.error("HttpUtils", "Got response failed:" + ioException.getClass().getSimpleName()
                        + ";reasons:" + ioException.getMessage() + ";cause:" + ioException.getCause());

                // Check whether an active network connection is available
                Context appContext = MLApplication.getInstance().getAppContext();
                boolean isConnected = false;
                if (appContext != null) {
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) appContext
                            .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    isConnected = activeNetworkInfo != null && activeNetworkInfo.isAvailable()
                            && activeNetworkInfo.isConnected();
                }
                // The network check comes before the timeout case, so a timeout while offline is
                // reported as 3.
                if (!isConnected) {
                    httpResult.errorType = 3;
                } else if (ioException.getCause() != null && ioException.getCause() instanceof SocketTimeoutException) {
                    httpResult.errorType = 4;
                } else {
                    httpResult.errorType = 1;
                    httpResult.errorMessage = "Got response failed:" + ioException.getClass().getSimpleName();
                }
                continue;
            } catch (IllegalStateException ex) {
                TtsLogger.error("HttpUtils", "The call has already been executed:" + ex.getMessage());
                httpResult.errorType = 2;
                httpResult.errorMessage = "The call has already been executed!";
                continue;
            }
            break;
        }
        httpResult.response = response;
        return httpResult;
    }


    public static void cancelAll(OkHttpClient okhttpClient) {
        if (okhttpClient != null) {
            okhttpClient.dispatcher().cancelAll();
        }
    }

    public static String normalizeUrl(String url) {
        String _url = url.trim().toLowerCase(Locale.ENGLISH);
        if (!_url.startsWith("http://") && !_url.startsWith("https://")) {
            _url = "https://" + _url;
        }
        int index = _url.indexOf("//");
        String scheme = _url.substring(0, index);
        String normalizedUrl = _url.substring(index + 2).replaceAll("/+", "/");
        return scheme + "//" + normalizedUrl;
    }

    /**
     * Common request header creation
     *
     * @return Map<String, String>
     */
    private static Map<String, String> commonHeaders() {
        // Built anew for each request, so each one gets its own random X-Request-ID. Because this
        // is a HashMap, header order is not fixed.
        Map<String, String> headers = new HashMap<String, String>();

        Context context = MLApplication.getInstance().getAppContext();

        // When no setting is stored on MLApplication, it is read from app resources. App id,
        // package name and fingerprint below come from this object.
        MLApplicationSetting setting  = MLApplication.getInstance().getAppSetting() != null ?
                 MLApplication.getInstance().getAppSetting() : MLApplicationSetting.fromResource(context);
        // X-Request-ID, a random number.
        UUID uuid = UUID.randomUUID();
        // When this check fails, the isHmsCore header is left out rather than set to 0.
        if (HmsCoreChecker.isHmsCoreSystemApp()) {
            TtsLogger.info("HttpUtils", "Request from HMS Core!");
            headers.put("isHmsCore", "1");
        }
        // Content-Type
        headers.put("Content-Type", "application/json");

        // A locally generated random UUID that identifies the request.
        headers.put("X-Request-ID", String.valueOf(uuid));

        // This is a fixed character string.
        headers.put("X-User-Agent", "X-User-Agent");

        headers.put("appId", setting.getAppId());
        headers.put("HMS-APPLICATION-ID", setting.getAppId());
        headers.put("X-Package-Name", setting.getPackageName());
        headers.put("X-Country-Code", CountryCodeHelper.getInstance().prepare(context, false).getCountryCode());
        headers.put("supplierId", "supplierId");
        headers.put("accept", "application/json");
        headers.put("X-Forwarded-For", "127.0.0.1");
        headers.put("certFingerprint", setting.getCertFingerprint());
        String apiKey = MLApplication.getInstance().getApiKey();
        // The API key is read on every call, so a key set later applies to the next request.
        headers.put("Authorization", "Bearer " + apiKey);
        headers.put("X-Mlkit-Version", "2.0.1.300");

        return headers;
    }

    /**
     * Makes a new client on each call. An exception from the secure SSL setup is only logged, and
     * the client is still built.
     */
    public static OkHttpClient createClient() {
        Context context = MLApplication.getInstance().getAppContext();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        try {
            clientBuilder.sslSocketFactory(SecureSSLSocketFactory
                    .getInstance(context), new SecureX509TrustManager(context));
        } catch (IOException e) {
            TtsLogger.error("HttpUtils", e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            TtsLogger.error("HttpUtils", e.getMessage());
        } catch (CertificateException e) {
            TtsLogger.error("HttpUtils", e.getMessage());
        } catch (KeyStoreException e) {
            TtsLogger.error("HttpUtils", e.getMessage());
        } catch (IllegalAccessException e) {
            TtsLogger.error("HttpUtils", e.getMessage());
        } catch (KeyManagementException e) {
            TtsLogger.error("HttpUtils", e.getMessage());
        }
        clientBuilder.hostnameVerifier(SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

        // 150 * 24 = 3600 seconds, so the connect, read and whole-call timeouts are each one hour.
        // The pool keeps at most 5 idle connections and drops each after 1 idle second.
        return clientBuilder
                .connectTimeout(150 * 24, TimeUnit.SECONDS)
                .callTimeout(150 * 24, TimeUnit.SECONDS)
                .readTimeout(150 * 24, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.SECONDS))
                .build();
    }

    /**
     * Returns the builder, which postRequest builds. The content is logged at debug level and sent
     * as UTF-8 JSON.
     */
    private static Request.Builder buildPostRequest(String url, String content) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Headers.Builder headersBuilder = new Headers.Builder();
        for (Map.Entry<String, String> entry: commonHeaders().entrySet()) {
            headersBuilder.add(entry.getKey(), entry.getValue());
        }
        Headers headers = headersBuilder.build();
        requestBuilder.headers(headers);

        TtsLogger.debug("HttpUtils", "Request is " + content);

        requestBuilder.post(RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), content));

        return requestBuilder;
    }
}
