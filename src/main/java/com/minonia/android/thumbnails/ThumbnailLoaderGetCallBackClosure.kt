/*
 * Applies a finished thumbnail load to an ImageView, showing the bitmap or, on failure, the
 * placeholder resource.
 */
package com.minonia.android.thumbnails

import android.graphics.Bitmap
import android.widget.ImageView

internal class ThumbnailLoaderGetCallBackClosure(private val loader: ThumbnailLoader,
                                private val imageView: ImageView,
                                private val placeHolder: Int) : (Bitmap?, Throwable?) -> Unit {

    override fun invoke(bmp: Bitmap?, t: Throwable?) {
        // When the loader is no longer active the view is left untouched, so a late completion
        // changes nothing.
        if (loader.isActive()) {
            if (bmp != null) {
                loader.log.d("d", "Thumbnail bitmap loaded successfully")
                imageView.setImageBitmap(bmp)
            } else {
                loader.log.e("d", "error of completion ", t)
                imageView.setImageResource(placeHolder)
            }
        }
    }
}
