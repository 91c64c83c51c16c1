/*
 * Declares one operation: load a content item's thumbnail into an image view.
 */
package media.thumbnail

import android.widget.ImageView
import app.asset.ContentItem

interface ThumbnailService {
    fun loadThumbnail(imageView: ImageView, folderItem: ContentItem)
}
