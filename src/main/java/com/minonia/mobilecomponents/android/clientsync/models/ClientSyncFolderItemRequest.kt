/*
 * Pairs a vault cache with the fetch request to run against it, passed together as one value.
 */
package com.minonia.mobilecomponents.android.clientsync.models

import com.minonia.mobilecomponents.android.clientsync.ClientSyncVaultCache
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.FetchRequest

data class ClientSyncFolderItemRequest(
    val clientSyncVaultCache: ClientSyncVaultCache,
    val fetchRequest: FetchRequest
)
