package ly.img.android.lannovo.ui.viewholder

import android.view.View
import androidx.annotation.Keep

/**
 * Shows an overlay entry with its thumbnail and label, like [DefaultViewHolder].
 */
@Keep
open class OverlayViewHolder @Keep constructor(v: View) : DefaultViewHolder(v) {
    companion object {
        /** The "none" overlay shows the photo preview instead of an overlay thumbnail. */
        @JvmField
        var SHOW_PREVIEW_IMAGE_ON_NONE_OVERLAY_ITEM = true
    }
}
