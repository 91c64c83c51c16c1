/*
 * Supplies a scan-path album's header. Icon, subtitle and empty-state image each switch between a
 * downloads variant and a scan-path variant depending on whether the image loader reports itself
 * available. loadPeople wraps this header and the description item in a ScanPathAlbumItem and
 * hands it, with the callback, to the loader.
 */
package app.scanpath

import android.os.Environment
import app.callback6.ResultCallback2
import app.tagging.api.TaggingHeader
import app.tagging.api.TaggingSource
import app.tagging.api.TaggingSourceConsumer
import callbacks.ImageLoader
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.syncdrive.btcloud.R

class ScanPathAlbumHeader(
    private val scanPathAlbumsManagerApi: ImageLoader,
    private val descriptionItem: DescriptionItem
) : TaggingSource {

    /**
     * Returns -1 instead of a resource id.
     */
    override fun getTitleResId(): Int
        = -1
    override fun getIconResId(): Int
        = if (scanPathAlbumsManagerApi.isAvailable()) {
            R.drawable.asset_emptystate_downloads_icon
        } else {
            R.drawable.asset_folder_scan_path_album
        }

    override fun getSubtitle(): String
        {
            // Null when the item has no Scan-Path-Source attribute; the subtitle then falls back
            // to an empty string.
            var path = descriptionItem.systemAttributes.get("Scan-Path-Source")
            if (path != null) {
                // Drop everything up to and including the first slash
                val prefixIndex = path.indexOf("/")
                // For example "storage/DCIM/Camera" becomes "DCIM/Camera", while a value with no
                // slash is kept whole.
                if (prefixIndex != -1) {
                    path = path.substring(prefixIndex + 1)
                }
            }
            // When the loader is available, the parsed path is ignored and the downloads directory
            // name is returned.
            return if (scanPathAlbumsManagerApi.isAvailable()) {
                Environment.DIRECTORY_DOWNLOADS
            } else {
                path ?: ""
            }
        }

    override fun getEmptyImageResId(): Int
        = if (scanPathAlbumsManagerApi.isAvailable()) {
            R.drawable.asset_photos_album_sticky_downloads
        } else {
            R.drawable.asset_photos_album_sticky_scan_path_albums
        }

    override fun loadPeople(callback: ResultCallback2<TaggingHeader>) {
        scanPathAlbumsManagerApi.loadBitmapAsync(callback, ScanPathAlbumItem(scanPathAlbumsManagerApi, this, descriptionItem))
    }

    /**
     * Listeners are not stored, so consumers never receive change notifications from this source.
     */
    override fun addListener(listener: TaggingSourceConsumer) {}
    override fun removeListener(listener: TaggingSourceConsumer) {}
}
