/*
 * Records when the people check last ran and whether it found anyone, storing both in a private
 * preferences file, and reports a found person to analytics. checkEnoughPeople writes the check
 * time first, then starts a person search whose callback sets the flag and reports on a non-empty
 * result. The preferences getter is read from both the method body and the callback, so they share
 * the same file.
 */
package app.search.di

import android.content.Context
import android.content.SharedPreferences

import app.analytics.AnalyticsTracker

import callback.ResultCallback2

import com.minonia.android.search.api.provider.SearchParam
import com.minonia.android.search.api.provider.SearchPersonsResult
import com.minonia.android.search.api.provider.SearchQuery
import com.minonia.android.util.Logger

import tagging.search.TaggingSearchProvider

/**
 * Class that encapsulates the functionality / logic related to Tagging management.
 *
 */
class TaggingManager2(private val log: Logger,
                     private val analyticsService: AnalyticsTracker,
                     private val searchProvider: TaggingSearchProvider,
                     private val context: Context) {
    /**
     * Reporting that there are enough people in the PeopleGallery.
     */
    fun reportEnoughPeople() {
        // Sets the analytics user property to "Yes"; no code here ever sets it back.
        analyticsService.setUserProperty("Tag/Search - Enough People", "Yes")
    }

    /**
     * Performing the check for enough people.
     */
    open fun checkEnoughPeople() {
        val m = System.currentTimeMillis()
        // Written before the search starts, so the time is stored even when the search later
        // fails.
        preferences.edit().putLong("tagging-management-last-check-time", m).apply()
        // Searches with this provider's own id and empty query strings.
        searchProvider.searchPersons(SearchQuery(searchProvider.getId(), 0, "", ""),
            SearchParam(1, null),
                object : ResultCallback2<SearchPersonsResult> {
                    override fun onSuccess(response: SearchPersonsResult) {
                        // An empty result does nothing, leaving any earlier flag and property as
                        // they were.
                        if (!response.isEmpty()) {
                            reportEnoughPeople()
                            // Only ever set to true here; nothing in this class clears it.
                            preferences.edit().putBoolean("tagging-management-enough-people", true).apply()
                        }
                    }

                    override fun onError(t: Throwable) {
                        // Failures are only logged; the flag is not changed.
                        log.e("TaggingCheckEnoughPeople", "Not enough people yet", t)
                    }
                })
    }

    /**
     * Each access calls getSharedPreferences again rather than caching a field.
     */
    val preferences: SharedPreferences
        get() = context.getSharedPreferences(
            "tagging-management-shared-prefs",
            Context.MODE_PRIVATE
        )

}
