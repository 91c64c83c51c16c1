/*
 * Declares an image-loading contract keyed by TaggingHeader: an availability check, a load
 * reporting through ResultCallback2, ImageView binding and activity display.
 */
package callbacks

import android.app.Activity
import android.widget.ImageView
import app.callback6.ResultCallback2
import app.tagging.api.TaggingHeader

interface ImageLoader {
    fun isAvailable(): Boolean
    fun loadBitmapAsync(callback: ResultCallback2<TaggingHeader>, taggingHeader: TaggingHeader)
    fun loadImage(taggingHeader: TaggingHeader, imageView: ImageView)
    fun showInActivity(taggingHeader: TaggingHeader?, _activity: Activity)
}
