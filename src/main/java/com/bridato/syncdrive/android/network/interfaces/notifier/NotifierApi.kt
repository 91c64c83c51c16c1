package com.bridato.syncdrive.android.network.interfaces.notifier

import app.annotation.GsonAnnotation
import okhttp3.d0_2
import okhttp3.f0_2
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface NotifierApi {

    /**
     * The full endpoint is passed per call through the Url parameter, so no base path applies.
     */
    @POST
    @GsonAnnotation
    fun register(
        @Url url: String,
        @HeaderMap headers: Map<String,String>,
        @Body data: d0_2
    ): Call<f0_2>
}
