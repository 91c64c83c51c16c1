package ly.img.android.lannovo.utils

import android.net.Uri
import java.io.File
import java.io.IOException
import java.net.URL
import ly.img.android.LANNOVO

/** Local copies of remote or content files (fonts, stickers) in the app's cache folder. */
object UriFileLoader {

    /**
     * The file of a uri: a file uri as it is, any other (content, http, https) copied once into
     * the cache folder.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun fetch(uri: Uri): File {
        if ("file" == uri.scheme && uri.path != null) return File(uri.path!!)
        val folder = File(LANNOVO.getAppContext().cacheDir, "brivatix_assets").apply { mkdirs() }
        val file = File(folder, Integer.toHexString(uri.toString().hashCode()) + "_" + (uri.lastPathSegment ?: "asset").replace('/', '_'))
        if (!file.exists()) {
            val input = when (uri.scheme) {
                "http", "https" -> URL(uri.toString()).openStream()
                else -> LANNOVO.getAppContext().contentResolver.openInputStream(uri)
            } ?: throw IOException("Cannot open $uri")
            val partial = File(folder, file.name + ".part")
            input.use { stream -> partial.outputStream().use { stream.copyTo(it) } }
            partial.renameTo(file)
        }
        return file
    }
}
