/*
 * Callback for a thumbnail load that puts the loaded bitmap into the captured ImageView; a failed
 * load, which gives a null bitmap and a throwable, does nothing.
 */
package com.minonia.android.search.glue

import android.graphics.Bitmap
import android.widget.ImageView
import app.ui.thumbnail.isPlaceholderTagMatching

internal class SearchUiThumbnailsProviderImplGetCallBackClosure(
    private val imageView: ImageView,
    private val tag: String,
    private val provider: SearchUiThumbnailsProviderImpl
): Function2<Bitmap?, Throwable?, Unit> {
    override fun invoke(bitmap: Bitmap?, throwable: Throwable?) {
        // Drops the bitmap when the view's placeholder tag no longer matches the tag captured
        // here.
        if (bitmap != null && imageView.isPlaceholderTagMatching(tag)) {
            provider.log.d("SearchUiThumbnailsProviderImpl", "Thumbnail bitmap loaded successfully")
            imageView.setImageBitmap(bitmap)
        }
    }
}
