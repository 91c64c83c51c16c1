package app.device

import app.asset.ContentItem
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.local.LocalDocumentsHandler
import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager
import com.minonia.mobilecomponents.android.ixvavio.repo.Path
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailLocalFileDao

/**
 * Local-file lookups for the thumbnail manager, plus hooks that let callers filter content and
 * description items against what is on the device.
 */
interface LocalFileDao : ThumbnailLocalFileDao {
    fun attachLocalManager(localMediaManager: LocalMediaManager, localDocumentsHandler: LocalDocumentsHandler)
    fun reset()
    /**
     * Returns null when no path can be built for the given media type and checksum.
     */
    fun createPath(mediaType: String, checkSum: String, original: Boolean): Path?
    fun filterItems(items: List<ContentItem>): List<ContentItem>
    fun isSupported(descriptionItem: DescriptionItem): Boolean
    fun toDescriptionItems(items: List<DescriptionItem>): List<DescriptionItem>
}
