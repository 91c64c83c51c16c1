/*
 * Holds the items picked for sharing, the query they came from and optional tags, and serves the
 * ShareModel count and last item from them. updateDescriptionItems replaces the item list and the
 * query together. It must run before queryDto is read, because the lateinit property throws until
 * it is set. The presenters read items, queryDto and tags back through a cast to report what was
 * shared.
 */
package com.minonia.android.share.sdk.model

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.FolderDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.minonia.android.util.Logger

class ShareModelImpl(private val log: Logger) : ShareModel {

    companion object {
        private const val TAG = "g"
    }

    /**
     * Filled only by updateDescriptionItems, so null entries and folders never appear here.
     */
    val items = ArrayList<DescriptionItem>()
    lateinit var queryDto: ListQueryDto

    private var _tags: List<String>? = null
    val tags: List<String>? get() = _tags

    /**
     * A group adds its element count and any other item adds one. For example, a group of 3 plus
     * one file gives 3 + 1 = 4, and an empty list gives 0.
     */
    override val numberOfItems: Int
        get() {
            log.d(TAG, "getNumberOfItems")
            var numberOfItems = 0
            for (item in items) {
                // a group counts with all of its elements
                if (item is GroupDescriptionItem) {
                    numberOfItems += item.numberOfElements
                } else {
                    numberOfItems++
                }
            }
            return numberOfItems
        }

    /**
     * Last entry in insertion order, or null when the list is empty.
     */
    override val lastItem: DescriptionItem?
        get() {
            if (items.size > 0) {
                return items[items.size - 1]
            }
            return null
        }

    @Synchronized
    fun updateDescriptionItems(descriptionItemList: List<*>, queryDto: ListQueryDto) {
        log.d(TAG, "updateDescriptionItems")
        // Cleared first so each call replaces the previous selection instead of appending to it.
        items.clear()
        for (item in descriptionItemList) {
            // Nulls and folders are dropped. Any other element is cast, so a list holding a
            // non-DescriptionItem throws ClassCastException.
            if (item != null && !(item is FolderDescriptionItem)) {
                items.add(item as DescriptionItem)
            }
        }
        this.queryDto = queryDto
    }

    @Synchronized
    fun setTags(tags: List<String>?) {
        _tags = tags
    }
}
