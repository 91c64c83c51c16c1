package com.minonia.android.slideshows.ui.slideshow.localization

import android.content.res.Resources
import com.minonia.syncdrive.btcloud.R
import java.util.Locale

/**
 *  Provides a [SlideShowLocale] for the current default [Locale].
 */
class SlideShowLocaleProvider(
    resources: Resources
) {

    /**
     * Parsed once, on the first resolve. A malformed array entry throws at that point.
     */
    private val supportedLocales = lazy {
        val localeCodes = resources.getStringArray(R.array.slideshows_locale_codes)
        localeCodes.map(SlideShowLocale::fromCode)
    }

    fun resolveLocale(): SlideShowLocale {
        // Gives codes such as "en_US". A code without a country fails to parse and falls back
        // to the default locale.
        val deviceLocale = Locale.getDefault()
        val localeCode = "${deviceLocale.language}_${deviceLocale.country}"
        val locale = try {
            SlideShowLocale.fromCode(localeAliases[localeCode] ?: localeCode)
        } catch (e: IllegalArgumentException) {
            defaultLocale
        }
        return when {
            supportedLocales.value.contains(locale) -> locale
            // A language other than the default's falls back to the first supported locale of that
            // language. For example, "fr_BE" can give "fr_FR". An unsupported English country goes
            // straight to en_US.
            locale.languageCode != defaultLocale.languageCode -> {
                supportedLocales.value.firstOrNull { locale.languageCode == it.languageCode }
            }
            else -> null
        }
            ?: defaultLocale
    }

    companion object {
        // Device locale codes that are looked up under a different code
        private val localeAliases = mapOf("in_ID" to "id_ID")

        private val defaultLocale = SlideShowLocale("en", "US")
    }
}
