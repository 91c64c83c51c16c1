/*
 * Error handler for face center thumbnail requests that passes the throwable to the provider's
 * handleError with the asset placeholder drawable as fallback.
 */
package com.minonia.android.search.glue

import android.widget.ImageView
import com.minonia.syncdrive.btcloud.R

internal class SearchUiThumbnailsProviderImplRequestFaceCenterThumbnailClosure2(
    private val provider: SearchUiThumbnailsProviderImpl,
    private val imageView: ImageView
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        provider.handleError(throwable, imageView, R.drawable.asset_thumbnail_placeholder)
    }
}
