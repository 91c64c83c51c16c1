/*
 * Resolves the search locale from the current_locale string resource, with Locale.US as the
 * fallback when the run block yields null.
 */
package com.minonia.android.search.glue

import android.content.res.Resources
import com.minonia.syncdrive.btcloud.R
import app.search2.SearchLocaleProvider
import java.util.Locale

class SearchLocaleResolver: SearchLocaleProvider {
    override fun resolveLocale(resources: Resources): Locale {
        return resources?.run {
            Locale(getString(R.string.current_locale))
        }?: Locale.US
    }
}
