/*
 * Models a locale as a two-letter lowercase language plus a two-letter uppercase country, and
 * converts it to and from codes such as "en_US". Equality and hashing use both parts. fromCode
 * accepts only a whole-string match of that pattern and throws IllegalArgumentException for
 * anything else.
 */
package com.minonia.android.slideshows.ui.slideshow.localization

class SlideShowLocale(val languageCode: String, private val countryCode: String) {

    fun toCode(): String = "${languageCode}_$countryCode"

    override fun equals(other: Any?): Boolean =
        this === other ||
                other is SlideShowLocale &&
                languageCode == other.languageCode &&
                countryCode == other.countryCode

    override fun hashCode(): Int {
        var result = languageCode.hashCode()
        result = 31 * result + countryCode.hashCode()
        return result
    }

    override fun toString(): String {
        return "SlideShowLocale(languageCode=$languageCode, countryCode=$countryCode)"
    }

    companion object {
        private val localePattern: Regex = "([a-z]{2})_([A-Z]{2})".toRegex()

        fun fromCode(code: String): SlideShowLocale {
            val match = localePattern.matchEntire(code)
                ?: throw IllegalArgumentException("The code passed has a wrong format: '$code'")
            // The first group value is the whole match, so it is skipped; "de_AT" yields language
            // "de" and country "AT".
            val (_, language, country) = match.groupValues
            return SlideShowLocale(language, country)
        }
    }
}
