/*
 * Screenshot album data: the tutorial-shown flag, the arguments for the album list screen, and
 * starting or resuming a scan that reports to a presenter.
 */
package app.screenshots

import android.os.Bundle
import screenshots.album.ScreenshotsAlbumPresenter

interface ScreenshotsAlbumContract {
    var isTutorialShown: Boolean

    val albumArguments: Bundle

    fun startScan(presentable: ScreenshotsAlbumPresenter)

    fun resumeScan(presentable: ScreenshotsAlbumPresenter)
}
