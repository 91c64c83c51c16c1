/*
 * Supplies the people entry for tagging headers: fixed title, icon and empty-image resources, an
 * empty subtitle, and a loadPeople that asks TaggingSearchProvider for persons and wraps their
 * faces in an AlbumPeopleHeader. The header keeps a reference back to this source and returns it
 * from getHeader. Listener registration keeps no state.
 */
package app.tagging.header

import android.content.Context
import app.callback6.ResultCallback2 as ResultCallback
import callback.ResultCallback2 as SearchCallback
import intents.IntentFactory
import app.tagging.api.TaggingHeader
import app.tagging.api.TaggingSource
import app.tagging.api.TaggingSourceConsumer
import com.minonia.android.search.api.provider.SearchFace
import com.minonia.android.search.api.provider.SearchParam
import com.minonia.android.search.api.provider.SearchPersonsResult
import com.minonia.android.search.api.provider.SearchQuery
import com.minonia.syncdrive.btcloud.R
import tagging.search.TaggingSearchProvider

internal open class PeopleTaggingSource(
    val context: Context,
    val intentFactory: IntentFactory,
    val searchProvider: TaggingSearchProvider,
    val thumbnailProvider: ThumbnailLoader
) : TaggingSource {

    override fun getTitleResId(): Int {
        return R.string.tagging_album_people_title
    }

    override fun getIconResId(): Int {
        return R.drawable.tagging_album_ic_people
    }

    override fun getSubtitle(): String {
        return ""
    }

    override fun getEmptyImageResId(): Int {
        return R.drawable.tagging_album_empty_thb_people
    }


    override fun addListener(listener: TaggingSourceConsumer) {

    }

    override fun removeListener(listener: TaggingSourceConsumer) {

    }

    override fun loadPeople(callback: ResultCallback<TaggingHeader>) {
        // The query carries only the provider's id with empty strings; the result arrives later on
        // the anonymous callback, not as a return value.
        searchProvider.searchPersons(SearchQuery(searchProvider.getId(), 0, "", ""), SearchParam(4, null), object : SearchCallback<SearchPersonsResult> {
            override fun onSuccess(result: SearchPersonsResult) {
                val faces = mutableListOf<SearchFace>()
                // Persons without a face are skipped, so the face list can be shorter than the
                // person list or empty.
                if (!result.isEmpty()) {
                    val persons = result.getContent().items
                    for (person in persons) {
                        person.getFace()?.let { faces.add(it) }
                    }
                }
                callback.onSuccess(AlbumPeopleHeader(context, intentFactory, searchProvider, thumbnailProvider, this@PeopleTaggingSource, faces))
            }

            // Failures are reported through onSuccess with no faces, so callers get an empty
            // header whose isEmpty is true rather than an error.
            override fun onError(t: Throwable) {
                callback.onSuccess(AlbumPeopleHeader(context, intentFactory, searchProvider, thumbnailProvider, this@PeopleTaggingSource, emptyList()))
            }

        });
    }
}
