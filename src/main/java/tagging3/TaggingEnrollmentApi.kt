/*
 * Retrofit interface for one user's tagging enrollment. Delete, fetch and create share the path
 * {userUid}/tagging/enrollment, send caller-supplied headers, ask for JSON and each return a Call
 * for EnrollmentInfo. Nothing is sent until the Call is executed or enqueued.
 */
package tagging3

import app.enrollment.EnrollmentInfo
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface TaggingEnrollmentApi {

    @Headers("Accept: application/json")
    @DELETE("{userUid}/tagging/enrollment")
    fun deleteEnrollment(@HeaderMap headers: Map<String, String>, @Path("userUid") userUid: String): Call<EnrollmentInfo>


    @GET("{userUid}/tagging/enrollment")
    @Headers("Accept: application/json")
    fun getEnrollment(@HeaderMap headers: Map<String, String>, @Path("userUid") userUid: String): Call<EnrollmentInfo>


    @Headers("Accept: application/json")
    @POST("{userUid}/tagging/enrollment")
    fun createEnrollment(@HeaderMap headers: Map<String, String>, @Path("userUid") userUid: String): Call<EnrollmentInfo>
}
