package app.checksum

import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field2

/**
 * Looks the checksum up among the files of the synced vault database: a file already there is a
 * duplicate. A missing or empty checksum never matches.
 */
class ClientSyncChecksumLookup(clientSyncManagerFactory: ClientSyncManagerFactory) : ChecksumLookup {

    private val clientSyncManager = clientSyncManagerFactory.create()

    override fun contains(checksum: String?): Boolean {
        if (checksum.isNullOrEmpty()) {
            return false
        }
        val matcher = MediaTypeMatcher(Field2.CHECKSUM, checksum)
        return clientSyncManager.queryFilesByMatcher(emptySet(), emptySet(), matcher).count > 0
    }
}
