/*
 * Binds an OptionItemBase to a list row. The first bindData sets the label and the icon's image
 * source right away. For entries without an icon, createAsyncData renders a preview bitmap, and
 * the bindData overload that takes a Bitmap shows it. Taps on the content holder go through
 * onClick, and the selected state is mirrored on that same view.
 */
package ly.img.android.lannovo.ui.viewholder

import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.ui.adapter.ItemAdapter
import ly.img.android.lannovo.ui.panels.item.OptionItemBase
import ly.img.android.lannovo.ui.widgets.ImageSourceView

/**
 * Shows an entry as an icon and a label; a tap selects the entry and reports the click.
 */
@Keep
open class DefaultViewHolder @Keep constructor(v: View) :
    ItemAdapter.Holder<OptionItemBase, Bitmap>(v), View.OnClickListener {

    /**
     * The row layout must contain contentHolder; the click listener is attached while the holder
     * is being built.
     */
    val contentHolder: View = v.findViewById<View>(R.id.contentHolder).also {
        it.setOnClickListener(this)
    }
    protected val iconView: ImageSourceView? = v.findViewById(R.id.icon)
    protected val labelView: TextView? = v.findViewById(R.id.label)

    override fun onClick(v: View) {
        // Selection is dispatched before the item click, in that order.
        dispatchSelection()
        dispatchOnItemClick()
    }

    override fun setSelectedState(selected: Boolean) {
        contentHolder.isSelected = selected
    }

    override fun bindData(data: OptionItemBase) {
        labelView?.text = data.name
        if (data.hasIcon()) {
            iconView?.setImageSource(data.imageSource)
        } else {
            // Clearing the source keeps a reused view from still showing an earlier entry's icon.
            iconView?.setImageSource(null)
        }
    }

    /** Entries without an icon image get their preview bitmap instead. */
    override fun createAsyncData(item: OptionItemBase): Bitmap? =
        if (item.hasIcon()) null else item.getPreview((48 * uiDensity).toInt())

    /**
     * Only reached for entries without an icon, since createAsyncData returns null for the others.
     */
    override fun bindData(data: OptionItemBase, asyncData: Bitmap) {
        iconView?.setImageBitmap(asyncData)
    }
}
