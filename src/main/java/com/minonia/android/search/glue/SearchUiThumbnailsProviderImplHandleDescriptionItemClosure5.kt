/*
 * Reloads the thumbnail for a description item into an image view, run as a suspending block in a
 * coroutine scope. Loader, grid size and callback all come from the provider, so the request is a
 * square of gridSize by gridSize.
 */
package com.minonia.android.search.glue

import android.widget.ImageView
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.android.search.api.provider.SearchFile
import com.minonia.salt.Thumbnail
import kotlinx.coroutines.CoroutineScope

internal class SearchUiThumbnailsProviderImplHandleDescriptionItemClosure5(
    private val item: DescriptionItem,
    private val provider: SearchUiThumbnailsProviderImpl,
    private val imageView: ImageView,
    private val file: SearchFile
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Drop the local path so the thumbnail is requested again
        item.localFilePath = null
        // The callback is built from the target image view and the file id, so the result is
        // delivered for that view and file.
        provider.thumbnailLoader.loadBitmapForItem(
            item,
            Thumbnail(provider.gridSize, provider.gridSize),
            provider.getCallBack(imageView, file.getId())
        )
    }
}
