/*
 * Moves items between repositories one at a time by copying each item and then deleting its
 * source. performMoveAcrossRepo snapshots the items and, on the pooled coroutine context, hands
 * the list to startCopy. startCopy packs the head item, a target repository name and source and
 * destination paths into a bundle, then starts a copy task with this object as its listener.
 * accepts reports copy success or a missing repository through the callback. isDone purges the
 * source, reports the deletion, drops the item and calls startCopy again, so the chain ends when
 * the list is empty or a delete fails.
 */
package com.minonia.android.features.privatefolder

import com.bridato.syncdrive.android.model.configuration.ApiConfigManager
import com.google.auto.factory.Provided
import com.bridato.syncdrive.android.model.ModelException
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.RepositoryInfo
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.DeleteQueryParameters
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import com.minonia.mobilecomponents.android.ixvavio.repo.Path
import app.dv.copy.DvSessionFactory as TaskFactory
import concurrency.ContextPool as ICoroutineContextPool
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import core.platform.helpers.android.bundle.BundleFactory
import app.dv.repo.DvFileService as RemoteFileManager
import app.dv.repo.RepositoryProvider as RepositoryManager
import transfer.BundleTask
import transfer.BundleTaskListener

@com.google.auto.factory.AutoFactory(allowSubclasses = true)
internal class CopyThenDeleteOperation(
    @com.google.auto.factory.Provided
    private val copyFileActionFactory: TaskFactory,
    @com.google.auto.factory.Provided
    private val remoteFileManager: RemoteFileManager,
    @com.google.auto.factory.Provided
    private val repositoryManager: RepositoryManager,
    @com.google.auto.factory.Provided private val log: Logger,
    @com.google.auto.factory.Provided private val bundleFactory: BundleFactory,
    @com.google.auto.factory.Provided
    private val apiConfigManager: ApiConfigManager,
    @com.google.auto.factory.Provided contextPool: ICoroutineContextPool,
    @Provided
    private val ixvaVioProvider: Provider<IxvaVio>,
    @Provided
    private val tokenProvider: Provider<String>
) : BundleTaskListener, CoroutineScope {

    /**
     * The launch in performMoveAcrossRepo runs on this pooled context; later startCopy calls made
     * from isDone run on whatever thread invokes the listener.
     */
    override val coroutineContext = contextPool.getContext()

    /**
     * Pending items, head first. performMoveAcrossRepo assigns an ArrayList here, and the casts in
     * performMoveAcrossRepo and isDone rely on that.
     */
    lateinit var descriptionItems: List<DescriptionItem>

    /**
     * Must be set before startCopy or any listener method runs, because reading an unset lateinit
     * property throws.
     */
    lateinit var copyThenDeleteCallback: CopyThenDeleteCallback

    fun performMoveAcrossRepo(listener: CopyThenDeleteCallback, items: List<DescriptionItem>) {
        // Copying into a new list keeps the caller's list unchanged while items are removed one by
        // one.
        this.descriptionItems = ArrayList()
        (descriptionItems as ArrayList<DescriptionItem>).addAll(items)
        this.copyThenDeleteCallback = listener
        launch {
            startCopy(descriptionItems)
        }
    }

    fun startCopy(currentDescriptionItems: List<DescriptionItem>) {
        if (currentDescriptionItems.isNotEmpty()) {
            val bundle = bundleFactory.createBundle()
            val temp = currentDescriptionItems[0]
            bundle.putSerializable(DESCRIPTION_ITEM, currentDescriptionItems[0])
            val tempBB: String = temp.repoName
            val srcTempBB: String = temp.singleDescriptionItemRepoPath
            // Items leaving the private repo go back to their original repo, all others go to the private repo
            val name: String =
                if (srcTempBB.indexOf(":") != -1) {
                    // Example: for an item in PRIVATE_REPO with source path "r:/Photos/a.jpg",
                    // split("/")[1] is "Photos", so the target is Photos if such a repository
                    // exists and the default repo otherwise. A source path without ":" always
                    // targets the default repo.
                    if (REPO_NAME_PRIVATE == tempBB) {
                        if (srcTempBB.indexOf("/") != -1) {
                            val repoName = srcTempBB.split("/")[1]
                            if (repositoryManager.getRepositories().repositoryList.none {
                                    it.name == repoName
                                }
                            ) {
                                apiConfigManager.defaultRepoName
                            } else {
                                repoName
                            }
                        } else {
                            apiConfigManager.defaultRepoName
                        }
                    } else {
                        REPO_NAME_PRIVATE
                    }
                } else {
                    apiConfigManager.defaultRepoName
                }
            bundle.putString(REPO_NAME, name)
            bundle.putString(SOURCE_PATH, srcTempBB)
            var destPath = ""
            // The destination stays empty when the source path has no ":". Example: leaving the
            // private repo, "r:/Photos/a.jpg" gives "/Photos/a.jpg", and if a repository named
            // Photos exists the leading segment is stripped to "/a.jpg". Entering it from repo
            // Main, "r:/docs/b.txt" becomes "/Main/docs/b.txt", keeping the source repo name as
            // the first folder.
            if (REPO_NAME_PRIVATE == tempBB) {
                if (srcTempBB.indexOf(":") != -1) {
                    val repoName = srcTempBB.split(":")[1]
                    if (repoName.indexOf("/") != -1) {
                        val privatePre = repoName.split("/")[1]
                        destPath = if (repositoryManager.getRepositories().repositoryList.none {
                                it.name == privatePre
                            }
                        ) {
                            repoName
                        } else {
                            repoName.substring(1)
                                .substring(repoName.substring(1).indexOf("/"))
                        }
                    }
                }
            } else {
                if (srcTempBB.indexOf(":") != -1) {
                    destPath = "/".plus(tempBB).plus(srcTempBB.split(":")[1])
                }
            }
            bundle.putString(DESTINATION_PATH, destPath)
            // A fresh task is created for each item, and passing this as the listener routes its
            // results to accepts and isDone below.
            val task = copyFileActionFactory.create(ixvaVioProvider, null, tokenProvider)
            task.canStart(bundle, this)
        } else {
            // Reached both for an initially empty list and after the last item has been deleted.
            copyThenDeleteCallback.onNoItems()
        }
    }

    override fun isDone(task: BundleTask?): Boolean {
        // Throws NullPointerException if the task or its bundle is null; it expects the bundle
        // built in startCopy, carrying the item and the target repository name.
        val bundle = task?.bundle!!
        val descriptionItem =
            bundle.getSerializable(DESCRIPTION_ITEM) as DescriptionItem
        val repositoryInfoSource = RepositoryInfo()
        repositoryInfoSource.repositoryName = descriptionItem.repoName
        val path = Path(descriptionItem.idPathFile)
        // The query sets purge and holds a single path, the item's idPathFile, so only this one
        // file is targeted.
        val deleteQueryParameters = DeleteQueryParameters().apply {
            setPurge(true)
            setListOfBranches(ArrayList<Path>().apply {
                add(path)
            })
        }
        val repoNameSrc = descriptionItem.repoName
        val repoNameDest = bundle.getString(
            REPO_NAME
        )!!
        try {
            remoteFileManager.deleteFile(
                repositoryInfoSource,
                deleteQueryParameters,
                descriptionItem.fileType
            )
        } catch (e: ModelException) {
            log.debug(
                TAG,
                "Could not delete $path: code=${e.code}, message=${e.message}"
            )
            // After reporting the error it returns true without calling startCopy, so the
            // remaining items are not processed.
            copyThenDeleteCallback.onDeleteError()
            return true
        }
        if (descriptionItem.thumbnailUrl != null) {
            copyThenDeleteCallback.onThumbnailReady(descriptionItem.thumbnailUrl)
        }
        copyThenDeleteCallback.onDeleted(
            repoNameSrc,
            repoNameDest,
            descriptionItem
        )
        // Removal matches by equals against the stored list. Dropping the head lets the next
        // startCopy take the following item, and an empty list ends the chain with onNoItems.
        if (descriptionItems.contains(descriptionItem)) {
            (descriptionItems as ArrayList<DescriptionItem>).remove(descriptionItem)
        }
        startCopy(descriptionItems)
        return true
    }

    /**
     * Progress updates are ignored.
     */
    override fun onTaskUpdated(task: BundleTask?, numerator: Int) { }

    /**
     * Reads the same bundle keys as startCopy, plus an error_no_repo flag. onRepoNotFound receives
     * the item's source repo and the target name; otherwise onCopyDone fires. It always returns
     * true.
     */
    override fun accepts(task: BundleTask?): Boolean {
        val bundle = task?.bundle!!
        if (bundle.containsKey("error_no_repo")) {
            val descriptionItem = bundle.getSerializable("description_item") as DescriptionItem
            copyThenDeleteCallback.onRepoNotFound(descriptionItem.repoName, bundle.getString("repo_name")!!)
        } else {
            copyThenDeleteCallback.onCopyDone()
        }
        return true
    }

    companion object {
        private const val TAG = "CopyThenDeleteOperation"
        private const val REPO_NAME_PRIVATE = "PRIVATE_REPO"
        private const val DESCRIPTION_ITEM = "description_item"
        private const val REPO_NAME = "repo_name"
        private const val SOURCE_PATH = "source_path"
        private const val DESTINATION_PATH = "destination_path"
    }
}
