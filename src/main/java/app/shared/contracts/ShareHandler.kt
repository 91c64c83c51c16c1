/*
 * Describes the operations behind sharing tagged items. It holds the current consumer, reports
 * whether anything is held, lists headers through a callback and saves items. It also loads a
 * preview image, checks and requests a runtime permission, and builds share or app intents.
 */
package app.shared.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import app.callback6.ResultCallback2 as ResultCallback
import app.tagging.api.TaggingHeader
import app.tagging.api.TaggingSource
import app.tagging.api.TaggingSourceConsumer

interface ShareHandler {
    fun setItem(item: TaggingSourceConsumer)

    fun isEmpty(): Boolean

    fun showItems(callback: ResultCallback<TaggingHeader>, taggingHeader: TaggingHeader)

    fun saveItem(consumer: TaggingSourceConsumer, source: TaggingSource)

    fun loadImage(imageView: ImageView)

    fun requestPermission(context: Activity, requestCode: Int)

    fun hasPermission(): Boolean

    /**
     * The share intent comes back paired with a Boolean flag.
     */
    fun buildShareIntent(context: Context, hash: String?, fileType: String, type: Byte): Pair<Intent,Boolean>
    fun createAppIntent(context: Context): Intent
}
