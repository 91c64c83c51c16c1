/*
 * ConsentFetcher whose requestPermissions does nothing, so onConsentFetchResult is never called.
 */
package app.consent

import android.app.Activity
import kotlin.jvm.functions.Function1 as OneArgFunction
import app.auth8.ConsentFetcher

class NoOpConsentFetcher : ConsentFetcher {
     override fun requestPermissions(activity: Activity, onConsentFetchResult: OneArgFunction<in Map<String, Boolean>, Unit>) {
        //no impl
    }
}
