/*
 * Checks whether a checksum maps to any client-sync folder items by querying the repository by
 * field.
 */
package com.minonia.android.search.glue

import app.asset.ContentSource
import com.minonia.android.tagging.api.TaggingDataValidator
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItemSource
import app.sync4.ClientSyncRepository

class TaggingDataValidatorImpl(
    private val clientSyncDataHelper: ClientSyncRepository,
) : TaggingDataValidator {

    override fun isFileValid(checkSum: String): Boolean {
        val source: ContentSource = clientSyncDataHelper.getItemsByField(checkSum)
        // Assumes the repository returns a ClientSyncFolderItemSource; valid means at least one
        // item.
        return (source as ClientSyncFolderItemSource).count > 0
    }
}
