package app.search

import com.minonia.android.search.api.provider.methods.SearchMethod
import com.minonia.android.search.api.provider.methods.impl.DeeplinkSearchMethod
import kotlinx.parcelize.Parcelize

/**
 * A search a deep link hands over (SearchDeepLinkHandler): its term, run as a deeplink search.
 */
@Parcelize
class DeeplinkSearchRequest(private val term: String) : SearchRequest {

    override fun query(): String = term

    override fun searchMethod(): SearchMethod = DeeplinkSearchMethod()
}
