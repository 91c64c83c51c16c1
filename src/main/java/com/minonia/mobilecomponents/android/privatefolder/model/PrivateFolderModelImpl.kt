/*
 * Keeps a working list of selected items and, after an upload, the last captured image, and turns
 * each public operation into one repository call whose callback reports to a presentable. Every
 * operation first stores its presentable in a late-initialized field, which the move helpers then
 * read. The move operations clear the list on success; a failed move, or a move with an empty
 * list, clears it and refreshes the view. An upload builds an item from the image file and removes
 * the local file whatever the outcome, while the metadata sync result is delivered through a
 * coroutine on the I/O context.
 */
package com.minonia.mobilecomponents.android.privatefolder.model

import android.content.SharedPreferences
import app.capture.ImageContainer
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.android.util.Logger
import concurrency.ContextPool
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import presentation.PrivateFolderPresentable

/**
 * Implementation of the [PrivateFolderModel] interface.
 *
 * This class handles interactions with the private folder repository,
 * manages file items, and coordinates UI updates through the [PrivateFolderPresentable].
 *
 * @property log Logger instance for logging events within the class.
 * @property preferenceManager Manages app preferences like first-time access.
 * @property privateFolderRepository Repository interface for file operations in the private folder.
 * @property coroutineContextProvider Provider for coroutine contexts (default and I/O).
 */
class PrivateFolderModelImpl(
    private val log: Logger,
    private val preferenceManager: PreferenceManager2,
    private val privateFolderRepository: PrivateFolderRepository,
    private val coroutineContextProvider: ContextPool,
) : PrivateFolderModel, CoroutineScope {

    /**
     * These extension helpers sit in the companion object but run against a given instance, so
     * they can reach its private list and presentable.
     */
    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Clearing first means the moved items cannot be sent again by a later operation; the
         * presentable read here is the one stored by the move method that triggered this.
         */
        private fun PrivateFolderModelImpl.onMoveSuccess() {
            items.clear()
            privateFolderPresentable.onMoveSucceeded()
        }

        private fun PrivateFolderModelImpl.onMoveFailure() {
            resetAndRefresh()
        }
    }

    /**
     * Shared by move failures and by a move requested with nothing selected, so both leave the
     * list empty and redraw the view.
     */
    private fun resetAndRefresh() {
        items.clear()
        privateFolderPresentable.refreshView()
    }

    /**
     * Returns true only when an image has been stored, its file still exists and the delete call
     * succeeds; the log line is written before the delete, so it appears even when delete returns
     * false.
     */
    fun deleteImageFile(): Boolean {
        val imageFile = imageContainer?.file
        if (imageFile != null && imageFile.exists()) {
            log.i("PrivateFolderModelImpl", "image file deleted")
            return imageFile.delete()
        }
        return false
    }

    /**
     * The current selection that the delete and move operations act on, filled only through
     * addItems.
     */
    private var items = ArrayList<PrivateFolderItem>()
    private var imageContainer: ImageContainer? = null

    override fun clearItems() {
        items.clear()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Items are copied only when the list is empty, so with two items held, adding three leaves
     * two; call clearItems first to replace the selection.
     */
    override fun addItems(descriptionItemList: List<PrivateFolderItem>) {
        if (items.isEmpty()) {
            descriptionItemList.forEach { item ->
                items.add(item)
            }
        }
    }

    /**
     * Unlike the move operations, this passes the list even when empty and does not clear it on
     * success.
     */
    override fun deleteFilesFromCloud(privateFolderPresentable: PrivateFolderPresentable) {
        this.privateFolderPresentable = privateFolderPresentable

        privateFolderRepository.deleteFiles(items) { result ->
            result.onSuccess {
                privateFolderPresentable.onDeleteSuccess()
            }
            result.onFailure {
                privateFolderPresentable.onDeleteFailure()
            }
        }
    }

    override fun moveFilesBackToPublicRepo(privateFolderPresentable: PrivateFolderPresentable) {
        this.privateFolderPresentable = privateFolderPresentable
        if (items.isNotEmpty()) {
            privateFolderRepository.moveFilesToPublicRepo(items) { result ->
                result.onSuccess {
                    onMoveSuccess()
                }
                result.onFailure {
                    onMoveFailure()
                }
            }
        } else {
            resetAndRefresh()
        }
    }

    override fun uploadCapturedImage(imageContainer: ImageContainer, privateFolderPresentable: PrivateFolderPresentable) {
        this.privateFolderPresentable = privateFolderPresentable
        this.imageContainer = imageContainer

        // The identifier takes its default, the file's absolute path, and no repository name or
        // parent folder is set.
        val item = PrivateFolderItem(
            absolutePath = imageContainer.file.absolutePath,
            uri = imageContainer.fileUri,
            dateCreated = Date(imageContainer.file.lastModified()),
            name = imageContainer.file.name,
            size = imageContainer.file.length(),
            dataClassType = 32L,
            repoName = null,
            parentFolderPath = null,
        )

        // The result is reported to the stored field rather than the parameter, so a later
        // operation that replaces the field changes who receives it.
        privateFolderRepository.uploadImage(item) { result ->
            result.onSuccess {
                deleteImageFile()
                this.privateFolderPresentable.onUploadSuccess()
            }
            result.onFailure {
                // The local capture is removed whether or not the delete succeeds, and failure is
                // reported regardless.
                deleteImageFile()
                this.privateFolderPresentable.onUploadFailure()
            }
        }
    }

    /**
     * Returns true only while the preference still reports first access; apply() writes false to
     * general preferences in the background.
     */
    override fun clearFirstTimeAccess(): Boolean {
        if (preferenceManager.isPrivateFolderFirstTimeAccess) {
            val sharedPreferencesEditor: SharedPreferences.Editor = preferenceManager.generalPreferences.edit()
            sharedPreferencesEditor.putBoolean(
                "private_folder_first_time_access",
                false,
            )
            sharedPreferencesEditor.apply()
            return true
        }
        return false
    }

    override fun moveFilesToPrivateRepo(privateFolderPresentable: PrivateFolderPresentable) {
        this.privateFolderPresentable = privateFolderPresentable
        if (items.isNotEmpty()) {
            privateFolderRepository.moveFilesToPrivateRepo(items) { result ->
                result.onSuccess {
                    onMoveSuccess()
                }
                result.onFailure {
                    onMoveFailure()
                }
            }
        } else {
            resetAndRefresh()
        }
    }

    /**
     * Reading this before any operation has stored a presentable throws
     * UninitializedPropertyAccessException.
     */
    lateinit var privateFolderPresentable: PrivateFolderPresentable
    override val coroutineContext: CoroutineContext = coroutineContextProvider.defaultContext()

    override fun requestMetaDataSync(privateFolderPresentable: PrivateFolderPresentable) {
        log.d("PrivateFolderModelImpl", "requestMetaDataSync")

        this.privateFolderPresentable = privateFolderPresentable

        // Asks the repository to start the sync after a 3000 ms delay; the result is delivered
        // inside a coroutine launched on the I/O context, so the presentable is notified from
        // there.
        privateFolderRepository.scheduleMetaDataSync(3000L) { result ->
            launch(coroutineContextProvider.io()) {
                result.onSuccess {
                    privateFolderPresentable.onMetaDataSyncSuccess()
                }
                result.onFailure {
                    privateFolderPresentable.onMetaDataSyncFailure()
                }
            }
        }
    }
}
