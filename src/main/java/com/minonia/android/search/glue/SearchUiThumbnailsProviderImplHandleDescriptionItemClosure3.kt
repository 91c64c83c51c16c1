/*
 * Loads an image of a picture centered on a face's coordinates into an ImageView. Width and height
 * come from the picture's stored size and are swapped for 90 and 270 degree EXIF rotations. With
 * no local file it requests a preview as wide as the screen, keeping the picture's aspect ratio,
 * and shows it at the header height. With a local file it loads from disk.
 */
package com.minonia.android.search.glue

import android.media.ExifInterface
import android.widget.ImageView
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.MediaImageDescriptor
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem
import com.minonia.android.search.api.provider.SearchFace
import com.minonia.syncdrive.btcloud.R
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class SearchUiThumbnailsProviderImplHandleDescriptionItemClosure3(
    private val item: DescriptionItem,
    private val provider: SearchUiThumbnailsProviderImpl,
    private val face: SearchFace,
    private val imageView: ImageView
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The item must be a PictureDescriptionItem, or the cast throws ClassCastException.
        val pictureDescriptionItem = item as PictureDescriptionItem
        val orientation = pictureDescriptionItem.getExifOrientation()
        // EXIF orientations 6 and 8 are rotated by 90 degrees, so width and height swap
        val width = if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) pictureDescriptionItem.getHeight() else pictureDescriptionItem.getWidth()
        val height = if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) pictureDescriptionItem.getWidth() else pictureDescriptionItem.getHeight()
        if (pictureDescriptionItem.getLocalFilePath() == null) {
            val displayWidthPx = provider.context.getResources().getDisplayMetrics().widthPixels
            val displayHeightPx = provider.context.getResources().getDimensionPixelSize(R.dimen.search_ui_grid_result_header_height)
            // The link height keeps the aspect ratio. With a 1080 px display, width 3000 and
            // height 4000, it is 1080 / 3000 * 4000 = 1440; toInt truncates, and a width of 0
            // yields Int.MAX_VALUE.
            val descriptor = MediaImageDescriptor<Any>(face.getId(), provider.createLinkItem(face.getContentToken(), displayWidthPx, (displayWidthPx.toFloat() / width * height).toInt()).getPreviewLink(), provider.fileContentMapper)
            descriptor.setSelectable(true)
            // face.getCoordinates() must be non-null in both branches, or the !! throws.
            provider.imageManager.loadCenteredImageFromMediaImage(provider.context, descriptor, displayWidthPx, displayHeightPx, width, height, face.getCoordinates()!!, R.drawable.asset_thumbnail_placeholder, imageView)
        } else {
            provider.imageManager.loadCenteredImage(provider.context, File(pictureDescriptionItem.getLocalFilePath()), item.uri!!, width, height, face.getCoordinates()!!, R.drawable.asset_thumbnail_placeholder, imageView)
        }
    }
}
