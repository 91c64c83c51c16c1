/*
 * Sends an app-error analytics event for configuration exceptions with one specific code, using
 * the ssl_error_title and ssl_error_msg strings as session details.
 */
package com.minonia.android.snc

import android.content.res.Resources
import app.analytics.AnalyticsTracker
import com.minonia.mobilecomponents.android.snc.exception.SncException
import com.minonia.syncdrive.btcloud.R
import javax.inject.Provider

class SncErrorAnalytics(
    private val analyticsServiceProvider: Provider<AnalyticsTracker>,
    private val resources: Resources,
) {
    fun reportSncException(sncException: SncException) {
        // This is a string comparison, so a null code never matches. Every other code is ignored
        // without tracking anything.
        if("55" == sncException.code) {
            // The provider is queried separately for the session params and for tracking, and each
            // result is asserted non-null.
            val sessionParams: Map<String, String> = analyticsServiceProvider.get()!!.getSessionParams(resources.getString(R.string.ssl_error_title), resources.getString(R.string.ssl_error_msg), 55)
            analyticsServiceProvider.get()!!.trackEvent(R.string.event_app_error, sessionParams)
        }
    }
}
