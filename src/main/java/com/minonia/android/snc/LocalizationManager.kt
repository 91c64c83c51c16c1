/*
 * Resolves localized URLs from the "localization" configuration value and relays configuration
 * updates to its own listeners. It registers itself with the facade when constructed, so
 * configurationUpdated arrives without further setup. getLocalizedUrl reads the current value on
 * every call and caches nothing.
 */
package com.minonia.android.snc

import com.google.gson.Gson
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.snc.exception.SncException
import com.minonia.mobilecomponents.android.snc.manager.ConfigurationFacade
import observer.ConfigurationObserver
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

class LocalizationManager(
    private val configurationSdk: ConfigurationFacade,
    private val log: Logger,
    private val gson: Gson
) : ConfigurationObserver {

    private val observers = CopyOnWriteArrayList<SncConfigurationListener>()

    init {
        configurationSdk.register(this)
        configurationSdk.getConfigValueOrDefault(HashMap::class.java, KEY_LOCALIZATION, HashMap<String, Any>())
    }

    fun getLocalizedUrl(urlType: String): String? {
        var localizedUrl: String? = null
        val elementObject = configurationSdk.getConfigValue(KEY_LOCALIZATION)

        log.d(TAG, " key : %s : elementObject : %s", KEY_LOCALIZATION, elementObject)
        val localeMapObj = gson.toJson(elementObject)

        // Serializing to JSON and parsing back through Gson turns the facade's untyped value into
        // a nested map from locale to URL type to URL.
        val localeMap: HashMap<String, HashMap<String, String>>? = gson.fromJson(localeMapObj, LocalizationMapTypeToken().type)
        // Uses the default locale's key, such as "fr_FR", when present, and otherwise "en_US". A
        // null or empty map, a missing locale entry, or a missing urlType all lead to a null
        // result.
        val map =
            if (localeMap == null || localeMap.isEmpty()) {
                null
            } else if (localeMap.containsKey(Locale.getDefault().toString())) {
                localeMap[Locale.getDefault().toString()]
            } else {
                localeMap[Locale.US.toString()]
            }
        if (map != null && map.containsKey(urlType)) {
            localizedUrl = map[urlType]
        }
        return localizedUrl
    }

    override fun configurationUpdated(hasChanges: Boolean,sncException: SncException?) {
        // CopyOnWriteArrayList iterates over a snapshot, so listeners added during dispatch are
        // not called in this round.
        synchronized(observers) {
            val observersIterator: Iterator<SncConfigurationListener> = observers.iterator()
            while (observersIterator.hasNext()) {
                observersIterator.next().configurationUpdated(hasChanges,sncException)
            }
        }
    }

    companion object {
        private const val TAG = "f"
        private const val KEY_LOCALIZATION = "localization"
    }
}
