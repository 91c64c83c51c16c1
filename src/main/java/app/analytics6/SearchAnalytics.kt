/*
 * Builds search analytics events and passes them to the injected tracker. There are two sources
 * for these events: a typed query, and a picked suggestion. Both produce the same execution event,
 * with Method, Type and Search Phrase properties. A Position property is added only when the
 * method records a selected row.
 */
package app.analytics6

import app.analytics.AnalyticsTracker
import app.label.TypeLabelFormatter
import app.suggest.model.SearchSuggestionType
import com.minonia.android.search.api.provider.SearchQuery
import com.minonia.android.search.api.provider.methods.SearchMethod
import com.minonia.android.search.api.provider.methods.impl.AutoSuggestionSearchMethod
import com.minonia.android.search.api.provider.methods.impl.RecentSearchMethod
import com.minonia.syncdrive.btcloud.R

class SearchAnalytics(private val analyticsService: AnalyticsTracker) {
    /**
     * Created once and reused for every query event to turn the query type into the Type label.
     */
    private var searchTypes: TypeLabelFormatter = TypeLabelFormatter(0)

    @Suppress("MagicNumber")
    private fun addPosition(props: MutableMap<String, String>, searchMethod: SearchMethod) = props.apply {
        // Position is one-based, so a selected index of 0 is sent as "1". Other method types add
        // no Position at all.
        when (searchMethod) {
            is RecentSearchMethod ->
                put("Position", (searchMethod.itemSelectedPosition + 1).toString())

            is AutoSuggestionSearchMethod ->
                put("Position", (searchMethod.itemSelectedPosition + 1).toString())
        }
    }

    fun trackSearchEntry(source: String) {
        // The sample rate is set on every entry. The entry event itself is sent only when a source
        // is given, because an empty source leaves no properties.
        analyticsService.setSampleRate(R.string.screen_search_entry)
        val props = if (source.isEmpty()) emptyMap() else mapOf("Source" to source)
        if (props.isNotEmpty()) {
            analyticsService.trackEvent(R.string.event_search_entry, props)
        }
    }

    fun trackQuerySearch(searchQuery: SearchQuery, method: SearchMethod, allMonthsSelected: Boolean) {
        // The map is mutable so that addPosition can add to it in place.
        val props: MutableMap<String, String> = hashMapOf(
                "Method" to method.methodName,
                "Type" to searchTypes.getSectionsLabel(searchQuery.type, emptyList(), 0, allMonthsSelected),
                "Search Phrase" to searchQuery.query)
                .apply {
                    addPosition(this, method)
                }
        analyticsService.trackEvent(R.string.event_search_execution, props)
    }

    fun trackSuggestionSearch(method: SearchMethod, suggestion: SearchSuggestionType) {
        @Suppress("MagicNumber")
        val type = when (suggestion.type) {
            11 -> "Location"
            12 -> "Person"
            21,
            30, 31, 32, 33, 34 -> "Music"
            40, 41 -> "File"
            else -> "Thing"
        }
        val props: MutableMap<String, String> = hashMapOf(
                "Method" to method.methodName,
                "Type" to type,
                "Search Phrase" to suggestion.suggestion)
                .apply {
                    addPosition(this, method)
                }
        analyticsService.trackEvent(R.string.event_search_execution, props)
    }
}
