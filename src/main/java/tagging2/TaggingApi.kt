/*
 * Retrofit interface for a tagging service in which every path is scoped to one user through the
 * userUid segment, covering persons, tags and the files tied to them. Each method takes a
 * caller-supplied header map that is added to the request, and returns a Retrofit Call that sends
 * nothing until the caller executes or enqueues it. Paged listings take nullable count and page
 * values, which Retrofit leaves out of the query string when they are null.
 */
package tagging2

import com.minonia.android.tagging.api.model.FilesByPerson
import com.minonia.android.tagging.api.model.FilesByTag
import com.minonia.android.tagging.api.model.MostUsedTags
import com.minonia.android.tagging.api.model.PersonList

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface TaggingApi {

    /**
     * The fixed Accept header asks for the versioned JSON media type; methods without it send only
     * the headers in headerMap.
     */
    @GET("user/{userUid}/person/{personId}/file")
    @Headers("Accept: application/vnd.sncr.tagmanager-1.0+json")
    fun getFilesByPerson(
        @HeaderMap headerMap: Map<String, String>,
        @Path("userUid") userUid: String,
        @Path("personId") personId: String,
        @Query("count") count: Int?,
        @Query("page") page: String?
    ): Call<FilesByPerson>

    @GET("user/{userUid}/tag/{tag}/file")
    @Headers("Accept: application/vnd.sncr.tagmanager-1.0+json")
    fun getFilesByTag(
        @HeaderMap headerMap: Map<String, String>,
        @Path("userUid") userUid: String,
        @Path("tag") tag: String,
        @Query("count") count: Int?,
        @Query("page") page: String?,
        @Query("lang") lang: String?
    ): Call<FilesByTag>

    /**
     * With form encoding, each element of personIds is sent as its own personIds field in the
     * request body.
     */
    @FormUrlEncoded
    @POST("user/{userUid}/person/{personId}/merge")
    fun mergePersons(
        @HeaderMap headerMap: Map<String, String>,
        @Path("userUid") userUid: String,
        @Path("personId") personId: String,
        @Field("personIds") personIds: List<String>
    ): Call<ResponseBody>

    /**
     * Shares its path and verb with renamePerson; only the query parameters tell the server which
     * change to apply. Call of Void discards any response body.
     */
    @PUT("user/{userUid}/person/{personId}")
    fun updatePersonFace(
        @HeaderMap headerMap: Map<String, String>,
        @Path("userUid") userUid: String,
        @Path("personId") personId: String,
        @Query("faceId") faceId: String,
        @Query("fileChecksum") fileChecksum: String
    ): Call<Void>

    @PUT("user/{userUid}/person/{personId}")
    fun renamePerson(
        @HeaderMap headerMap: Map<String, String>,
        @Path("userUid") userUid: String,
        @Path("personId") personId: String,
        @Query("name") name: String
    ): Call<ResponseBody>

    /**
     * Unlike the paged listings, count and lang are required here and are always sent.
     */
    @GET("user/{userUid}/tags")
    fun getMostUsedTags(
        @HeaderMap headerMap: Map<String, String>,
        @Path("userUid") userUid: String,
        @Query("count") count: Int,
        @Query("lang") lang: String
    ): Call<MostUsedTags>

    @GET("user/{userUid}/persons")
    @Headers("Accept: application/vnd.sncr.tagmanager-1.0+json")
    fun getPersons(
        @HeaderMap headerMap: Map<String, String>,
        @Path("userUid") userUid: String,
        @Query("count") count: Int?,
        @Query("page") page: String?
    ): Call<PersonList>

    /**
     * Returns the raw ResponseBody, so the caller parses the tags and must close the body.
     */
    @GET("user/{userUid}/file/{fileChecksum}/tags")
    fun getFileTags(
        @HeaderMap headerMap: Map<String, String>,
        @Path("userUid") userUid: String,
        @Path("fileChecksum") fileChecksum: String
    ): Call<ResponseBody>

    /**
     * The path placeholders faceid and filechecksum are lowercase and must match these Path names
     * exactly.
     */
    @DELETE("user/{userUid}/person/{personId}/face/{faceid}/file/{filechecksum}")
    fun removeFaceFromFile(
        @HeaderMap headerMap: Map<String, String>,
        @Path("userUid") userUid: String,
        @Path("personId") personId: String,
        @Path("faceid") faceId: String,
        @Path("filechecksum") fileChecksum: String
    ): Call<Void>

    @GET("user/{userUid}/file/{fileChecksum}/persons")
    fun getFilePersons(
        @HeaderMap headerMap: Map<String, String>,
        @Path("userUid") userUid: String,
        @Path("fileChecksum") fileChecksum: String
    ): Call<PersonList>
}
