/*
 * Describes the print folder's album header: a fixed title, icon and empty-image resource, and an
 * empty subtitle. Adding and removing listeners and loading headers are handed to the shared
 * ShareHandler. loadPeople passes the callback to the ShareHandler together with a new
 * SelveTroAlbumHeaderContent built from this source and the same dependencies.
 */
package app.selvetro

import app.analytics.AnalyticsTracker
import app.callback6.ResultCallback2
import intents.IntentFactory as Placeholder
import app.shared.contracts.ShareHandler
import app.tagging.api.TaggingHeader
import app.tagging.api.TaggingSource
import app.tagging.api.TaggingSourceConsumer
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R

/**
 * Album header source for the print folder.
 */
class SelveTroHeaderFactory(
    private val intentFactory: Placeholder, private val selveTroLauncher: ShareHandler,
    private val analyticsService: AnalyticsTracker,
    private val log: Logger
) : TaggingSource {

    override fun getTitleResId(): Int {
        return R.string.print_folder_title
    }

    override fun getSubtitle(): String {
        return ""
    }

    override fun getIconResId(): Int {
        return R.drawable.asset_thumbnail_selvetro
    }

    override fun getEmptyImageResId(): Int {
        return R.drawable.asset_photos_album_sticky_selvetro
    }

    override fun addListener(listener: TaggingSourceConsumer) {
        selveTroLauncher.setItem(listener)
    }

    override fun removeListener(listener: TaggingSourceConsumer) {
        // On removal, this source is passed along with the listener.
        selveTroLauncher.saveItem(listener, this)
    }

    override fun loadPeople(callback: ResultCallback2<TaggingHeader>) {
        // The title string resource id also serves as the header's request code, which it passes
        // to requestPermission.
        selveTroLauncher.showItems(
            callback,
            SelveTroAlbumHeaderContent(
                this,
                intentFactory,
                selveTroLauncher,
                R.string.print_folder_title,
                analyticsService,
                log
            )
        )
    }
}
