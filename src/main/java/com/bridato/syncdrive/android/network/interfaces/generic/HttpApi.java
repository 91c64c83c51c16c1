/*
 * Retrofit GET endpoints for full URLs given per call; both send the same fixed header and return
 * the raw body.
 */
package com.bridato.syncdrive.android.network.interfaces.generic;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface HttpApi {
    @GET
    @Headers("nrp#http_retry_enabled:true")
    Call<ResponseBody> get(@Url String downloadUrl);

    @GET
    @Headers("nrp#http_retry_enabled:true")
    @Streaming
    Call<ResponseBody> streamingContent(@Url String downloadUrl);
}
