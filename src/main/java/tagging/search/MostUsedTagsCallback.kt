/*
 * Converts a tagging MostUsedTags response into a list of SearchMostUsedTag, keeping the tag order
 * and the occurrence counts. Errors pass through unchanged.
 */
package tagging.search

import callback.ResultCallback2
import com.minonia.android.search.api.provider.SearchMostUsedTag
import com.minonia.android.tagging.api.model.MostUsedTags

internal class MostUsedTagsCallback(private val callback: ResultCallback2<List<SearchMostUsedTag>>) : ResultCallback2<MostUsedTags> {
    override fun onError(t: Throwable) = callback.onError(t)

    override fun onSuccess(response: MostUsedTags) = callback.onSuccess(response.tags.map {
        SearchMostUsedTag(
                if (it.values.isNotEmpty()) {
                    it.values[0]
                } else {
                    it.tagKey
                },
                it.nbOccurrences
        )
    })
}
