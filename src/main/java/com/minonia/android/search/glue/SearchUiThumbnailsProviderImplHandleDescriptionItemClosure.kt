/*
 * Loads a search thumbnail for a description item into an ImageView as a suspend block. Items with
 * no local file are fetched remotely: circular ones go through the image manager with a cropped
 * thumbnail link and a person placeholder, and other items go through the thumbnail loader with
 * the coordinates as thumbnail bounds and a callback from the provider. Items with a local file
 * are treated as pictures and cropped from disk at their orientation-corrected size.
 */
package com.minonia.android.search.glue

import android.graphics.Rect
import android.media.ExifInterface
import android.widget.ImageView
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.MediaImageDescriptor
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem
import com.minonia.salt.Thumbnail
import com.minonia.syncdrive.btcloud.R
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class SearchUiThumbnailsProviderImplHandleDescriptionItemClosure(
    private val item: DescriptionItem,
    private val uid: String,
    private val provider: SearchUiThumbnailsProviderImpl,
    private val contentToken: String?,
    private val coordinates: Rect?,
    private val circular: Boolean,
    private val imageView: ImageView
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (item.getLocalFilePath() == null) {
            // The link is requested at gridSize by gridSize and then cropped to the given
            // coordinates.
            val descriptor = MediaImageDescriptor<Any>(uid, provider.createLinkItem(contentToken, provider.gridSize, provider.gridSize).getCroppedThumbnailLink(coordinates), provider.fileContentMapper)
            descriptor.setSelectable(true)
            if (circular) {
                provider.imageManager.loadCircularThumbnailBitmap(provider.context, descriptor, provider.gridSize, provider.gridSize, R.drawable.search_ic_person, imageView)
            } else {
                item.contentToken = contentToken
                val thumbnail = Thumbnail(provider.gridSize, provider.gridSize)
                thumbnail.setBounds(coordinates)
                // An empty uid skips the attribute, but the callback still gets the uid as its
                // tag.
                if (uid != null && !uid.isEmpty()) {
                    provider.addUidAttribute(item, uid)
                }
                provider.thumbnailLoader.loadBitmapForItem(item, thumbnail, provider.getCallBack(imageView, uid))
            }
        } else {
            // A local path is taken to mean a PictureDescriptionItem; any other item type throws
            // ClassCastException here.
            val pictureDescriptionItem = item as PictureDescriptionItem
            val orientation = pictureDescriptionItem.getExifOrientation()
            // EXIF orientations 6 and 8 are rotated by 90 degrees, so width and height swap
            val width = if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) pictureDescriptionItem.getHeight() else pictureDescriptionItem.getWidth()
            // Example: a picture stored as 4000 by 3000 with ROTATE_90 gives width 3000 and height
            // 4000.
            val height = if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) pictureDescriptionItem.getWidth() else pictureDescriptionItem.getHeight()
            provider.log.d("SearchUiThumbnailsProviderImpl", "loading local image - Uri: %s", item.uri)
            // Both uri and coordinates must be non-null here, or the !! throws
            // NullPointerException.
            provider.imageManager.loadCoordinateImage(provider.context, File(pictureDescriptionItem.getLocalFilePath()), item.uri!!, width, height, coordinates!!, circular, R.drawable.asset_thumbnail_placeholder, imageView)
        }
    }
}
