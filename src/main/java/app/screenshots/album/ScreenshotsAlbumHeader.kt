/*
 * Acts as the TaggingSource for the screenshots album. Adding and removing listeners and loading
 * data are delegated to SearchItemActions, while the title, icon and empty-image resources are
 * fixed.
 */
package app.screenshots.album

import app.callback6.ResultCallback2
import app.search.actions.SearchItemActions
import app.tagging.api.TaggingHeader
import app.tagging.api.TaggingSource
import app.tagging.api.TaggingSourceConsumer
import com.minonia.syncdrive.btcloud.R

class ScreenshotsAlbumHeader(private val screenshotsAlbumManagerApi: SearchItemActions) : TaggingSource {
    override fun addListener(listener: TaggingSourceConsumer) {
        screenshotsAlbumManagerApi.setupItem(listener)
    }

    override fun removeListener(listener: TaggingSourceConsumer) {
        screenshotsAlbumManagerApi.showOptions(listener, this)
    }

    override fun loadPeople(callback: ResultCallback2<TaggingHeader>) {
        // The ScreenshotsAlbum built here shares the same actions object and uses this source as
        // its header, so its getHeader returns this instance.
        screenshotsAlbumManagerApi.loadData(callback, ScreenshotsAlbum(screenshotsAlbumManagerApi, this))
    }

    override fun getTitleResId(): Int {
        return R.string.screenshot_album_thumbnail_title
    }

    override fun getIconResId(): Int {
        return R.drawable.asset_thumbnail_screenshots
    }

    override fun getSubtitle(): String {
        return ""
    }

    override fun getEmptyImageResId(): Int {
        return R.drawable.asset_photos_album_sticky_screenshots
    }
}
