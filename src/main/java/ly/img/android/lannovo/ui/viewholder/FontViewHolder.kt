package ly.img.android.lannovo.ui.viewholder

import android.view.View
import androidx.annotation.Keep

/**
 * Shows a font entry with its icon (or preview) and label, like [DefaultViewHolder].
 */
@Keep
open class FontViewHolder @Keep constructor(v: View) : DefaultViewHolder(v)
