/*
 * Declares one lookup that derives a Locale from the given Android Resources.
 */
package app.search2

import android.content.res.Resources
import java.util.Locale

interface SearchLocaleProvider {
    fun resolveLocale(resources: Resources): Locale
}
