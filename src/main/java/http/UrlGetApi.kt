/*
 * Retrofit interface that fetches any URL with caller-supplied headers and returns the raw body
 * unparsed.
 */
package http

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Url

interface UrlGetApi {
	@Headers("Accept: */*")
	@GET
	fun fetchUrl(@Url url:String?, @HeaderMap headers: Map<String, String>): Call<ResponseBody>
}
