package app.asset

import android.net.Uri
import java.util.Date

/**
 * An item from a content source; identifier, uri and the dates are nullable.
 */
interface ContentItem {
    val identifier: Any?

    val uri: Uri?

    var contentToken: String?

    var checksum: String?

    val dataClassType: Long

    val name: String?

    val size: Long

    val dateTaken: Date?

    val dateCreated: Date?

    val attributes: List<AssetAttribute>

    val customAttributes : List<AssetAttribute>

    /**
     * The local file of the content, when it has one.
     */
    fun getContentId(): String? = null
}
