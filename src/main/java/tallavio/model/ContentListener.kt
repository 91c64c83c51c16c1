package tallavio.model

import app.asset.ContentItem
import app.callbacks4.ResultCallback2

/**
 * Prepares the picture of a content item for the puzzle and reports back through the callback.
 */
interface ContentListener {
    fun onResult(contentItem: ContentItem?, onCompletion: ResultCallback2)
}
