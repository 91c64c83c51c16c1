/*
 * Builds the Retrofit call that posts a batch of events, fixing the JSON content type, the event
 * type and the OS name, and filling the URL and first three query parameters from
 * AnalyticsSettings by position.
 */
package app.analytics3

import analytics.AnalyticsSettings
import javax.inject.Provider
import retrofit2.Call

class SipCallFactory(
    private val sipApiProvider: Provider<SipApi>,
    private val sipConfigurable: AnalyticsSettings
) {

    fun createCall(sipEvent: SipEvent, eventId: String, eventDate: Long): Call<EventsResponse> {
        val headersMap = mapOf(
            HEADER_CONTENT_TYPE to HEADER_CONTENT_TYPE_VALUE
        )

        // A SipApi is taken from the provider for every call rather than kept in a field.
        val localSipApi = sipApiProvider.get()

        return localSipApi.postEvent(
            sipConfigurable.appVersion,
            headersMap,
            sipConfigurable.locale,
            sipConfigurable.countryCode,
            sipConfigurable.deviceId,
            CE_EVENT,
            eventId,
            eventDate,
            DEVICE_OS,
            sipEvent
        )
    }

    companion object {
        private const val CE_EVENT = "pcEvent"
        private const val HEADER_CONTENT_TYPE = "Content-Type"
        private const val DEVICE_OS = "ANDROID"
        private const val HEADER_CONTENT_TYPE_VALUE = "application/json"
    }
}
