/*
 * Describes an item by URI, title and MIME type; the constants are the category codes that
 * VaultManager.getFileCategory returns.
 */
package cyvelia

import android.net.Uri

interface VaultItemSource {

    fun getUri(): Uri?
    fun getTitle(): String?
    fun getMimeType(): String?

    companion object {
        const val FILE_CATEGORY_IMAGE = 1
        const val FILE_CATEGORY_AUDIO = 2
        const val FILE_CATEGORY_VIDEO = 3
        const val FILE_CATEGORY_DOCUMENT = 4
        const val FILE_CATEGORY_OTHER = 0
    }
}
