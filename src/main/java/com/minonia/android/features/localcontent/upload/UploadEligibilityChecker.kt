/*
 * Filters local content items for upload. An item passes only if it has a URI with a path, a
 * non-empty name and a positive size, and the exclude-folder filter accepts it. It must also have
 * no entry in the client sync store with the same name and size. The cheap local checks run first,
 * so the sync store is queried only for items that pass them.
 */
package com.minonia.android.features.localcontent.upload

import app.asset.ContentItem
import app.exclude.ExcludeFolderFilter
import transfer3.TransferFilter
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory
import com.minonia.mobilecomponents.android.clientsync.matcher.ComparisonMatcher
import com.minonia.mobilecomponents.android.clientsync.matcher.Comparator
import com.minonia.mobilecomponents.android.clientsync.matcher.Matcher
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher
import com.minonia.mobilecomponents.android.clientsync.matcher.StringComparator
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field2

class UploadEligibilityChecker(
    private val log: Logger,
    clientSyncManagerFactory: ClientSyncManagerFactory,
    private val assetFolderItemValidator: ExcludeFolderFilter
) : TransferFilter {
    /**
     * One sync manager is created per checker and reused for every accept call.
     */
    private val clientSyncManager = clientSyncManagerFactory.create()

    override fun accept(folderItem: ContentItem): Boolean {
        log.debug("c", "name " + folderItem.name + " size = " + folderItem.size + " path = " + folderItem.uri)
        val path = folderItem.uri
        // Example: a 0-byte file, or one with an empty name, is rejected here without reaching the
        // folder filter or the sync query.
        if (path == null ||
                folderItem.name.isNullOrEmpty() ||
                folderItem.size <= 0 || path.path == null
        ) {
            return false
        }
        if (!assetFolderItemValidator.accept(folderItem)) {
            return false
        }

        // The item is eligible only if no synced entry with the same name and size exists
        val nameMatcher: Matcher = MediaTypeMatcher(Field2.NAME, folderItem.name!!, StringComparator.EQUALS)
        val sizeMatcher: Matcher = ComparisonMatcher(Field2.SIZE, folderItem.size, Comparator.EQ)

        val matchers = ArrayList<Matcher>()
        matchers.add(nameMatcher)
        matchers.add(sizeMatcher)
        val matcher: Matcher = MediaTypeMatcher().combine(matchers)
        // The query passes two file kinds, no extra set and Matcher.EMPTY as the second matcher.
        // Any returned row means a duplicate, and a count of zero or less accepts the item.
        val refItemSource = clientSyncManager.queryFiles(setOf(32L, 64L),  emptySet(), matcher, Matcher.EMPTY)
        return  refItemSource.count <= 0
    }
}
