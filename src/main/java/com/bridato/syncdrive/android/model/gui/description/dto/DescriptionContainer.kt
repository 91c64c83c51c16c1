/*
 * Holds one page of description items and its place inside a larger listing. startItem turns local
 * indices into global ones, while totalCount, the first and final flags and the prev/next links
 * describe the pages around it. The lookups scan resultList and return global positions or
 * POSITION_NONE. The reload flag and the last-access timestamp are plain mutable state that
 * callers set and read. Pages are ordered by comparing endItem alone.
 */
package com.bridato.syncdrive.android.model.gui.description.dto

import app.asset.ContentItem
import app.util2.ItemHelper
import java.io.Serializable

open class DescriptionContainer<T : AbstractDescriptionItem> : Serializable, Comparable<DescriptionContainer<T>?> {

    open var totalCount = 0
    open var startItem = 0
    open var endItem = 0
    open var prevLink: Serializable? = null
    open var nextLink: Serializable? = null
    open val isNull: Boolean
        get() = false
    open var isFromRamCache = false
    open var isFinalContainer = true
    open var isFirstContainer = true
    open var resultList: List<T>? = null
    private var needToReload = false
    open var uid = POSITION_NONE
    private var lastAccessTimeStamp = System.currentTimeMillis()

    /**
     * Matches entries by normalized folder path. The target's path from ItemHelper is compared
     * with each entry's stripped local file path for DescriptionItem entries, or with its stripped
     * UID otherwise. The first hit returns i + startItem, so index 3 with startItem 40 gives 43. A
     * null target path skips the loop, and resultList must be non-null when the loop runs.
     */
    open fun getFolderItemPosition(folderPath: ContentItem): Int {
        val stripFilePrefix = ItemHelper.getFolderPath(folderPath)
        if (stripFilePrefix != null) {
            for (i in resultList!!.indices) {
                var existingFolderPath = resultList!![i]
                var stripFilePrefix1 = (
                        if (existingFolderPath is DescriptionItem) ItemHelper.stripFilePrefix(existingFolderPath.getLocalFilePath()) else ItemHelper.stripFilePrefix(
                            existingFolderPath.getItemUid()
                        )
                        )
                if (stripFilePrefix1 != null && stripFilePrefix1 == stripFilePrefix) return i + startItem
            }
        }
        return POSITION_NONE
    }

    /**
     * Finds the item through equals via indexOf, so an equal but distinct instance also matches.
     * Unlike getRealItemsCount, this throws when resultList is null.
     */
    open fun getItemPosition(item: T): Int {
        val index = resultList!!.indexOf(item)
        return if (-1 != index) {
            index + startItem
        } else POSITION_NONE
    }

    open fun getRealItemsCount(): Int {
        return if (resultList == null) 0 else resultList!!.size
    }

    open fun getLastAccessTimeStamp(): Long {
        return lastAccessTimeStamp
    }

    open fun needsToReload(): Boolean {
        return needToReload
    }

    open fun setNeedToReload(needToReload: Boolean) {
        this.needToReload = needToReload
    }

    override fun toString(): String {
        if (resultList != null) {
            val buffer = StringBuilder().append("[start, end, total]: count {[")
            buffer.append(startItem).append(", ").append(endItem).append(", ")
                .append(totalCount).append("]: ")
                .append(resultList!!.size).append("}, needsReload: ")
                .append(needToReload)
            return buffer.toString()
        }
        return super.toString()
    }

    open fun updateLastAccessTimeStamp(timeStamp: Long) {
        lastAccessTimeStamp = timeStamp
    }

    /**
     * A null argument counts as equal, and pages with the same endItem compare equal even when
     * their start positions differ.
     */
    override fun compareTo(another: DescriptionContainer<T>?): Int {
        return if (another == null) {
            0
        } else if (endItem == another.endItem) {
            0
        } else if (endItem > another.endItem) 1 else -1
    }

    companion object {
        private const val serialVersionUID = 2196577104935005563L
        const val POSITION_NONE: Int = -1
    }
}
