/*
 * Data holder for a content token, a Thumbnail and a SaltConfigurable; toString labels it
 * GetThumbnail.
 */
package app.recipes

import com.minonia.salt.Thumbnail
import saltconfig.SaltConfigurable

data class ImageConfig(private val contentToken: String, private val thumbnail: Thumbnail, private val saltConfigurable: SaltConfigurable) {
    override fun toString(): String {
        return "GetThumbnail(contentToken=${contentToken}, thumbnail=${thumbnail}, saltConfigurable=${saltConfigurable})"
    }
}
