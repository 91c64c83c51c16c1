/*
 * Turns the steps of a copy-then-delete move into results for a caller-supplied listener. On
 * deletion it sends the thumbnail cache two requests for the same item: IGNORE against one store
 * and SAVE against the other, with the pairing chosen by source repository. A delete error and a
 * finished copy are both reported as failures. An empty item set is reported as success and
 * timestamped. A missing repository leads to creating the private repository and running a caller
 * runnable.
 */
package app.privatefolder.callbacks

import app.config.PreferenceStore
import app.config4.ConfigManager
import app.device.LocalFileDao
import kotlin.Function1 as OneArgFunction
import app.gallery.AlbumCache
import app.elvotix.PrivateRepositoryHelper
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.util.FileUtils as MediaTypeClassifier
import com.minonia.android.features.privatefolder.CopyThenDeleteCallback
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl.ValueLoadRequest
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl.ValueLoadRequest.ValueRequestMode

@AutoFactory
class PrivateFolderItemsHandler(
    private val itemsVisibilityUpdateListener: OneArgFunction<in Result<Unit>, Unit>,
    private val runOnFailedWithNoRepoFound: Runnable,
    @Provided private val privateFolderSyncHelper: PrivateRepositoryHelper,
    @Provided private val apiConfigManager: ConfigManager,
    @Provided private val remoteDescriptionObserver: AlbumCache,
    @Provided private val preferencesEndPoint: PreferenceStore,
    @Provided private val privateFolderLocalCacheDatabaseProvider: PrivateFolderSyncTask,
    @Provided private val typeRecognizationUtils: MediaTypeClassifier,
    @Provided private val localFileDao: LocalFileDao,
    @Provided private val thumbnailCacheManager: ThumbnailCacheManager
) : CopyThenDeleteCallback {

    override fun onDeleted(sourceRepoName: String, destRepoName: String, descriptionItem: DescriptionItem) {
        // Leaving the private repo means the private cache store gets IGNORE and localFileDao gets
        // SAVE. Any other source swaps the two stores.
        if (sourceRepoName == ConfigManager.PRIVATE_REPO) {
            thumbnailCacheManager.loadThumbnail(createIgnoreLoadRequest(descriptionItem, privateFolderLocalCacheDatabaseProvider))
            thumbnailCacheManager.loadThumbnail(createSaveLoadRequest(descriptionItem, localFileDao))
        } else {
            thumbnailCacheManager.loadThumbnail(createIgnoreLoadRequest(descriptionItem, localFileDao))
            thumbnailCacheManager.loadThumbnail(createSaveLoadRequest(descriptionItem, privateFolderLocalCacheDatabaseProvider))
        }
    }

    override fun onDeleteError() {
        itemsVisibilityUpdateListener(Result.failure(Exception()))
    }

    override fun onCopyDone() {
        itemsVisibilityUpdateListener(Result.failure(Exception()))
    }

    /**
     * Success is reported before the current time is stored under the delete-timestamp preference
     * key.
     */
    override fun onNoItems() {
        itemsVisibilityUpdateListener(Result.success(Unit))
        preferencesEndPoint.putLong(
            "data_change_type_delete_timestamp",
            System.currentTimeMillis()
        )
    }

    /**
     * The private repository is created whichever names were missing, and only then is the
     * caller's runnable run.
     */
    override fun onRepoNotFound(sourceRepoName: String, destRepoName: String) {
        privateFolderSyncHelper.createPrivateRepository(ConfigManager.PRIVATE_REPO)
        runOnFailedWithNoRepoFound.run()
    }

    /**
     * A ready thumbnail drops its URL from the album cache.
     */
    override fun onThumbnailReady(thumbnailUrl: String) {
        remoteDescriptionObserver.removeByUrl(thumbnailUrl)
    }

    /**
     * The request is keyed by the item uid, with the value type derived from the file extension.
     * The localFileDao parameter shadows the field, so the store passed by the caller is the one
     * used.
     */
    fun createIgnoreLoadRequest(
        item: DescriptionItem,
        localFileDao: LocalFileDao
    ): ValueLoadRequest = ValueLoadRequest(
        item.itemUid, typeRecognizationUtils.getThumbnailValueType(item.extension),
        ValueRequestMode.IGNORE, item.localFilePath, item.size,
        null, localFileDao
    )

    /**
     * Identical to createIgnoreLoadRequest except for SAVE mode.
     */
    fun createSaveLoadRequest(
        item: DescriptionItem,
        localFileDao: LocalFileDao
    ): ValueLoadRequest = ValueLoadRequest(
        item.itemUid, typeRecognizationUtils.getThumbnailValueType(item.extension),
        ValueRequestMode.SAVE, item.localFilePath, item.size,
        null, localFileDao
    )
}
