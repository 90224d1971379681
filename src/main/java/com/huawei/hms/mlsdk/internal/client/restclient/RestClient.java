package com.huawei.hms.mlsdk.internal.client.restclient;

import retrofit2.Retrofit;

/**
 * RestClient Encapsulates Restrofit.
 */
public class RestClient {

    private Retrofit retrofit;

    /**
     * Wraps an already built Retrofit instance; every service interface is created from it.
     */
    public RestClient(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    /**
     * Create cloud service methods based on the service class.
     *
     * @param serviceClass Service name.
     * @return Cloud service method.
     */
    public <T> T create(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }

}
