/*
 * Builds a grouped folder source whose per-group content sources come from the vault cache.
 * addCompletionListener checks that all four query parameters are present. It then runs
 * populateGroupedFolderItemSource on the background context with this object and switches to the
 * main context to call the listener. AutoFactory generates a factory that takes the four query
 * parameters while the cache, logger and context pool are provided to it.
 */
package com.minonia.mobilecomponents.android.clientsync.models

import app.asset.ContentSource
import app.folder.items.FolderSource
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.ClientSyncVaultCache
import com.minonia.mobilecomponents.android.clientsync.matcher.Matcher
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field2
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Sorter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import concurrency.ContextPool

@AutoFactory
class ClientSyncGroupedFolderItemSource(
    val supportingParams: Field2?,
    val dataClassTypes: Set<Long>?,
    val finalMatcher: Matcher?,
    val sorters: Set<Sorter>?,
    @Provided private val clientSyncVaultCache: ClientSyncVaultCache,
    @Provided private val log: Logger,
    @Provided private val contextPool: ContextPool,
) : FolderSource, CoroutineScope {

    companion object {
        /**
         * simpleName of the companion's class is "Companion", so log tags read that rather than
         * the outer class name.
         */
        private val TAG: String = Companion::class.java.simpleName
    }

    override fun getItems(): List<ContentSource>
        = folderItemSources

    var groups: MutableList<String> = mutableListOf()
    /**
     * Both getItems and getCount read this list directly.
     */
    private var folderItemSources: List<ContentSource> = mutableListOf<ContentSource>()

    override fun getCount(): Int
        {
            if (folderItemSources.isEmpty()) {
                log.w(TAG, "Maybe the field \"group\" is with a zero value because the method \"request\" hasn't been called")
            }
            return folderItemSources.size
        }

    override fun addCompletionListener(completion: () -> Unit) {
        // If any of the four is null, no population runs and the listener fires at once on the
        // caller's thread.
        if (supportingParams == null || dataClassTypes == null || finalMatcher == null || sorters == null) {
            log.e(TAG, "One of the parameters is null field=$supportingParams, dataClassTypes=$dataClassTypes, finalMatcher=$finalMatcher, sorters=$sorters")
            completion.invoke()
        } else {
            // Elements passed to launch replace same-key elements of the scope's context, so the
            // population runs on backgroundContext.
            launch(contextPool.backgroundContext) {
                clientSyncVaultCache.populateGroupedFolderItemSource(
                    supportingParams,
                    dataClassTypes,
                    finalMatcher,
                    sorters,
                    this@ClientSyncGroupedFolderItemSource
                )
                // The listener runs only after population returns. If
                // populateGroupedFolderItemSource throws, this line is never reached.
                withContext(contextPool.mainContext) {
                    completion.invoke()
                }
            }
        }
    }

    /**
     * In a CoroutineContext sum, a later element replaces an earlier one with the same key, so
     * mainContext wins if both are dispatchers.
     */
    override val coroutineContext: CoroutineContext = contextPool.backgroundContext + contextPool.mainContext
}
