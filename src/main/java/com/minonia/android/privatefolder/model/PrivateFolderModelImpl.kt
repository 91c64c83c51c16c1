/*
 * Acts as the model for the private folder screen: it keeps the user's current selection of
 * description items and turns it into remote deletes, moves between repositories and thumbnail
 * cache updates, and it uploads one captured image as a silent one-touch upload. Four entry points
 * store the presentable they are given, and every view update casts that stored field to
 * PrivateFolderView, so the field must be set before any callback reaches the view. Selection
 * enters only through setDescriptionItems and is dropped by clearSelection, resetItems,
 * reloadItems and clearDescriptionItems. Upload results come back through the ActionCallback and
 * SyncListener methods, which delete the local image file once the upload finishes or fails.
 */
package com.minonia.android.privatefolder.model

import android.os.Bundle

import com.bridato.syncdrive.android.model.ModelException
import com.bridato.syncdrive.android.model.util.Action
import com.bridato.syncdrive.android.model.actions.ActionCallback
import com.bridato.syncdrive.android.model.actions.UploadFileAction
import com.bridato.syncdrive.android.model.configuration.ApiConfigManager
import com.bridato.syncdrive.android.model.datalayer.api.remote.files.RemoteFileManager
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.UserRequest
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.DeleteQueryParameters
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesEndPoint
import com.bridato.syncdrive.android.model.thumbnails.ThumbnailCacheManagerImpl
import com.bridato.syncdrive.android.model.thumbnails.ThumbnailRequester
import com.bridato.syncdrive.android.model.util.AlarmSettings
import com.bridato.syncdrive.android.model.util.TypeRecognizationUtils
import com.bridato.syncdrive.android.model.util.sync.SyncListener
import com.bridato.syncdrive.android.model.util.sync.vault.VaultSyncRequestFactory
import com.minonia.mobilecomponents.android.ixvavio.repo.ContentType
import com.bridato.syncdrive.android.network.repo.Path
import com.bridato.syncdrive.android.ui.description.visitor.observer.RemoteDescriptionObserver
import com.minonia.android.features.privatefolder.CopyThenDeleteOperationFactory
import com.minonia.android.features.privatefolder.PrivateFolderFeature
import com.minonia.android.features.privatefolder.PrivateFolderInfo
import com.minonia.android.features.privatefolder.PrivateFolderSyncHelper
import presentation.PrivateFolderPresentable
import com.minonia.android.vault.presenter.PrivateFolderView
import app.capture.ImageContainer
import com.minonia.android.util.Logger
import javax.inject.Provider

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Serves as its own coroutine scope, action callback and sync listener, so the delete coroutine,
 * upload results and vault sync events all return to this one instance.
 */
class PrivateFolderModelImpl(private val log: Logger, private val copyThenDeleteOperationFactory: CopyThenDeleteOperationFactory, private val apiConfigManager: ApiConfigManager, private val typeRecognizationUtils: TypeRecognizationUtils, private val localFileDao: ThumbnailRequester, private val privateFolderLocalCacheDatabaseProvider: Provider<PrivateFolderInfo>, private val thumbnailCacheManagerProvider: Provider<ThumbnailCacheManagerImpl>, private val privateFolderSyncHelper: PrivateFolderSyncHelper, private val preferenceManager: AlarmSettings, private val remoteFileManager: RemoteFileManager, private val remoteDescriptionObserver: RemoteDescriptionObserver, private val preferencesEndPoint: PreferencesEndPoint) : PrivateFolderModel, PrivateFolderFeature, SyncListener, ActionCallback, CoroutineScope {

    /**
     * Must be set through setUploadFileAction before uploadImageFile runs, or the lateinit access
     * throws.
     */
    internal lateinit var uploadFileAction: UploadFileAction
    /**
     * Must be assigned from outside before startVaultSync, since nothing in this class sets it.
     */
    lateinit var vaultSyncRequestFactory: VaultSyncRequestFactory
    lateinit var privateFolderPresentable: PrivateFolderPresentable
    /**
     * Remembered by uploadImageFile so the upload callbacks can delete the same local file later;
     * null until the first upload.
     */
    private var imageContainer: ImageContainer? = null
    /**
     * List of item selected by the user
     */
    private val descriptionItems = ArrayList<DescriptionItem<*>>()

    /**
     * Default dispatcher, so the coroutine launched by deleteFilesFromCloud runs on a background
     * pool thread, and the view calls inside it run there too.
     */
    override val coroutineContext: CoroutineContext =Dispatchers.Default

    override fun reloadView() {
        (privateFolderPresentable as PrivateFolderView).reload()
    }

    override fun showErrorState() {
        (privateFolderPresentable as PrivateFolderView).showError()
    }

    override fun refreshView() {
        (privateFolderPresentable as PrivateFolderView).reload()
    }

    /**
     * Returns true only when an image was remembered, its file still exists and File.delete
     * succeeds; no image or a missing file gives false.
     */
    override fun deleteImageFile(): Boolean {
        val file = imageContainer?.getImageFile()
        return if (file != null && file.exists()) {
            log.i(TAG, "image file deleted")
            file.delete()
        } else {
            false
        }
    }

    /**
     * The view hears about the finished upload only when the local copy was actually removed, so a
     * repeated callback after the file is gone shows nothing.
     */
    fun onImageFileDeleted() {
        if (deleteImageFile()) {
            (privateFolderPresentable as PrivateFolderView).onImageUploaded()
        }
    }

    /**
     * Delete the user selected files from the cloud
     * and then refresh the view
     */
    override fun deleteFilesFromCloud(privateFolderPresentable: PrivateFolderPresentable) {
        // Stored before the empty check so later callbacks reach this presentable even when
        // nothing is deleted.
        this.privateFolderPresentable = privateFolderPresentable
        val userRequest = UserRequest()
        if (!descriptionItems.isEmpty()) {
            // The repo of the first selected item is used for the whole request.
            userRequest.setRepoName(descriptionItems[0].repoName)
            val deleteQueryParameters = DeleteQueryParameters()
            val paths = ArrayList<Path>()
            for (action in descriptionItems) {
                // Each selected item adds its idPathFile, so three selected items give three Path
                // entries in the branch list.
                paths.add(Path(action.idPathFile))
            }
            deleteQueryParameters.setPurge(true)
            deleteQueryParameters.setListOfBranches(paths)
            // The delete runs on this scope's coroutine context. The file type is read before
            // the coroutine starts, so clearing the selection afterwards does not affect it.
            val fileType = descriptionItems[0].fileType
            launch {
                    // On ModelException the view first gets onDeleteFailed; the refresh and the
                    // delete timestamp below then run in both cases.
                    try {
                        remoteFileManager.deleteFiles(userRequest, deleteQueryParameters, fileType)
                    } catch (e: ModelException) {
                        log.d(TAG, "Could not delete: code=" + e.code + ", message=" + e.message)
                        (privateFolderPresentable as PrivateFolderView).onDeleteFailed()
                    }
                    (privateFolderPresentable as PrivateFolderView).refreshItems(true, true)
                    // The key written here is one of the two data change keys that
                    // createAdapterArguments hands to the adapter.
                    saveDeleteTimestamp()

            }

        } else {
            (privateFolderPresentable as PrivateFolderView).onDeleteFailed()
        }
    }

    /**
     * Stores the current time in milliseconds; it runs after every remote delete attempt and from
     * reloadItems.
     */
    fun saveDeleteTimestamp() {
        preferencesEndPoint.putLong("data_change_type_delete_timestamp", System.currentTimeMillis())
    }

    /**
     * Start a vault sync request
     */
    override fun startVaultSync(privateFolderPresentable: PrivateFolderPresentable) {
        this.privateFolderPresentable = privateFolderPresentable
        // Passes this instance, a SyncListener, and 3000 to the factory, then executes the request
        // at once.
        vaultSyncRequestFactory.create(this, java.lang.Long.valueOf(3000)!!).execute()
    }

    /**
     * Upload the image file
     * @param imageContainer to be uploaded
     * @param privateFolderPresentable
     */
    override fun uploadImageFile(imageContainer: ImageContainer, privateFolderPresentable: PrivateFolderPresentable) {
        this.privateFolderPresentable = privateFolderPresentable
        this.imageContainer = imageContainer

        // Describes the captured file as one picture item: the id path is the image URI, the
        // creation date is the file's last-modified time, and the title is the file name taken
        // from the absolute path.
        val pictureDescriptionItem = PictureDescriptionItem()
        pictureDescriptionItem.setIdPathFile(imageContainer.getImageUri().toString())
        pictureDescriptionItem.setCreationDate(Date(imageContainer.getImageFile().lastModified()))
        pictureDescriptionItem.setFileName(imageContainer.getImageFile().name)
        pictureDescriptionItem.setContentType(ContentType(imageContainer.getImageFile().absolutePath, imageContainer.getImageFile().length()))
        pictureDescriptionItem.setTitle(Path.retrieveFileNameFromPath(imageContainer.getImageFile().absolutePath))
        pictureDescriptionItem.setLocalFilePath(imageContainer.getImageFile().absolutePath)
        val descriptionItemList = ArrayList<DescriptionItem<*>>()
        descriptionItemList.add(pictureDescriptionItem)
        descriptionItemList[0].setManualUpload(true)
        val descriptionContainer = DescriptionContainer<DescriptionItem<*>>()
        descriptionContainer.setResultList(descriptionItemList)
        // The extras carry the one-item container plus flags for a silent one-touch upload into
        // PRIVATE_REPO with type HID; this instance is the callback, so results arrive in
        // onActionComplete or onActionFailed.
        val extras = Bundle()
        extras.putSerializable("description_container", descriptionContainer)
        extras.putBoolean("one_touch_upload", true)
        extras.putBoolean("silent_upload", true)
        extras.putString("repository_name", "PRIVATE_REPO")
        extras.putString("repository_type", "HID")
        uploadFileAction.execute(extras, this)
    }

    /**
     * Move selected item from one repository to another
     * @param privateFolderPresentable
     *
     */
    override fun moveItems(privateFolderPresentable: PrivateFolderPresentable) {
        this.privateFolderPresentable = privateFolderPresentable
        if (!descriptionItems.isEmpty()) {
            // Source repo and path come from the first selected item and decide the destination
            // for the whole selection.
            val sourceRepo = descriptionItems[0].repoName
            val currentPath = descriptionItems[0].singleDescriptionItemRepoPath
            // A path containing ":" targets the private repo, any other the default repo
            var repoName = if (currentPath.indexOf(":") != -1) {
                "PRIVATE_REPO"
            } else {
                // Without ':' the destination is the default repo, whatever the source.
                apiConfigManager.defaultRepoName
            }
            // Items leaving the private repo go back to the repo named in their path
            if (sourceRepo == "PRIVATE_REPO" && currentPath.indexOf(":") != -1) {
                if (currentPath.indexOf("/") != -1) {
                    // For a path like a:/Music/x.jpg, split gives [a:, Music, x.jpg] and index 1
                    // picks Music; a name not in repoNames falls back to the default repo.
                    repoName = currentPath.split("/")[1]
                    if (!(apiConfigManager.repoNames as List<String>).contains(repoName)) {
                        //repoName different from ones present then assign default one
                        repoName = apiConfigManager.defaultRepoName
                    }
                } else {
                    // A path with ':' but no '/' has no segment to read, so the default repo is
                    // used.
                    repoName = apiConfigManager.defaultRepoName
                }
            }
            // Passes this instance as callback together with the selection list field itself.
            copyThenDeleteOperationFactory.create().execute(this, sourceRepo, repoName, descriptionItems)
        } else {
            (privateFolderPresentable as PrivateFolderView).resetSelection()
        }
    }

    override fun moveItemsToRepo(sourceRepoName: String, destRepoName: String) {
        // Unlike moveItems, the caller picks both repos, and the sync helper is told a move has
        // started.
        privateFolderSyncHelper.onMoveStarted()
        copyThenDeleteOperationFactory.create().execute(this, sourceRepoName, destRepoName, descriptionItems)
    }

    /**
     * Any completed action triggers deletion of the remembered image file; the result is false in
     * every case.
     */
    override fun onActionComplete(action: Action?): Boolean {
        onImageFileDeleted()
        return false
    }

    override fun setUploadFileAction(uploadFileAction: UploadFileAction) {
        this.uploadFileAction = uploadFileAction
    }

    /**
     * Count changes from the vault sync also try to delete the remembered image file; once it is
     * gone nothing happens.
     */
    override fun onCountChanged(count: Int) {
        onImageFileDeleted()
    }

    override fun onProgressUpdate(action: Action?, progress: Int) {}

    /**
     * The local image file is deleted even when the upload fails, before the view is told.
     */
    override fun onActionFailed(action: Action?): Boolean {
        deleteImageFile()
        (privateFolderPresentable as PrivateFolderView).onUploadFailed()
        return false
    }

    /**
     * Synchronized so two concurrent callers cannot both see an empty list; once filled, later
     * lists are ignored until a clearing method empties it.
     */
    @Synchronized
    override fun setDescriptionItems(descriptionItemList: List<*>) {
        if (descriptionItems.isEmpty()) {
            // The cast to ArrayList throws ClassCastException for a list of another class, and the
            // element type is not checked.
            descriptionItems.addAll(descriptionItemList as ArrayList<DescriptionItem<*>>)
        }
    }

    /**
     * Arguments for the private folder adapter; the two data change keys are the preference keys
     * for delete and upload timestamps, and saveDeleteTimestamp writes the first.
     */
    override fun createAdapterArguments(): Bundle {
        val bundle = Bundle()
        bundle.putString("adapter_type", "ALL")
        bundle.putBoolean("auto_init_data_on_create", true)
        bundle.putByte("adapter_view_mode", 0.toByte())
        bundle.putBoolean("show_header_view", false)
        bundle.putStringArray("data_change_type_key", arrayOf("data_change_type_delete_timestamp", "data_change_type_upload_timestamp"))
        bundle.putBoolean("private_folder", true)
        return bundle
    }

    override fun reloadItems() {
        // Drops the selection, refreshes and stamps a delete-type change, the same steps a remote
        // delete attempt ends with.
        descriptionItems.clear()
        (privateFolderPresentable as PrivateFolderView).refreshItems(true, true)
        saveDeleteTimestamp()
    }

    override fun isFirstTimeAccess(): Boolean {
        // A missing key defaults to true, so the first call returns true and stores false, and
        // later calls return false; apply updates memory at once and writes to disk
        // asynchronously.
        return if (preferenceManager.getSharedPreferences().getBoolean("private_folder_first_time_access", true) as Boolean) {
            val prefs = preferenceManager.getSharedPreferences()
            val editor = prefs.edit()
            editor.putBoolean("private_folder_first_time_access", false)
            editor.apply()
            true
        } else {
            false
        }
    }

    /**
     * Full class name, unlike TAG, which holds the simple name.
     */
    private val logTag: String
        get() = PrivateFolderModelImpl::class.java.name

    override fun clearSelection() {
        descriptionItems.clear()
        (privateFolderPresentable as PrivateFolderView).resetSelection()
    }

    /**
     * Update the thumbnail cache after items were moved:
     * the entry is dropped from the source repo's cache
     * and saved in the destination repo's cache.
     *
     * @param sourceRepoName
     * @param destRepoName
     * @param descriptionItem
     */
    override fun updateCacheAfterItemsMoved(sourceRepoName: String, destRepoName: String, descriptionItem: DescriptionItem<*>) {
        log.d(logTag, "Updating cache after items moved from " + sourceRepoName + " for item " + descriptionItem.fileName)
        // The configuration is reloaded before the cache requests are built.
        apiConfigManager.loadConfiguration()

            val destThumbnailRequester: ThumbnailRequester
            val srcThumbnailRequester: ThumbnailRequester
            // Only the source name picks the caches: from PRIVATE_REPO the entry goes from the
            // private folder cache to localFileDao, from any other repo the reverse, whatever
            // destRepoName says.
            if (sourceRepoName == "PRIVATE_REPO") {
                srcThumbnailRequester = privateFolderLocalCacheDatabaseProvider.get() as ThumbnailRequester
                destThumbnailRequester = localFileDao
            } else {
                srcThumbnailRequester = localFileDao
                destThumbnailRequester = privateFolderLocalCacheDatabaseProvider.get() as ThumbnailRequester
            }

            // Both requests share the item's uid, type from extension and local path; IGNORE goes
            // to the source requester, SAVE to the destination.
            val valueLoadRequest = ThumbnailCacheManagerImpl.ValueLoadRequest(descriptionItem.itemUid,
                    typeRecognizationUtils.getTypeFromExtension(descriptionItem.extension), ThumbnailCacheManagerImpl.ValueLoadRequest.ValueRequestMode.IGNORE, descriptionItem.localFilePath
                    , null, srcThumbnailRequester)
            // Provider.get is called for each request, so whether both submits reach the same
            // manager depends on the provider's scope.
            thumbnailCacheManagerProvider.get().submitRequest(valueLoadRequest)

            val valueLoadRequest2 = ThumbnailCacheManagerImpl.ValueLoadRequest(descriptionItem.itemUid,
                    typeRecognizationUtils.getTypeFromExtension(descriptionItem.extension), ThumbnailCacheManagerImpl.ValueLoadRequest.ValueRequestMode.SAVE, descriptionItem.localFilePath
                    , null, destThumbnailRequester)
            thumbnailCacheManagerProvider.get().submitRequest(valueLoadRequest2)
    }

    /**
     * Same effect as clearSelection.
     */
    override fun resetItems() {
        descriptionItems.clear()
        (privateFolderPresentable as PrivateFolderView).resetSelection()
    }

    /**
     * Returns the selection list field itself, so callers see and can change the live selection.
     */
    fun getDescriptionItems(): ArrayList<DescriptionItem<*>> {
        return descriptionItems
    }

    fun getLog(): Logger {
        return log
    }

    override fun clearDescriptionItems() {
        descriptionItems.clear()
    }

    fun getRemoteFileManager(): RemoteFileManager {
        return remoteFileManager
    }

    override fun loadThumbnail(thumbnailUrl: String) {
        remoteDescriptionObserver.loadThumbnail(thumbnailUrl)
    }

    companion object {

        /**
         * Simple class name used as the log tag outside updateCacheAfterItemsMoved.
         */
        val TAG = PrivateFolderModelImpl::class.java.simpleName
    }
}
