/*
 * Serves the LatestMediaStore values from configuration and storage. The id is the external root
 * path read for read-only access, the name is the configured storage root, and the types are the
 * document extensions. New media is passed on to the new-folder handler.
 */
package app.sync

import app.assets.LatestMediaStore
import app.config4.ConfigManager
import com.bridato.syncdrive.android.model.util.sync.BackupController
import com.bridato.syncdrive.android.model.util.sync.SyncState
import com.bridato.syncdrive.android.model.util.DataStorage
import com.minonia.android.features.refinepaths.MediaNewFolderHandler
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.assetscanner.loader.LatestMediaLoader
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler

class SyncSettingsAdapter(
    private val log: Logger,
    private val apiConfigManager: ConfigManager,
    syncState: SyncState,
    private val dataStorage: DataStorage,
    syncUtils: BackupController,
    private val mediaNewFolderHandler: MediaNewFolderHandler

) :
    LatestMediaStore {

    override fun setLatestMedia(media: LatestMediaLoader.MediaType, path: String) {
        mediaNewFolderHandler.handleNewFolderInsert(media, path)
    }

    override val latestMediaId: String
        get() = dataStorage.getExternalRootPath(HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS)

    override val supportedTypes: Array<String>
        get() = apiConfigManager.getDocumentExtensions2().orEmpty().filterNotNull().toTypedArray()

    /**
     * A null root path yields an empty name instead of null.
     */
    override val latestMediaName: String
        get() = apiConfigManager.getStorageRootPath().orEmpty()
}
