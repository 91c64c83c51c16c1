package app.search.actions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import app.callback6.ResultCallback2 as ResultCallback
import app.tagging.api.TaggingHeader
import app.tagging.api.TaggingSource
import app.tagging.api.TaggingSourceConsumer

/**
 * Actions to apply on a selected search item.
 */
public interface SearchItemActions {

    /**
     * Callers pass the consumer that receives the item's tagging data; the other members act on
     * that same item.
     */
    public fun setupItem(consumer: TaggingSourceConsumer)
    public fun isEmpty(): Boolean
    public fun loadThumbnail(imageView: ImageView)
    /**
     * Loads the album behind the given header and hands it to the callback.
     */
    public fun loadData(resultCallback: ResultCallback<TaggingHeader>, header: TaggingHeader)
    public fun showOptions(consumer: TaggingSourceConsumer, source: TaggingSource)
    public fun openItem(activity: Activity, mimeType: String )
    public fun createShareIntent(context: Context): Intent
}
