package ly.img.android.lannovo.ui.viewholder

import android.view.View
import androidx.annotation.Keep

/**
 * Shows a frame entry with its icon (or preview) and label, like [DefaultViewHolder].
 */
@Keep
open class FrameViewHolder @Keep constructor(v: View) : DefaultViewHolder(v)
