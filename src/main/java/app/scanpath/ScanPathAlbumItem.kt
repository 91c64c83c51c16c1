/*
 * Represents one scan-path album entry as a tagging header. It delegates thumbnail loading and
 * opening in an activity to the image loader, and returns the header it was built with.
 */
package app.scanpath

import android.app.Activity
import app.tagging.api.AlbumHeaderImages
import app.tagging.api.TaggingHeader
import app.tagging.api.TaggingSource
import callbacks.ImageLoader
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.ui.gui.views.album.AlbumHeaderImagesImpl

class ScanPathAlbumItem(
    private val scanPathAlbumsManagerApi: ImageLoader,
    private val header: TaggingSource,
    val descriptionItem: DescriptionItem
) : TaggingHeader {

    override fun bindThumbnails(images: AlbumHeaderImages) {
        (images as AlbumHeaderImagesImpl).apply {
            val isSingleImage = showSingleImage()
            scanPathAlbumsManagerApi.loadImage(this@ScanPathAlbumItem, isSingleImage)
        }
    }

    override fun getHeader(): TaggingSource = header

    override fun startSearchActivity(activity: Activity) {
       scanPathAlbumsManagerApi.showInActivity(this, activity)
    }

    override fun isEmpty(): Boolean
        {
            // Empty only when the loader is available and the file name is null or blank; while
            // the loader is unavailable the item is never empty.
            return scanPathAlbumsManagerApi.isAvailable() && descriptionItem.fileName.isNullOrBlank()
        }
}
