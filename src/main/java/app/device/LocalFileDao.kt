/*
 * Extends ThumbnailLocalFileDao with a hook that attaches the local managers, a reset, a path
 * lookup keyed by media type and checksum, and operations over ContentItem and DescriptionItem
 * lists. In MediaStoreSource the list methods return their input unchanged.
 */
package app.device

import app.asset.ContentItem
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.local.LocalDocumentsHandler
import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager
import com.minonia.mobilecomponents.android.ixvavio.repo.Path
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailLocalFileDao

interface LocalFileDao : ThumbnailLocalFileDao {
    fun attachLocalManager(localMediaManager: LocalMediaManager, localDocumentsHandler: LocalDocumentsHandler)
    fun reset()
    /**
     * An empty Path (no path) when nothing is stored for the given media type and checksum.
     */
    fun getFilePath(mediaType: String, checkSum: String, original: Boolean): Path
    fun filterLocalItems(items: List<ContentItem>): List<ContentItem>
    fun isStoredLocally(descriptionItem: DescriptionItem): Boolean
    fun markLocalItems(items: List<DescriptionItem>): List<DescriptionItem>
}
