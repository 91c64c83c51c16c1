/*
 * Defines an indexed source of content items with a count, identifier lookup and load callback.
 */
package app.asset

import kotlin.jvm.functions.Function2 as TwoArgFunction
interface ContentSource {
    val count: Int

    fun resolveIdentifier(item: ContentItem): Any?

    fun setOnLoadedCallback(callback: (Boolean, Throwable?) -> Unit)

    fun getItem(index: Int): ContentItem?
}
