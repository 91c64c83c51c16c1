/*
 * Loads a thumbnail for an id and content token into an ImageView.
 */
package app.tagging.header

import android.graphics.Rect
import android.widget.ImageView

interface ThumbnailLoader {

    fun loadThumbnail(id: String, contentToken: String, coordinates: Rect?, view: ImageView)

}
