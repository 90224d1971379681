/*
 * One Retrofit call shape that all cloud analyzers share.
 */
package com.huawei.hms.mlsdk.cloud;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The cloud analyzers' one request: a JSON body posted to a path of the service URL.
 */
public interface RemoteRequestService {
    @POST
    Call<String> detect(@Url String path, @HeaderMap Map<String, String> headers, @Body String body);
}
