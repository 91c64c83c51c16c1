/*
 * Sends an analytics event when an album header is bound, based on the kind of header object it
 * receives. setSource checks the source against four header types in order. For a match it fills
 * an attribute map with a display name and a fixed type label. The event is tracked only when one
 * of those types matched.
 */
package album

import android.content.Context
import app.analytics.AnalyticsTracker
import app.scanpath.ScanPathAlbumHeader
import app.screenshots.album.ScreenshotsAlbumHeader
import app.tagging.api.TaggingSource
import app.tagging.api.TaggingSourceBinder
import app.tagging.header.PeopleTaggingSource
import com.bridato.syncdrive.android.ui.gui.views.album.AlbumHeaderFavorite
import com.minonia.syncdrive.btcloud.R
import java.util.LinkedHashMap

class AlbumHeaderAnalytics(private val context: Context, private val analyticsService: AnalyticsTracker) : TaggingSourceBinder {
    override fun setSource(albumHeader: TaggingSource?) {
        // Insertion order is kept, so the name attribute always comes before the type attribute.
        val attributes = LinkedHashMap<String, String>()
        if (albumHeader is ScanPathAlbumHeader) {
            // Scan-path headers give their name directly as the subtitle string, while the other
            // three kinds resolve a title string resource through the context.
            attributes["Sticky Album Name"] = albumHeader.getSubtitle()
            attributes["Type"] = "Sticky Album"
        } else if (albumHeader is AlbumHeaderFavorite) {
            attributes["Sticky Album Name"] = context.getString(albumHeader.getTitleResId())
            attributes["Type"] = "Favourites"
        } else if (albumHeader is PeopleTaggingSource) {
            attributes["Sticky Album Name"] = context.getString(albumHeader.getTitleResId())
            attributes["Type"] = "People"
        } else if (albumHeader is ScreenshotsAlbumHeader) {
            attributes["Sticky Album Name"] = context.getString(albumHeader.getTitleResId())
            attributes["Type"] = "Screenshots"
        }
        // A null source, or any other source type, leaves the map empty, so no event is sent.
        if (attributes.isNotEmpty()) {
            analyticsService.trackEvent(R.string.event_sticky_album_accessed, attributes)
        }
    }
}
