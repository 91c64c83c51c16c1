/*
 * Groups two kinds of helper. One clears the local databases, chosen by a numeric selector. The
 * others sort files into VaultItemSource categories from their MIME type and extension.
 */
package cyvelia

import app.elvotix.ElvoTixDatabase
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher
import com.minonia.mobilecomponents.android.clientsync.provider.VaultDatabase

class VaultManager(
    private val vaultDatabase: VaultDatabase,
    private val elvoTixDatabase: ElvoTixDatabase,
    private val obtaZoDatabase: ObtaZoDatabase
) {

    /**
     * Selectors 0, 1 and 2 each clear one database. Selector 3 clears all three, in the order
     * ObtaZo, ElvoTix, Vault. Any other value does nothing.
     */
    fun clearDatabase(type: Int) {
        when (type) {
            0 -> vaultDatabase.clearData()
            1 -> elvoTixDatabase.clearData()
            2 -> obtaZoDatabase.clearData()
            3 -> {
                obtaZoDatabase.clearData()
                elvoTixDatabase.clearData()
                vaultDatabase.clearData()
            }
        }
    }

    /**
     * Takes everything after the first dot, so "archive.tar.gz" yields "tar.gz". A name with no
     * dot comes back whole.
     */
    fun getExtension(name: String): String {
        var extension = name
        if (name.contains(".")) {
            extension = name.substring(name.indexOf('.') + 1)
        }
        return extension
    }

    /**
     * The MIME prefixes image, video and audio are checked first. Only then is the extension
     * looked up in MediaTypeMatcher.documentExtensions, with OTHER as the fallback. For example,
     * "application/pdf" with "pdf" is DOCUMENT only if that set contains "pdf".
     */
    fun getFileCategory(mimeType: String, extension: String): Int {
        return if (mimeType.startsWith("image/")) {
            VaultItemSource.FILE_CATEGORY_IMAGE
        } else if (mimeType.startsWith("video/")) {
            VaultItemSource.FILE_CATEGORY_VIDEO
        } else if (mimeType.startsWith("audio/")) {
            VaultItemSource.FILE_CATEGORY_AUDIO
        } else if (MediaTypeMatcher.documentExtensions.contains(extension)) {
            VaultItemSource.FILE_CATEGORY_DOCUMENT
        } else {
            VaultItemSource.FILE_CATEGORY_OTHER
        }
    }
}
