package com.huawei.hms.mlsdk.internal.client.restclient;

import android.content.Context;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLApplicationSetting;
import com.huawei.secure.mlkit.net.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.mlkit.net.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Abstract rest client provider, used to provide detailed implementations for various cloud services.
 */
public abstract class AbstractRestClientProvider {
    /**
     * Built once per provider; supplies the application setting for the default URL and the
     * context for the TLS setup.
     */
    protected ClientSettings settings;

    /**
     * Creates the provider with the client settings built from the given application.
     *
     * @param mlApplication Instance of MlApplication class, which contains the configuration information of the SDK.
     */
    public AbstractRestClientProvider(MLApplication mlApplication) {
        settings = new ClientSettings(mlApplication);
    }

    /**
     * Obtains the first cloud service address that is used by default.
     *
     * @return Server address.
     */
    private String defaultServiceUrl(){
        // Returned unchanged when there is no application setting or the URL list is null or
        // empty; otherwise only the first listed URL is used.
        String url = "Unkonwn";
        MLApplicationSetting appSetting = settings.getApplicationSetting();
        if (appSetting != null) {
            List<String> urls = appSetting.getMLServiceUrls();
            if (urls != null && !urls.isEmpty()) {
                url = urls.get(0);
            }
        }
        return url;
    }

    /**
     * Obtain the rest client of HTTP based on the cloud service URL.
     *
     * @param serviceUrl URL to the cloud service.
     * @return RestClient interacts over HTTP.
     */
    public RestClient createRestClient(String serviceUrl) {
        try {
            // A null or empty URL falls back to the first configured service URL.
            if (serviceUrl == null || "".equals(serviceUrl)) {
                serviceUrl = defaultServiceUrl();
            }
            Retrofit retrofit = new Retrofit.Builder().baseUrl(serviceUrl)
                .addConverterFactory(ScalarsConverterFactory.create()).client(createHttpClient()).build();
            return new RestClient(retrofit);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            SmartLog.e("AbstractRestClientProvider", "Failure to get rest client", e);
            return null;
        }
    }

    /**
     * Build HTTP Client Object
     *
     * @return OKHTTP client
     */
    private OkHttpClient createHttpClient() {
        Context appContext = settings.getContext();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {
            // If any of the checked exceptions below is thrown, the error is only logged and the
            // builder keeps OkHttp's default socket factory.
            builder.sslSocketFactory(SecureSSLSocketFactory.getInstance(appContext),
                    new SecureX509TrustManager(appContext));
        } catch (IOException e) {
            SmartLog.e("AbstractRestClientProvider", e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            SmartLog.e("AbstractRestClientProvider", e.getMessage());
        } catch (CertificateException e) {
            SmartLog.e("AbstractRestClientProvider", e.getMessage());
        } catch (KeyStoreException e) {
            SmartLog.e("AbstractRestClientProvider", e.getMessage());
        } catch (IllegalAccessException e) {
            SmartLog.e("AbstractRestClientProvider", e.getMessage());
        } catch (KeyManagementException e) {
            SmartLog.e("AbstractRestClientProvider", e.getMessage());
        }

        // Applied whether or not the socket factory above was set. Connect, read and whole-call
        // timeouts are each 20 seconds.
        HostnameVerifier hostnameVerifier = SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER;
        builder.hostnameVerifier(hostnameVerifier).connectTimeout(20, TimeUnit.SECONDS)
                .callTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS);

        return builder.build();
    }
}
