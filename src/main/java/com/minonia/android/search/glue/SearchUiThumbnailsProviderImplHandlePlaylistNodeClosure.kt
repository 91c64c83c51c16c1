/*
 * Loads a thumbnail for a playlist search result from its last item's content token, run as a
 * suspending block in a coroutine scope. A fresh DescriptionItem carries that token, plus the
 * playlist uid for LanlaLin files, into the provider's thumbnail loader. Nothing loads when the
 * playlist is empty or the last item has no token.
 */
package com.minonia.android.search.glue

import android.widget.ImageView
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.android.quaroza.ShareItemType
import com.minonia.android.search.api.provider.SearchFile
import com.minonia.android.search.enhanced.api.model.LanlaLinItem
import com.minonia.salt.Thumbnail
import kotlinx.coroutines.CoroutineScope
import sync.model.PlaylistResult

internal class SearchUiThumbnailsProviderImplHandlePlaylistNodeClosure(
    private val playlistNode: PlaylistResult,
    private val provider: SearchUiThumbnailsProviderImpl,
    private val imageView: ImageView,
    private val file: SearchFile
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(playlistNode.items) {
            if (isNotEmpty()) {
                // The last item supplies the cover: for items a, b, c the token of c is used.
                val contentToken = last().contentToken
                if (contentToken != null) {
                    provider.log.d(
                        "SearchUiThumbnailsProviderImpl",
                        "handlePlaylistNode(%s, %s), contentToken found %s",
                        ShareItemType.file,
                        imageView,
                        contentToken
                    )
                    with(DescriptionItem()) {
                        this.contentToken = contentToken
                        // Only LanlaLin items carry a playlist uid; other files send the token
                        // alone, and a null uid adds nothing.
                        if (file is LanlaLinItem) {
                            file.playlistUid?.let { uid ->
                                provider.addUidAttribute(this, uid)
                            }
                        }
                        // Same square gridSize request and view-bound callback as the other
                        // thumbnail loads.
                        provider.thumbnailLoader.loadBitmapForItem(
                            this,
                            Thumbnail(provider.gridSize, provider.gridSize),
                            provider.getCallBack(imageView, file.getId())
                        )
                    }
                }
            }
        }
    }
}
