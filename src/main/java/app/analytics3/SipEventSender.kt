/*
 * start() runs a Timer that calls sendEvents at a fixed rate. sendEvents sends nothing unless
 * analytics are enabled, the app version and token are non-empty and the store holds events; it
 * then posts a snapshot and remembers its size. The shared sentCount links each post to its
 * callback, which removes that many oldest events. Because sentCount is written on the timer
 * thread and read in the callback, a newer post replaces the count before the older response could
 * use it.
 */
package app.analytics3

import analytics.AnalyticsSettings
import app.analytics.AppInfo
import com.minonia.android.util.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Periodically posts stored analytics events and removes the posted ones from the store only when
 * the server reports success.
 */
class SipEventSender(
    private val sipApi: SipCallFactory,
    private val eventStore: EventStore,
    private val sipConfigurable: AnalyticsSettings,
    private val analyticsConfigurations: AppInfo,
    private val log: Logger
) {
    private var timer: Timer? = null
    private var pendingCall: Call<EventsResponse>? = null
    /**
     * Size of the snapshot in the latest post; removeEvents trims this many from the front, so
     * events stored after the snapshot survive.
     */
    private var sentCount = 0

    private val callback = object : Callback<EventsResponse> {
        // A failed or cancelled post leaves its events stored, so the next tick sends them again
        // together with newer ones.
        override fun onFailure(call: Call<EventsResponse>, t: Throwable) {
            log.error(TAG, "onFailure()", t)
        }

        override fun onResponse(call: Call<EventsResponse>, response: Response<EventsResponse>) {
            log.debug(TAG, "onResponse() isSuccessful ${response.isSuccessful}")
            if (response.isSuccessful) {
                // A null body or any result other than "success" (compared ignoring case) counts
                // as not delivered, even on an HTTP success.
                if (SUCCESS == response.body()?.result?.lowercase(Locale.getDefault())) {
                    // Events stored while the post was in flight were not sent and stay.
                    eventStore.removeEvents(sentCount)
                }
            }
        }
    }

    fun sendEvents() {
        if (sipConfigurable.isEnabled) {
            if (sipConfigurable.appVersion.isNotEmpty()) {
                log.debug(TAG, "sendEvents()")
                val events = eventStore.fetchEvents()
                if (sipConfigurable.authenticationToken.isNotEmpty()) {
                    if (events.isNotEmpty()) {
                        try {
                            // The event id is the app preference looked up with the authentication
                            // token as its key.
                            val eventId = analyticsConfigurations.getPreference(sipConfigurable.authenticationToken)
                            // A post still in flight is cancelled; its events were never removed,
                            // so the new snapshot carries them again.
                            pendingCall?.cancel()
                            val sipEvent = SipEvent(CE_EVENT, events)
                            sentCount = events.size
                            pendingCall =
                                sipApi.createCall(sipEvent, eventId, Calendar.getInstance().timeInMillis)
                            pendingCall?.enqueue(callback)
                        } catch (e: Exception) {
                            log.error(TAG, "onFailure()", e)
                        }

                    }
                }
            }
        }
    }

    fun start() {
        log.debug(TAG, "start()")
        // The setting is read as seconds: 30 becomes 30000 ms, which serves as both the first
        // delay and the period. A value of 0 or less makes scheduleAtFixedRate throw.
        val sessionStartTime = sipConfigurable.sessionStartTime.times(1000L)
        // A second start while a timer exists does nothing, so there is only ever one schedule.
        if (timer == null) {
            timer = Timer().apply {
                scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        sendEvents()
                    }
                }, sessionStartTime, sessionStartTime)
            }
        }
    }

    companion object {
        private const val TAG = "a"

        private const val SUCCESS = "success"
        private const val CE_EVENT = "pcEvent"
    }
}
