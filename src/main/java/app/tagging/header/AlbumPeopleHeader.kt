/*
 * Presents a fixed list of search faces as a tagging header: it returns the source that built it,
 * reports empty when it has no faces, launches the tagging search screen and loads face thumbnails
 * into header image views through ThumbnailLoader. The faces come from the constructor and never
 * change, so isEmpty and bindThumbnails always agree.
 */
package app.tagging.header

import android.app.Activity
import android.content.Context
import intents.IntentFactory
import app.search2.SearchResourceIds
import app.tagging.api.AlbumHeaderImages
import app.tagging.api.TaggingHeader
import app.tagging.api.TaggingSource
import com.bridato.syncdrive.android.ui.gui.views.album.AlbumHeaderImagesImpl
import com.minonia.android.search.api.provider.SearchFace
import com.minonia.android.search.api.provider.SearchProvider
import com.minonia.android.search.api.provider.SearchQuery
import com.minonia.syncdrive.btcloud.R

internal class AlbumPeopleHeader(
    private val context: Context,
    private val intentFactory: IntentFactory,
    private val searchProvider: SearchProvider,
    private val thumbnailProvider: ThumbnailLoader,
    private val header: TaggingSource,
    private val faces: List<SearchFace>
) : TaggingHeader {

    override fun getHeader(): TaggingSource {
        return header
    }

    override fun startSearchActivity(activity: Activity) {
        // The action is prefixed with the calling app's package name, e.g. package a.b yields
        // a.b.intent.action.TAGGING_SEARCH; the extras carry the query, the empty-state resources
        // and an analytics source.
        val intent = intentFactory.newIntent("${activity.packageName}.intent.action.TAGGING_SEARCH")
        intent.putExtra(
            "search.query",
            SearchQuery(
                searchProvider.getId(),
                0,
                "",
                context.getString(R.string.tagging_album_people_title)
            )
        )
        intent.putExtra(
            "search.empty.resource.ids", SearchResourceIds(
                R.string.tagging_album_people_empty_title,
                R.string.tagging_album_people_empty_text,
                R.drawable.asset_emptystate_people
            )
        )
        intent.putExtra("Source", activity.resources.getString(R.string.tagging_album_analytics_source_albums))
        activity.startActivity(intent)
    }

    override fun bindThumbnails(images: AlbumHeaderImages) {
        if (faces.isEmpty()) {
            return
        }
        // With four or more faces the multi-image layout is used and view i gets face i; images
        // must be an AlbumHeaderImagesImpl or the cast throws ClassCastException.
        if (faces.size >= 4) {
            for ((i, view) in (images as AlbumHeaderImagesImpl).showMultipleImages().withIndex()) {
                faces[i].let {
                    thumbnailProvider.loadThumbnail(
                        it.getId(), it.getContentToken(), it.getCoordinates(), view
                    )
                }
            }
        } else {
            // With one to three faces only the last one is shown, e.g. of three faces the third
            // fills the single view.
            faces.last().let { face ->
                (images as AlbumHeaderImagesImpl).showSingleImage().let { view ->
                    thumbnailProvider.loadThumbnail(
                        face.getId(), face.getContentToken(), face.getCoordinates(), view
                    )
                }
            }
        }
    }

    override fun isEmpty(): Boolean {
        return faces.isEmpty()
    }
}
