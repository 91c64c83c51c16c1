/*
 * Presents the screenshots album as a TaggingHeader: getHeader returns the source passed in, while
 * opening, thumbnail loading and the emptiness check are forwarded to the SearchItemActions
 * object.
 */
package app.screenshots.album

import android.app.Activity
import app.search.actions.SearchItemActions
import app.tagging.api.AlbumHeaderImages
import app.tagging.api.TaggingHeader
import app.tagging.api.TaggingSource
import com.bridato.syncdrive.android.ui.gui.views.album.AlbumHeaderImagesImpl

class ScreenshotsAlbum(
    private val screenshotsAlbumManagerApi: SearchItemActions,
    private val header: TaggingSource
) :
    TaggingHeader {
    override fun getHeader(): TaggingSource {
        return header
    }

    override fun startSearchActivity(activity: Activity) {
        // The label passed to openItem is a fixed string, not a resource.
        screenshotsAlbumManagerApi.openItem(activity, "Photos & Videos")
    }

    override fun bindThumbnails(images: AlbumHeaderImages) {
        // Throws ClassCastException unless images is an AlbumHeaderImagesImpl.
        screenshotsAlbumManagerApi.loadThumbnail((images as AlbumHeaderImagesImpl).showSingleImage())
    }

    override fun isEmpty(): Boolean {
        return screenshotsAlbumManagerApi.isEmpty()
    }
}
