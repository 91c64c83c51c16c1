/*
 * Declares the one Retrofit POST that uploads analytics events: the full address is passed at call
 * time through @Url, which is why the path here is empty, with headers from a map, metadata as
 * query parameters and the SipEvent as the JSON body.
 */
package app.analytics3

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface SipApi {
    @POST("")
    fun postEvent(@Url baseUrl: String,
                  @HeaderMap headers: Map<String, String>,
                  @Query("APP_KEY") appKey: String,
                  @Query("APP_VERSION") appVersion: String,
                  @Query("APP_MODULE") appModule: String,
                  @Query("EVENT_TYPE") eventType: String,
                  @Query("EVENT_ID") eventId: String,
                  @Query("EVENT_DATE") eventDate: Long,
                  @Query("DEVICE_OS") deviceOs: String,
                  @Body sipEvent: SipEvent): Call<EventsResponse>
}
