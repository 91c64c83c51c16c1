/*
 * Retrofit endpoint that POSTs a prebuilt error report body to a URL given on each call, with
 * caller-chosen headers, and returns the raw response.
 */
package com.bridato.syncdrive.android.network.interfaces;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

import app.annotation.GsonAnnotation;

public interface AcraApi {
    @POST
    @GsonAnnotation
    Call<ResponseBody> sendAcraErrorReport(@Url String endpoint,
                                           @Body RequestBody acraReport,
                                           @HeaderMap Map<String, String> headers);
}
