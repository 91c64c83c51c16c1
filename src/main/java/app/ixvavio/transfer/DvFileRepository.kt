/*
 * Declares the contract for resolving file links and URLs, supplying request headers, and listing
 * remote file nodes. Only getLink and listFiles declare checked exceptions.
 */
package app.ixvavio.transfer

import com.bridato.syncdrive.android.model.ModelException
import com.minonia.mobilecomponents.android.ixvavio.model.dv.finalize.Files
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException
import app.model3.ItemList
import okhttp3.RequestBody

interface DvFileRepository {
    /**
     * The return type is nullable, so callers must handle a missing link.
     */
    @Throws(ModelException::class)
    fun getLink(files: Files, path: String): String?
    fun getUrl(host: String, isSecure: Boolean): String
    fun getHeaders(): Map<String, String>
    /**
     * The headers argument has the same type as the result of getHeaders.
     */
    @Throws(DvtException::class)
    fun listFiles(uriProvider: ItemList, path: String, httpClient: RequestBody, headers: Map<String, String>): List<FileNode>
}
