/*
 * Passes a tagging PersonList to a search callback as is. PersonList must therefore be a
 * SearchPersonsResult, and errors are relayed unchanged.
 */
package tagging.search

import callback.ResultCallback2
import com.minonia.android.search.api.provider.SearchPersonsResult
import com.minonia.android.tagging.api.model.PersonList

internal class PersonsCallback(private val callback: ResultCallback2<SearchPersonsResult>) : ResultCallback2<PersonList> {
    override fun onError(t: Throwable) = callback.onError(t)

    override fun onSuccess(response: PersonList) = callback.onSuccess(response)
}
