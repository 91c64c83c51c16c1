/*
 * Loads a whole-file thumbnail of a search result into an ImageView at the given width and height.
 * With no local file it sets the item's content token and uid attribute, then loads through the
 * thumbnail loader; the provider's callback checks the view tag against the file id. With a local
 * file it loads straight from disk through the image manager.
 */
package com.minonia.android.search.glue

import android.widget.ImageView
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.MediaImageDescriptor
import com.minonia.android.search.api.provider.SearchFile
import com.minonia.salt.Thumbnail
import com.minonia.syncdrive.btcloud.R
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class SearchUiThumbnailsProviderImplHandleDescriptionItemClosure2(
    private val item: DescriptionItem,
    private val file: SearchFile,
    private val provider: SearchUiThumbnailsProviderImpl,
    private val width: Int,
    private val height: Int,
    private val imageView: ImageView
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (item.getLocalFilePath() == null) {
            MediaImageDescriptor<Any>(file.getId(), provider.createLinkItem(file.getContentToken(), width, height).getThumbnailLink(), provider.fileContentMapper).setSelectable(true)
            item.contentToken = file.getContentToken()
            provider.addUidAttribute(item, file.getId())
            provider.thumbnailLoader.loadBitmapForItem(item, Thumbnail(height, width), provider.getCallBack(imageView, file.getId()))
        } else {
            provider.log.d("SearchUiThumbnailsProviderImpl", "loading local image - Uri: %s", item.uri)
            // The item's uri must be non-null here, or the !! throws.
            provider.imageManager.loadImage(provider.context, File(item.getLocalFilePath()), item.uri!!, width, height, R.drawable.asset_thumbnail_placeholder, imageView)
        }
    }
}
