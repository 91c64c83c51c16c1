/*
 * Contract for a puzzle launcher: status queries, launch, and start, which receives the Activity,
 * optional listener, origin and request code.
 */
package app.puzzle2

import android.app.Activity
import app.callbacks4.ActivityActionListener
import app.asset.ContentItem

interface PuzzleLauncherPort {
    fun isReady(): Boolean
    fun isVisible(): Boolean
    fun launch(activity: Activity, requestCode: Int): Unit
    fun isTablet(): Boolean
    fun start(contentItem: ContentItem?, activity: Activity, listener: ActivityActionListener?, origin: String, requestCode: Int)
}
