/*
 * Looks up vault rows by checksum and maps them into picture description items. Results are
 * delivered through callbacks, not return values. Both lookups launch on GlobalScope with the
 * ContextPool's coroutine context and return the Job, so callbacks run on that context. The single
 * lookup uses only the first row. The batch lookup maps every row and then reorders the results by
 * the requested checksums through matchDescriptionItems. Cancellation is checked with isActive
 * before any reading starts, and a job cancelled by then calls neither callback.
 */
package com.bridato.syncdrive.android.search

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.NotSupportedDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem
import com.bridato.syncdrive.android.model.mapper.description.DescriptionMapper
import com.bridato.syncdrive.android.model.stories.builder.VaultCursorBuilder
import com.bridato.syncdrive.android.model.thumbnails.ThumbnailRequester
import com.bridato.syncdrive.android.model.util.sync.vault.VaultCache
import com.minonia.mobilecomponents.android.clientsync.provider.VaultDatabase
import concurrency.ContextPool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

open class PictureDescriptionRetriever(private val vaultCursorBuilder: VaultCursorBuilder,
                                       private val vaultDatabase: VaultDatabase,
                                       private val remoteDescriptionFactory: DescriptionMapper,
                                       private val vaultCache: VaultCache,
                                       private val localFileDao: ThumbnailRequester,
                                       private val contextPool: ContextPool) {

    /**
     * The use block closes the cursor even when mapping throws. Any Throwable in the try goes to
     * onError, including one thrown by onSuccess itself, so onError can follow an onSuccess.
     */
    fun constructDescriptionItem(checkSum: String, onSuccess: (descriptionItem: DescriptionItem<*>) -> Unit, onError: (Throwable) -> Unit) = GlobalScope.launch(contextPool.coroutineContext) {
        try {
            vaultCursorBuilder.query(checkSum, vaultDatabase.readableDatabase).use {
                if (isActive) {
                    // A null cursor and an empty cursor are handled alike, and both report
                    // not-found.
                    if (it != null && it.moveToFirst()) {
                        // A row that maps to anything other than a PictureDescriptionItem, or to
                        // null, is also reported as not-found.
                        val descriptionItem: DescriptionItem<*>? = remoteDescriptionFactory.map(vaultCache.fromCursor(it), false, localFileDao)
                        (descriptionItem as? PictureDescriptionItem)?.also { pictureDescriptionItem ->
                            onSuccess(pictureDescriptionItem)
                        }
                                ?: onError(PictureDescriptionItemNotFoundException(checkSum))

                    } else {
                        onError(PictureDescriptionItemNotFoundException(checkSum))
                    }
                }
            }
        } catch (e: Throwable) {
            onError(e)
        }
    }

    /**
     * If queryAll returns null, the safe-call skips the block and neither callback runs. Only
     * Exception is caught, not other Throwables. onSuccess also receives the coroutine's own
     * scope.
     */
    fun constructDescriptionItems(checkSums: List<String>, onSuccess: (descriptionItems: List<DescriptionItem<*>>, coroutineScope: CoroutineScope) -> Unit, onError: (e: Throwable) -> Unit): Job = GlobalScope.launch(contextPool.coroutineContext) {
        val list = mutableListOf<PictureDescriptionItem>()
        try {
            vaultCursorBuilder.queryAll(checkSums, vaultDatabase.readableDatabase)?.use {
                if (isActive) {
                    // Cancellation during the loop stops reading early, but onSuccess still runs
                    // with the rows gathered so far.
                    while (it.moveToNext() && isActive) {
                        val descriptionItem: DescriptionItem<*> = remoteDescriptionFactory.map(vaultCache.fromCursor(it), false, localFileDao)
                        // A non-picture mapping is replaced by a default PictureDescriptionItem,
                        // so the row is kept rather than dropped.
                        list.add((descriptionItem as? PictureDescriptionItem) ?: PictureDescriptionItem())
                    }
                    onSuccess(matchDescriptionItems(checkSums, list), this)
                }
            }
        } catch (e: Exception) {
            onError(e)
        }
    }

    // Orders the items by the requested checksums; a checksum without a match yields a NotSupportedDescriptionItem.
    private fun matchDescriptionItems(checksums: List<String>, remoteItems: List<PictureDescriptionItem>): List<DescriptionItem<*>> {
        // Each requested checksum takes the first item with an equal checksum, and items that no
        // checksum requests are dropped. For example, checksums [a, b, a] with items [A(a)] give
        // [A, NotSupported, A]. A repeated checksum reuses the same item, and the search costs
        // checksums × items comparisons.
        val items = mutableListOf<DescriptionItem<*>>()
        for (i in checksums.indices) {
            var isExist = false
            loop@ for (j in remoteItems.indices) {
                if (checksums[i] == remoteItems[j].checksum) {
                    items.add(remoteItems[j])
                    isExist = true
                    break@loop
                }
            }
            if (!isExist) {
                items.add(NotSupportedDescriptionItem())
            }
        }
        return items
    }
}
