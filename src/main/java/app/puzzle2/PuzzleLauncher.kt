/*
 * Connects a content listener to a puzzle screen. start stores the Activity, listener, origin and
 * request code, then hands the content item to the ContentListener with this launcher as the
 * callback. onResult opens PuzzleViewActivity with the photo path and origin, then dismisses the
 * listener. onError passes the failure to the listener. The status queries delegate to the
 * listener and return false when none is set.
 */
package app.puzzle2

import android.app.Activity
import android.content.Intent
import app.callbacks4.ActivityActionListener
import app.callbacks4.ResultCallback2
import com.minonia.android.tallavio.view.PuzzleViewActivity
import com.minonia.android.util.Logger
import app.asset.ContentItem
import tallavio.model.ContentListener

class PuzzleLauncher(private val thumbnailManaging: ContentListener, private val log: Logger) : PuzzleLauncherPort, ResultCallback2 {
    private val tag: String = PuzzleLauncher::class.java.simpleName
    /**
     * Only start sets this. Because activity and origin are lateinit, calling onResult before
     * start throws.
     */
    private lateinit var activity: Activity
    private var listener: ActivityActionListener? = null
    private lateinit var origin: String
    private var requestCode: Int = -1

    override fun isReady(): Boolean {
        return listener?.run { isAvailable() } ?: false
    }

    override fun isVisible(): Boolean {
        return listener?.run { isConnected() } ?: false
    }

    override fun launch(activity: Activity, requestCode: Int) {
        listener?.startAction(activity, requestCode)
    }

    override fun isTablet(): Boolean {
        // A missing listener and a null answer both give false, and the final value is logged
        // under the class tag.
        return listener?.run { isSupported() }.run { this != null && this }.also { log.debug(tag, "isTabletDevice $it") }
    }

    override fun onResult(photoPath: String?) {
        activity.startActivityForResult(Intent(activity, PuzzleViewActivity::class.java).apply {
            putExtra("puzzle_image_path", photoPath)
            putExtra("Origin", origin)
        }, requestCode)

        listener?.dismiss()
    }

    override fun onError(e: Exception?) {
        listener?.onFailure(e)
    }

    override fun start(contentItem: ContentItem?, activity: Activity, listener: ActivityActionListener?, origin: String, requestCode: Int) {
        this.activity = activity
        this.listener = listener
        this.origin = origin
        this.requestCode = requestCode
        thumbnailManaging.onResult(contentItem, this)
    }


}
