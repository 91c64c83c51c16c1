/*
 * Adapts ThumbnailLinkBuilder to LinkBuilder2 by passing the id, user id, media type and size flag
 * unchanged to getThumbnailLink2.
 */
package app.di.providers2

import app.ixvavio.transfer.LinkBuilder2
import com.minonia.android.thumbnails.ThumbnailLinkBuilder

class ThumbnailUrlProvider(
  private val thumbnailBuilder: ThumbnailLinkBuilder
) : LinkBuilder2 {
  override fun buildUrl(id: String?, userId: String?, mediaType: Int, expectLarge: Boolean): String {
    return thumbnailBuilder.getThumbnailLink2(id, userId, mediaType, expectLarge)
  }
}
