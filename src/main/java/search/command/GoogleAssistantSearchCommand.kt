package search.command

import app.search.SearchRequest
import com.minonia.android.search.api.provider.methods.SearchMethod
import com.minonia.android.search.api.provider.methods.impl.GoogleAssistantSearchMethod
import kotlinx.parcelize.Parcelize

/**
 * A search the assistant hands over (AssistantCommandSettings): the spoken term, run as an
 * assistant search when the search screen reads it from its "search.external.command" argument.
 */
@Parcelize
class GoogleAssistantSearchCommand(private val term: String) : SearchRequest {

    override fun query(): String = term

    override fun searchMethod(): SearchMethod = GoogleAssistantSearchMethod()
}
