/*
 * Retrofit interface for a registration POST whose full URL and headers are given per call.
 */
package com.bridato.syncdrive.android.network.interfaces.notifier

import app.annotation.GsonAnnotation
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface NotifierApi {

    /**
     * Returns an unexecuted Call, so the caller must run it.
     */
    @POST
    @GsonAnnotation
    fun register(
        @Url url: String,
        @HeaderMap headers: Map<String,String>,
        @Body data: RequestBody
    ): Call<ResponseBody>
}
