/*
 * Serves as the print folder's tagging album header: it returns the given TaggingSource as its
 * header and forwards thumbnail loading and the empty check to the ShareHandler. When the screen
 * is entered, it logs, sets the analytics sample rate to the print folder screen resource, and
 * then makes one of two calls. If hasPermission is true, it calls requestPermission with the
 * stored request code; otherwise it builds an intent for the package's PRINT_FOLDER action and
 * starts it.
 */
package app.selvetro

import android.app.Activity
import app.analytics.AnalyticsTracker
import intents.IntentFactory as Placeholder
import app.shared.contracts.ShareHandler
import app.tagging.api.AlbumHeaderImages
import app.tagging.api.TaggingHeader
import app.tagging.api.TaggingSource
import com.bridato.syncdrive.android.ui.gui.views.album.AlbumHeaderImagesImpl
import com.minonia.android.util.Logger
import com.minonia.print.service.fuji.selvetro.views.SelveTroActivity
import com.minonia.syncdrive.btcloud.R

class SelveTroAlbumHeaderContent(
    private val header: TaggingSource, private val intentFactory: Placeholder,
    private val selveTroLauncher: ShareHandler,
    private val requestCode: Int,
    private val analyticsService: AnalyticsTracker,
    private val log: Logger
) : TaggingHeader {

    override fun getHeader(): TaggingSource {
        return header
    }

    override fun startSearchActivity(activity: Activity) {
        log.debug("SelveTroAlbumHeaderContent", "Tagging print folder screen entry")
        analyticsService.setSampleRate(R.string.screen_print_folder)
        val packageName: String
        if (selveTroLauncher.hasPermission()) {
            selveTroLauncher.requestPermission(activity, requestCode)
        } else {
            // The action is derived from the activity's package name, so a package a.b gives
            // a.b.intent.action.PRINT_FOLDER.
            packageName = activity.packageName + ".intent.action.PRINT_FOLDER"
            val intent = intentFactory.newIntent(
                packageName
            )
            activity.startActivity(intent)
        }
    }

    override fun bindThumbnails(images: AlbumHeaderImages) {
        // This cast throws ClassCastException for any other AlbumHeaderImages implementation.
        val album = images as AlbumHeaderImagesImpl
        selveTroLauncher.loadImage(album.showSingleImage())
    }

    override fun isEmpty(): Boolean {
        return selveTroLauncher.isEmpty()
    }
}
