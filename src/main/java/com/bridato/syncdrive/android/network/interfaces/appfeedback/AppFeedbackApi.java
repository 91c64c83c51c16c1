/*
 * Retrofit endpoint that POSTs a feedback body to a URL given on each call, adding caller-supplied
 * headers and query parameters, and returns the raw response.
 */
package com.bridato.syncdrive.android.network.interfaces.appfeedback;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import app.annotation.GsonAnnotation;

public interface AppFeedbackApi {
    /**
     * Each queryParams entry is added to the URL as a name=value query pair.
     */
    @POST
    @GsonAnnotation
    Call<ResponseBody> postFeedBack(
            @Url String feedbackUrl,
            @Body RequestBody feedbackRequestBody,
            @HeaderMap Map<String, String> headers,
            @QueryMap Map<String, Object> queryParams);

}
