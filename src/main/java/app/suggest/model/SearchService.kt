package app.suggest.model

import callback.ResultCallback2
import java.util.Date

/**
 * The search service: files by category and suggestions for a term.
 */
interface SearchService {

    /** Searches the term in the categories (all when null) and the date range, one page. */
    fun searchCategories(term: String,
                         categories: List<Long>?,
                         date: Pair<Date, Date?>?,
                         offset: Int?,
                         count: Int?,
                         callback: ResultCallback2<Array<SearchCategoryType>>)

    fun searchSuggestions(term: String,
                          filteredTerms: String?,
                          categories: List<Long>?,
                          count: Int?,
                          fuzziness: String?,
                          callback: ResultCallback2<Array<SearchSuggestionType>>)

    /** Cancels the last suggestion request. */
    fun cancel()

    /** Whether the last suggestion request was cancelled. */
    fun isCancelled(): Boolean

    /** The name the suggestion model asks [isCancelled] by. */
    val isRunning: Boolean
        get() = isCancelled()
}
