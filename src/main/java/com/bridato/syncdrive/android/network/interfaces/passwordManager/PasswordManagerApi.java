/*
 * Retrofit endpoint that POSTs a request body with caller-supplied headers to a URL given on each
 * call and converts the reply into a PasswordManagerModel.
 */
package com.bridato.syncdrive.android.network.interfaces.passwordManager;

import com.bridato.syncdrive.android.network.model.passwordManager.PasswordManagerModel;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

import app.annotation.GsonAnnotation;

public interface PasswordManagerApi {

    @POST
    @GsonAnnotation
    Call<PasswordManagerModel> eligibilityCheck(
            @Url String apiUrl,
            @HeaderMap Map<String, String> headers,
            @Body RequestBody payload);

}
