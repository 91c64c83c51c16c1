package ly.img.android.lannovo.ui.viewholder

import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import com.minonia.syncdrive.btcloud.R
import app.config6.CropConfig
import ly.img.android.lannovo.backend.model.state.AssetConfig
import ly.img.android.lannovo.ui.adapter.ItemAdapter
import ly.img.android.lannovo.ui.panels.item.CropItem
import ly.img.android.lannovo.ui.panels.item.ToggleAspectItem
import ly.img.android.lannovo.ui.view.CropAspectView
import ly.img.android.lannovo.ui.widgets.ImageSourceView
import kotlin.math.roundToInt

/**
 * The default CropViewHolder - the class can be used as a super-class to create your own default
 * holder for the requested ImageCropper
 */
@Keep
open class CropViewHolder @Keep constructor(v: View) :
    ItemAdapter.Holder<CropItem, Bitmap>(v),
    View.OnClickListener {

    /** the root holder which display the selected state of this item */
    val contentHolder: View = v.findViewById<View>(R.id.contentHolder).also {
        it.setOnClickListener(this)
    }

    /** contains the current aspect name of the item */
    private val textView: TextView? = v.findViewById(R.id.label)

    /** contains the current icon of the item */
    private val iconView: ImageSourceView? = v.findViewById(com.evdavio.smartshow.R.id.icon)

    /** contains the aspect ratio preview of the item */
    private val aspectImage: CropAspectView? = v.findViewById(R.id.aspectImage)

    /** the asset config where the icon definition are stored */
    private val assetConfig: AssetConfig = stateHandler.getState(AssetConfig::class.java)

    /** the map of available aspect's */
    private val cropAspectAssets = assetConfig.getAssetList(CropConfig::class.java)

    /** the current item that will be displayed on this holder */
    private var currentItemData: CropItem? = null

    override fun onClick(v: View) {
        // check if we select already selected item
        if (contentHolder.isSelected) {
            // Reads the stored item, because only a click on an item that is already selected
            // cycles its aspect.
            val item = currentItemData

            // In case we have selected a aspect item that is associated with an aspect and that is
            // actually selected than we switch to the next aspect ratio!
            if (item is ToggleAspectItem) {
                // Moves the toggle item to its next aspect, and dispatchInvalidate then rebinds it
                // so the new label and preview show.
                item.next()
                dispatchInvalidate()
            }
        }

        // Selection is dispatched after any toggle, so listeners see the updated aspect.
        dispatchSelection()
        dispatchOnItemClick()
    }

    override fun setSelectedState(selected: Boolean) {
        contentHolder.isSelected = selected
    }

    /**
     * as the item shows potentially a non synchronous Icon resource do asynchronous loading when
     * it is a bitmap
     */
    override fun createAsyncData(item: CropItem): Bitmap? {
        var bitmap: Bitmap? = null
        // Only items without an icon get an async bitmap; icon items take their image from the
        // image source at bind time.
        if (!item.hasIcon()) {
            // 64 dp square, e.g. 192 px at density 3.0.
            val size = (64 * uiDensity).roundToInt()
            bitmap = item.getBitmap(size)
        }

        return bitmap
    }

    override fun bindData(rawItem: CropItem) {
        currentItemData = rawItem

        textView?.text = (rawItem).resolveName(cropAspectAssets)

        if (rawItem.hasIcon()) {
            iconView?.also { imageView ->
                imageView.visibility = View.VISIBLE
                imageView.setImageSource(rawItem.imageSource)
            }
            // INVISIBLE rather than GONE keeps the layout size fixed when switching between icon
            // and aspect preview.
            aspectImage?.visibility = View.INVISIBLE
        } else {
            iconView?.visibility = View.INVISIBLE

            // show the aspect ratio preview, unless the aspect is free
            aspectImage?.also { imageView ->
                val aspect = rawItem.findAspect(cropAspectAssets) ?: CropConfig.DEFAULT

                // A free aspect has no fixed ratio to draw, so the preview is hidden.
                if (aspect.isFree()) {
                    imageView.visibility = View.INVISIBLE
                } else {
                    imageView.setAspectRatio(aspect.ratio.toFloat())
                    imageView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The async bitmap is shown in the icon view, which only holds it for items without an icon.
     */
    override fun bindData(item: CropItem, bitmap: Bitmap) {
        iconView?.also {
            it.setImageBitmap(bitmap)
        }
    }
}
