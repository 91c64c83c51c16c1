/*
 * Callbacks for loading an image by URI, showing a music item's details, and reacting to dismiss
 * or close.
 */
package app.imageloader

import android.widget.ImageView
import music.model2.MusicItem

interface ImageCallbacks {
    fun setImage(imageview: ImageView, uri: String)

    fun showDetails(item: MusicItem)

    fun onDismiss()

    fun onClose()
}
