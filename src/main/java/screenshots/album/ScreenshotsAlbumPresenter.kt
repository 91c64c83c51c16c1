/*
 * Contract for the screenshots album presenter. It covers scan status and scan requests, view
 * refresh, file actions on selected items, album arguments and persisting that the album was
 * shown.
 */
package screenshots.album

import android.os.Bundle
import transfer.BundleTaskListener

interface ScreenshotsAlbumPresenter {

    fun markAlbumShown()

    fun isScanCompleted(): Boolean

    fun refreshView()

    fun dismissFileAction()

    fun setSystemAttribute(
        descriptionItemList: List<*>,
        actionListener: BundleTaskListener,
        action: Int
    )

    fun setAlbumEnabled(enabled: Boolean)

    fun onScanCompleted()

    fun getAlbumParams(): Bundle

    fun requestScan()
}
