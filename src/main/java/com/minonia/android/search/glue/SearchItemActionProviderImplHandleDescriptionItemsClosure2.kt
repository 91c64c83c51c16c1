/*
 * Deletes the selection, choosing a bundle by selection size. More than one item gives a delete
 * bundle typed from the first description item, exactly one gives an item bundle for descItems[0],
 * and none gives null, in which case callback gets 5 at once. Otherwise a progress task is stored
 * on transferManager and performed with the bundle. Its listener's isDone clears the task,
 * registers a sync-end callback, requests a sync and records a delete timestamp, so callback only
 * receives 5 after that sync ends.
 */
package com.minonia.android.search.glue

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.callback6.ResultCallback2 as ResultCallback
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem
import com.minonia.android.search.api.provider.SearchFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import transfer.BundleTask
import transfer.BundleTaskListener

/**
 * Deletes the given items and reports back through [callback] once the following repository sync has ended.
 */
internal class SearchItemActionProviderImplHandleDescriptionItemsClosure2(
    private val impl: SearchItemActionProviderImpl,
    private val items: List<SearchFile>,
    private val descItems: List<DescriptionItem>,
    private val activity: FragmentActivity,
    private val callback: ResultCallback<Int>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(impl) {
            val bundle: Bundle?

            val bundleBuilder = bundleBuilderProvider.get()
            // The count comes from items, but the bundles are built from descItems, so descItems
            // needs at least as many entries as items. For example, two items means
            // descItems.first() must exist.
            val descCount = items.size

            if (descCount > 1) {
                val first = descItems.first()
                // Only the first item decides the type, so a song followed by pictures still
                // yields "SONG".
                val dataType = if (first is SongDescriptionItem) "SONG" else "PICTURE"
                bundle = bundleBuilder.createDeleteBundle(descItems, dataType, false)
            } else if (items.isNotEmpty()) {
                bundle = bundleBuilder.createItemBundle(descItems[0], descItems[0].fileType, 1, false)
            } else {
                bundle = null
            }

            when (bundle) {
                null -> callback.onSuccess(5)
                else -> {
                    transferManager.task = progressTaskBuilder.create(activity)
                    transferManager.task.perform(
                        bundle,
                        object : BundleTaskListener {
                            override fun isDone(task: BundleTask): Boolean {
                                transferManager.task = null
                                log.d("SearchItemActionProviderImpl", "delete terminated, waiting end of reposync")
                                // The end-of-sync callback is created before requestSync2 is
                                // called below.
                                SearchItemActionProviderImpl.VaultSyncEndCallback(vaultSyncManager) {
                                    log.d("SearchItemActionProviderImpl", "end of reposync")
                                    // GlobalScope is used here, so the success report is not tied
                                    // to the scope passed to invoke and still runs if that scope
                                    // is cancelled.
                                    GlobalScope.launch(dispatcherProvider.ioContext) {
                                        callback.onSuccess(5)
                                    }
                                }
                                log.d("SearchItemActionProviderImpl", "ask for a reposync for deleted")
                                vaultSyncManager.requestSync2(null)
                                preferencesEndPoint.putLong(
                                    "data_change_type_delete_timestamp",
                                    System.currentTimeMillis(),
                                )
                                return true
                            }

                            // This listener never accepts tasks and ignores progress updates; only
                            // isDone does work.
                            override fun accepts(task: BundleTask): Boolean {
                                return false
                            }

                            override fun onTaskUpdated(
                                task: BundleTask,
                                position: Int,
                            ) {
                                // don't care
                            }
                        },
                    )
                }
            }
        }
    }
}
