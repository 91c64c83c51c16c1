/*
 * Turns a row into an empty gap whose width in pixels comes from the bound PixelSpaceItem; it
 * loads no async data.
 */
package ly.img.android.lannovo.ui.viewholder

import android.view.View
import androidx.annotation.Keep
import ly.img.android.lannovo.ui.adapter.ItemAdapter
import ly.img.android.lannovo.ui.panels.item.PixelSpaceItem

/**
 * An empty entry as wide as its space item asks.
 */
@Keep
open class SpaceFillViewHolder @Keep constructor(v: View) : ItemAdapter.Holder<PixelSpaceItem, Unit>(v) {
    override fun bindData(data: PixelSpaceItem) {
        val params = itemView.layoutParams
        // A view without layout params keeps its current width.
        if (params != null) {
            params.width = data.pixel
            itemView.layoutParams = params
        }
    }
}
