/*
 * Runs searches against the enhanced search API and hands the results to the caller's callback.
 * Each search method builds its request from the shared configuration (params, user id, locale)
 * plus its own arguments, and enqueues it asynchronously. Its response handler either passes the
 * body on as the search types or turns the error body into an exception through toException. Only
 * suggestion requests are kept in lastCall, so cancel and isCancelled act on the latest suggestion
 * call and never on a category search.
 */
package lanlalin

import callback.ResultCallback2
import com.minonia.android.search.enhanced.api.errors.ErrorList
import com.minonia.android.search.enhanced.api.exceptions.LanlaLinException
import com.minonia.android.search.enhanced.api.model.LanlaLinCategory
import com.minonia.android.search.enhanced.api.model.LanlaLinSuggestion
import com.minonia.android.util.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.suggest.model.SearchCategoryType
import app.suggest.model.SearchService
import app.suggest.model.SearchSuggestionType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * [SearchService] implementation backed by the enhanced search API.
 * @param log logger
 * @param configuration (see [LanlaLinConfiguration])
 */
class LanlaLinImpl(
    private val log: Logger,
    private val configuration: LanlaLinConfiguration
) : SearchService {

    /**
     * Most recent suggestion call; each searchSuggestions replaces it, so an earlier call can no
     * longer be cancelled through this object.
     */
    private var lastCall: Call<Array<LanlaLinSuggestion>>? = null

    override fun searchCategories(
        term: String,
        categories: List<Long>?,
        date: Pair<Date, Date?>?,
        offset: Int?,
        count: Int?,
        callback: ResultCallback2<Array<SearchCategoryType>>
    ) {
        log.info("LanlaLinImpl", "search($term, $callback)")
        // Category ids become one comma-separated string of category names, or stay null when no
        // list is given.
        val categories = categories?.let { joinCategories(it) }
        // A null pair sends no date filter, and a missing end date sends only the start as
        // yyyy-MM-dd. A range whose ends format to the same day collapses to that day; otherwise
        // the value is since_until, shaped yyyy-MM-dd_yyyy-MM-dd.
        val dates = date?.let { (from, to) ->
            val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            when (to) {
                null -> formatter.format(from)
                else -> {
                    val since = formatter.format(from)
                    val until = formatter.format(to)
                    when (since == until) {
                        true -> since
                        else -> "${since}_$until"
                    }
                }
            }
        }

        configuration.api.search(
            configuration.params,
            configuration.userUid,
            term,
            categories,
            dates,
            offset,
            count,
            configuration.locale
        )
            .enqueue(object : Callback<Array<LanlaLinCategory>> {
                override fun onFailure(call: Call<Array<LanlaLinCategory>>, t: Throwable) {
                    log.error("LanlaLinImpl", "onFailure($call, $t)", t)

                    callback.onError(t)
                }

                override fun onResponse(
                    call: Call<Array<LanlaLinCategory>>,
                    response: Response<Array<LanlaLinCategory>>
                ) {
                    log.info("LanlaLinImpl", "onResponse($call, $response)")
                    log.info(
                        "LanlaLinImpl",
                        "onResponse(), ${response.code()}: ${response.message()}"
                    )

                    val results = response.body()
                    when {
                        // An error status and an empty body are both reported as errors; a success
                        // code with no body has no error body, so toException yields the generic
                        // unknown-error exception.
                        !response.isSuccessful || results == null ->
                            callback.onError(toException(response))

                        else -> {
                            // map { it } copies the API models into a list typed as the search
                            // interface, since Kotlin arrays are invariant and the API array could
                            // not be assigned directly.
                            val categories: Array<SearchCategoryType> = results.map { it }
                                .toTypedArray()

                            @Suppress("UNCHECKED_CAST")
                            (callback as ResultCallback2<Array<SearchCategoryType>>).onSuccess(categories)
                        }
                    }
                }
            })
    }

    override fun searchSuggestions(
        term: String,
        filteredTerms: String?,
        categories: List<Long>?,
        count: Int?,
        fuzziness: String?,
        callback: ResultCallback2<Array<SearchSuggestionType>>
    ) {
        log.info(
            "LanlaLinImpl",
            "getSuggestions(" +
                    "term = $term, " +
                    "filteredTerms = null, " +
                    "categories = null, " +
                    "count = $count, " +
                    "fuzziness = null " +
                    callback +
                    ")"
        )

        // Only the term and the count are sent; the other filters go out as null.
        val call = configuration.api.getSuggestions(
            configuration.params,
            configuration.userUid,
            term,
            null,
            null,
            count,
            null,
            configuration.locale
        )
        // Stored before enqueue so cancel can reach the call while it is in flight.
        lastCall = call
        call?.enqueue(object : Callback<Array<LanlaLinSuggestion>> {
            override fun onFailure(call: Call<Array<LanlaLinSuggestion>>, t: Throwable) {
                log.error("LanlaLinImpl", "onFailure($call, $t)", t)

                callback.onError(t)
            }

            override fun onResponse(
                call: Call<Array<LanlaLinSuggestion>>,
                response: Response<Array<LanlaLinSuggestion>>
            ) {
                log.info("LanlaLinImpl", "onResponse($call, $response)")
                log.info(
                    "LanlaLinImpl",
                    "onResponse(), ${response.code()}: ${response.message()}"
                )

                val results = response.body()

                when {
                    !response.isSuccessful || results == null ->
                        callback.onError(toException(response))

                    else -> {
                        val suggestions: Array<SearchSuggestionType> = results.map { it }
                            .toTypedArray()

                        @Suppress("UNCHECKED_CAST")
                        (callback as ResultCallback2<Array<SearchSuggestionType>>).onSuccess(suggestions)
                    }
                }
            }
        })
    }

    /**
     * Cancels only the last suggestion call; before any suggestion search lastCall is null and
     * this does nothing.
     */
    override fun cancel() {
        log.debug("LanlaLinImpl", "cancelGetSuggestionsCall")
        lastCall?.cancel()
    }

    override fun isCancelled(): Boolean {
        return lastCall?.run {
            log.debug("LanlaLinImpl", "isGetSuggestionsCallCancelled($isCanceled)")
            isCanceled
        } ?: false.also { log.debug("LanlaLinImpl", "isGetSuggestionsCallCancelled(false)") }
    }

    /**
     * Puts a comma before every name after the first: ids [1, 2] give nameOf(1) + "," + nameOf(2),
     * and an empty list gives an empty string.
     */
    fun joinCategories(categories: List<Long>): String {
        return buildString {
            categories.forEach { item ->
                if (isNotEmpty()) {
                    append(',')
                }
                append(SearchCategoryType.nameOf(item))
            }
        }
    }

    fun toException(response: Response<*>): Exception {
        return response.errorBody()?.let { errorBody ->
            try {
                // The error body is read once as a string and parsed as an ErrorList; the
                // exception carries the HTTP code, message and parsed errors.
                val apiErrors =
                    configuration.gson.fromJson(errorBody.string(), ErrorList::class.java)
                LanlaLinException(response.code(), response.message(), apiErrors)
            } catch (exception: Exception) {
                // A read or parse failure is returned, not thrown, so the caller reports that
                // exception instead.
                exception
            }
        } ?: Exception("Unknown error")
    }
}
