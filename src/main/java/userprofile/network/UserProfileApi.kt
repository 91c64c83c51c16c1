/*
 * Declares Retrofit endpoints that list, fetch, create and update user profiles. Each method
 * returns an unexecuted Call, and request headers are passed in per call as a map.
 */
package userprofile.network

import com.minonia.android.userprofilesdk.models.UserProfileRequestAcceptedModel
import com.minonia.android.userprofilesdk.models.UserProfileResponseDataModel
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UserProfileApi {

    /**
     * Retrofit expands the list into one userIdArray query parameter per id, and an empty list
     * adds none.
     */
    @GET("profiles")
    fun getProfiles(
        @Query("userIdArray") userIdArray: List<String>,
        @Query("filter") filter: String,
        @Query("ignoreErrors") ignoreErrors: Boolean,
        @HeaderMap headers: Map<String, String>
    ): Call<List<UserProfileResponseDataModel>>

    /**
     * Retrofit URL-encodes the lcid argument into the path segment.
     */
    @GET("profile/{lcid}")
    fun getProfile(
        @Path(value = "lcid") lcid: String,
        @HeaderMap headers: Map<String, String>
    ): Call<UserProfileResponseDataModel>

    /**
     * Create and update share the path and body type and differ only in POST versus PUT. Both
     * return the raw response body unparsed.
     */
    @POST("profile/{lcid}")
    fun createProfile(
        @Path(value = "lcid") lcid: String,
        @HeaderMap headers: Map<String, String>,
        @Body usrProfileRequestAcceptedModel: UserProfileRequestAcceptedModel
    ): Call<ResponseBody>

    @PUT("profile/{lcid}")
    fun updateProfile(
        @Path(value = "lcid") lcid: String,
        @HeaderMap headers: Map<String, String>,
        @Body usrProfileRequestAcceptedModel: UserProfileRequestAcceptedModel
    ): Call<ResponseBody>

}
