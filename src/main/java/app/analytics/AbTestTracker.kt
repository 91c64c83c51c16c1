/*
 * Contract to track screens, read per-screen attributes with a string fallback and resolve codes
 * with an integer fallback.
 */
package app.analytics

import com.minonia.android.analytics.api.abtesting.AbAttribute
import com.minonia.android.analytics.api.abtesting.AbScreen

interface AbTestTracker {
    fun trackScreen(screen: AbScreen)
    fun getAbValue(screen : AbScreen, attributeName : AbAttribute, defaultValue : String) : String
    fun resolveCode(code : String, default : Int) : Int
}
