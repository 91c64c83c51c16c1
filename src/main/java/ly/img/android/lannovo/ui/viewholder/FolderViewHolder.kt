package ly.img.android.lannovo.ui.viewholder

import android.view.View
import androidx.annotation.Keep

/**
 * Shows a folder entry with its icon (or preview) and label, like [DefaultViewHolder].
 */
@Keep
open class FolderViewHolder @Keep constructor(v: View) : DefaultViewHolder(v)
