/*
 * Shows a fallback image resource in the view after a thumbnail error, run as a suspending block.
 */
package com.minonia.android.search.glue

import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope

internal class SearchUiThumbnailsProviderImplHandleErrorClosure(
    private val defaultPicture: Int,
    private val imageView: ImageView?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Zero means no placeholder was given, so the view is left unchanged; a null view is
        // skipped too.
        if (defaultPicture != 0) {
            imageView?.setImageResource(defaultPicture)
        }
    }
}
