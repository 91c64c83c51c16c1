/*
 * Declares the Retrofit calls for the user's settings document and enrollment state. The settings
 * calls take a full URL and caller-built headers, while the enrollment calls use relative paths
 * with the user id filled in.
 */
package app.settings4

import app.annotation.GsonAnnotation
import app.enrollment.EnrollmentInfo

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * A SettingsApi is responsible for communication to the server for synchronizing settings.
 */
interface SettingsApi {
    /**
     * Gets the settings from the given URL, with the body parsed into UserPreferences.
     */
    @GET
    @GsonAnnotation
    fun fetchSettings(@Url url: String, @HeaderMap headers: Map<String, String>): Call<UserPreferences>

    /**
     * Replaces the settings with the caller's ready-made body. The response body is returned raw,
     * not parsed.
     */
    @PUT
    @GsonAnnotation
    fun updateSettings(
        @Url url: String,
        @Body body: RequestBody,
        @HeaderMap headers: Map<String, String>
    ): Call<ResponseBody>

    /**
     * Same shape as updateSettings, but it uses POST to create the settings.
     */
    @POST
    @GsonAnnotation
    fun createSettings(
        @Url url: String,
        @Body body: RequestBody,
        @HeaderMap headers: Map<String, String>
    ): Call<ResponseBody>

    /**
     * The tagging opt-in (OptInModelImpl): the user's enrollment on the SPM service, sent with the
     * user's Authorization token.
     */
    @GET("user/{userUid}/enrollment")
    fun retrieveEnrollmentStatus(@Header("Authorization") userToken: String, @Path("userUid") userUid: String): Call<EnrollmentInfo>

    /**
     * Enrolls the user on the same path and returns the updated EnrollmentInfo.
     */
    @PUT("user/{userUid}/enrollment")
    fun enroll(@Header("Authorization") userToken: String, @Path("userUid") userUid: String): Call<EnrollmentInfo>

    /**
     * Withdraws by deleting the enrollment on the same path.
     */
    @DELETE("user/{userUid}/enrollment")
    fun withdraw(@Header("Authorization") userToken: String, @Path("userUid") userUid: String): Call<EnrollmentInfo>
}
