/*
 * Receives a loaded thumbnail bitmap together with its story item and position.
 */
package app.stories.callbacks

import android.graphics.Bitmap
import com.minonia.android.features.stories.model.StoryDescriptionItem

interface StoryThumbnailCallback {

    fun onThumbnailLoaded(position: Int, item: StoryDescriptionItem, bitmap: Bitmap)
}
