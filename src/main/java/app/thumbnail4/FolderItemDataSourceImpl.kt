/*
 * Presents a fixed list of content items as a ContentSource, serving items by index and the count
 * straight from the list. At construction, each DescriptionItem in the list has its URI set to its
 * transcoded path. It also gets four attributes appended: file path id, size, backup flag and
 * manual upload flag.
 */
package app.thumbnail4

import app.asset.AssetAttribute
import app.asset.ContentItem
import app.asset.ContentSource
import kotlin.jvm.functions.Function2 as TwoArgFunction
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.android.util.Logger

class FolderItemDataSourceImpl(private var folderItemList: List<ContentItem>, private val log: Logger) : ContentSource {

    private val logTag: String = FolderItemDataSourceImpl::class.java.simpleName

    /**
     * The items are changed in place, so the caller's objects see the new URI and attributes.
     * Items of other types pass through unchanged.
     */
    init {
        val iterator = folderItemList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next is DescriptionItem) {
                next.setUri(next.transcodedPath)
                val linkedList = java.util.ArrayList<AssetAttribute>()
                // Existing attributes are copied first, so the four new ones land after them.
                // Running this on the same item twice would append duplicates.
                linkedList.addAll(next.attributes)
                val assetAttribute = AssetAttribute().apply {
                    name = "idPathFile"
                    value = next.filePathId
                }
                linkedList.add(assetAttribute)
                val assetAttribute2 = AssetAttribute().apply {
                    name = "contentFileSize"
                    value = next.fileSize
                }
                linkedList.add(assetAttribute2)
                val assetAttribute3 = AssetAttribute().apply {
                    name = "isBackup"
                    value = next.isBackedUp
                }
                linkedList.add(assetAttribute3)
                val assetAttribute4 = AssetAttribute().apply {
                    name = "is_manual_upload"
                    value = next.isManualUpload
                }
                linkedList.add(assetAttribute4)
                next.setAttributes(linkedList)
            }
        }

    }

    /**
     * Throws IndexOutOfBoundsException for any idx outside 0 until count.
     */
    override fun getItem(idx: Int): ContentItem = folderItemList[idx]

    override val count: Int get() {
        return folderItemList.size
    }

    override fun resolveIdentifier(folderItem: ContentItem): Any? {
        log.debug(logTag, "FolderItem = $folderItem")
        return folderItem.identifier
    }

    override fun setOnLoadedCallback(completion: (Boolean, Throwable?) -> Unit) {
        log.debug(logTag, "request()")
    }
}
