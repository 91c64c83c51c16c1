/*
 * Implements ThumbnailService by handing each request straight to
 * ThumbnailManager.fetchForFolderItem with a fixed third argument of 1.
 */
package media.thumbnail

import android.widget.ImageView
import app.asset.ContentItem
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager

internal class ServiceThumbnailLoader(private val thumbnailService: ThumbnailManager) :
    ThumbnailService {
    override fun loadThumbnail(imageView: ImageView, folderItem: ContentItem) {
        thumbnailService.fetchForFolderItem(imageView, folderItem, 1)
    }
}
