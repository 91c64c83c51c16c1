/*
 * Contract for checking, launching or view-anchored showing of the what's-new content.
 */
package whatsnew.host

import android.app.Activity
import android.view.View

interface WhatsNewHost {
    fun isEnabled(): Boolean
    fun launch(activity: Activity, requestCode: Int)
    fun show(activity: Activity, anchorView: View)
}
