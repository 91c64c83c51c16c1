package app.share4

import android.net.Uri
import com.minonia.android.quaroza.exception.QuaroZaException

interface ObtaZoConfiguration {

    /**
     * Path lookups may throw QuaroZaException, which callers must handle.
     */
    @Throws(QuaroZaException::class)
    fun getPath(): String

    @Throws(QuaroZaException::class)
    fun getPaths(): List<String>

   fun getUri(): Uri

    fun  getFileName(): String

    fun getTitle(): String

    fun refresh()

    fun getMimeType(): String

}
