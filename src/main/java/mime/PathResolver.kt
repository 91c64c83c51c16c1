/*
 * Looks up a URL's MIME type from its file extension via MimeTypeMap; null when unknown.
 */
package mime

import android.webkit.MimeTypeMap

class PathResolver {

    fun getMimeType(url: String): String? {
        val singleton = MimeTypeMap.getSingleton()
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        return singleton.getMimeTypeFromExtension(extension)
    }
}
