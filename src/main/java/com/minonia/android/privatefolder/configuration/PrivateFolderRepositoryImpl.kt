/*
 * Implements PrivateFolderRepository by mapping PrivateFolderItem lists to DescriptionItems
 * through PrivateFolderMapper and handing them to the delete service, the upload action, a
 * cross-repository move operation or a vault sync requester. No operation returns a value; each
 * one reports through a (Result<Unit>) -> Unit callback. Deletion runs in a coroutine on the scope
 * built from ContextPool, so its callback fires on that context. The other operations reach the
 * callback through listener adapters. Each move also gives the listener wrapper a
 * PrivateFolderTaskRunnable, which repeats the same move with the same files and callback when it
 * runs.
 */
package com.minonia.android.privatefolder.configuration

import android.content.Context
import android.os.Bundle

import com.bridato.syncdrive.android.model.ModelException
import com.bridato.syncdrive.android.model.actions.UploadFileAction
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.RepositoryInfo
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.DeleteQueryParameters
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.android.features.privatefolder.CopyThenDeleteOperationFactory
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.repo.Path
import com.minonia.mobilecomponents.android.privatefolder.model.PrivateFolderItem
import com.minonia.mobilecomponents.android.privatefolder.model.PrivateFolderRepository
import app.clientsync.query.VaultSyncRequesterFactory
import app.upload.di.UploadActionFactory
import app.dv.repo.DvFileService
import app.ui.session.PrivateFolderMapper
import app.privatefolder.callbacks.ItemsVisibilityUpdateListenerWrapperFactory
import app.privatefolder.callbacks.ActionResultListenerAdapter
import app.privatefolder.callbacks.SyncCompletionListenerAdapter
import singleton.provider.AndroidClassesProvider
import concurrency.ContextPool

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PrivateFolderRepositoryImpl(
    private val context: Context,
    private val copyThenDeleteOperationFactory: CopyThenDeleteOperationFactory,
    private val itemsVisibilityUpdateListenerWrapperFactory: ItemsVisibilityUpdateListenerWrapperFactory,
    private val vaultSyncRequestFactory: VaultSyncRequesterFactory,
    private val uploadFileActionHelper: UploadActionFactory,
    private val remoteFileManager: DvFileService,
    private val privateFolderItemMapper: PrivateFolderMapper,
    private val log: Logger,
    coroutineContextProvider: ContextPool,
    private val androidClassesProvider: AndroidClassesProvider
) : PrivateFolderRepository {

    /**
     * All deletes share this one scope, whose context comes from ContextPool.
     */
    private val coroutineScope = CoroutineScope(coroutineContextProvider.getContext())

    /**
     * The action is created on the first upload and reused for every later upload.
     */
    private val uploadFileAction: UploadFileAction by lazy {
        uploadFileActionHelper.createDefaultAction(context)
    }

    override fun deleteFiles(files: List<PrivateFolderItem>, callback: (Result<Unit>) -> Unit) {
        val itemRepo = RepositoryInfo()
        // An empty list never reaches the service and goes straight to the failure branch.
        if (files.isNotEmpty()) {
            val itemsToPerformOn = files.map { privateFolderItemMapper.toDescriptionItem(it) }
            // The whole batch uses the first item's repoName and, at the delete call, its
            // fileType.
            itemRepo.repositoryName = itemsToPerformOn.first().repoName
            DeleteQueryParameters().apply {
                // Each item becomes a Path from its idPathFile, so three files give three branches
                // in one request.
                listOfBranches = itemsToPerformOn.map { Path(it.idPathFile) }
                isPurge = true
            }.let { requestParams ->
                coroutineScope.launch {
                    try {
                        remoteFileManager.deleteFile(itemRepo, requestParams, itemsToPerformOn.first().fileType)
                        callback(Result.success(Unit))
                    } catch (e: ModelException) {
                        log.error(
                            "PrivateFolderModelImpl",
                            "Could not delete: code=${e.code}, message=${e.message}",
                            e
                        )
                        callback(Result.failure(e))
                    }
                }
            }
        } else {
            // This failure is delivered synchronously, on the caller's thread.
            callback(Result.failure(Exception("No files to delete")))
        }
    }

    override fun uploadImage(
        file: PrivateFolderItem,
        callback: (Result<Unit>) -> Unit
    ) {
        // The single item goes into a container with a one-element resultList, and isManualUpload
        // is set on the mapped item before it is added.
        DescriptionContainer<DescriptionItem>().apply {
            resultList = arrayListOf(
                privateFolderItemMapper.toDescriptionItem(file).apply {
                    isManualUpload = true
                }
            )
        }.let { descriptionContainer ->
            uploadFileAction.perform2(
                Bundle().apply {
                    // The container travels in the Bundle as a Serializable under
                    // "description_container", next to flags for a one-touch, silent upload into
                    // the "PRIVATE_REPO" repository of type "HID".
                    putSerializable(
                        "description_container",
                        descriptionContainer
                    )
                    putBoolean("one_touch_upload", true)
                    putBoolean("silent_upload", true)
                    putString("repository_name", "PRIVATE_REPO")
                    putString("repository_type", "HID")
                },
                ActionResultListenerAdapter(callback)
            )
        }
    }

    override fun moveFilesToPublicRepo(files: List<PrivateFolderItem>, callback: (Result<Unit>) -> Unit) {
        // Each call gets a fresh operation from the factory, and the wrapper receives both the
        // callback and a runnable that repeats this same move.
        copyThenDeleteOperationFactory.create().performMoveAcrossRepo(
            itemsVisibilityUpdateListenerWrapperFactory.create(
                callback,
                PrivateFolderTaskRunnable(this, files, callback, MOVE_TO_PUBLIC)
            ),
            files.map { privateFolderItemMapper.toDescriptionItem(it) }
        )
    }

    override fun moveFilesToPrivateRepo(files: List<PrivateFolderItem>, callback: (Result<Unit>) -> Unit) {
        // This mirrors moveFilesToPublicRepo; only the runnable's operation code, MOVE_TO_PRIVATE,
        // differs.
        copyThenDeleteOperationFactory.create().performMoveAcrossRepo(
            itemsVisibilityUpdateListenerWrapperFactory.create(
                callback,
                PrivateFolderTaskRunnable(this, files, callback, MOVE_TO_PRIVATE)
            ),
            files.map { privateFolderItemMapper.toDescriptionItem(it) }
        )
    }

    override fun scheduleMetaDataSync(delay: Long, callback: (Result<Unit>) -> Unit) {
        // Each call creates a new requester, passes delay to it unchanged, wraps the callback as
        // its completion listener and starts the sync at once.
        vaultSyncRequestFactory.createVaultSyncRequester(SyncCompletionListenerAdapter(callback), delay).startSync()
    }

    companion object {
        // Operation codes understood by PrivateFolderTaskRunnable
        const val MOVE_TO_PUBLIC = 0
        const val MOVE_TO_PRIVATE = 1
    }
}
