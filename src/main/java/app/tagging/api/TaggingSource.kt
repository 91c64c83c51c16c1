/*
 * Describes a tagging category by its display resources and subtitle, manages consumers, and
 * delivers its header through a callback.
 */
package app.tagging.api

import app.callback6.ResultCallback2 as ResultCallback

interface TaggingSource {

    fun getTitleResId(): Int

    fun getIconResId(): Int

    fun getSubtitle(): String

    fun getEmptyImageResId(): Int

    fun addListener(listener: TaggingSourceConsumer)

    fun removeListener(listener: TaggingSourceConsumer)

    fun loadPeople(callback: ResultCallback<TaggingHeader>)

}
