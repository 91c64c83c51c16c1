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
import ly.img.android.lannovo.ui.panels.item.CropMaskItem
import ly.img.android.lannovo.ui.view.CropMaskView
import kotlin.math.roundToInt

/**
 * The default CropMaskViewHolder - the class can be used as a super-class to create your own default
 * holder for the requested ImageCropper mask/overlay.
 */
@Keep
open class CropMaskViewHolder @Keep constructor(v: View) :
    ItemAdapter.Holder<CropItem, Bitmap>(v),
    View.OnClickListener {

    /** the root holder which display the selected state of this item */
    val contentHolder: View = v.findViewById<View>(R.id.contentHolder).also {
        // Clicks are taken on the content holder, not on the whole item view.
        it.setOnClickListener(this)
    }

    /** contains the current aspect name of the item */
    private val textView: TextView? = v.findViewById(R.id.label)

    /** contains the current crop/mask preview of the item */
    private val maskImage: CropMaskView? = v.findViewById(R.id.aspectImage)

    /** the asset config where the mask definition are stored */
    private val assetConfig: AssetConfig = stateHandler.getState(AssetConfig::class.java)

    /** the map of available aspect's */
    private val cropAspectAssets = assetConfig.getAssetList(CropConfig::class.java)

    /** the current item that will be displayed on this holder */
    private var currentItemData: CropItem? = null

    override fun onClick(v: View) {
        // Selection is dispatched before the click so listeners see the new selection state.
        dispatchSelection()
        dispatchOnItemClick()
    }

    override fun setSelectedState(selected: Boolean) {
        contentHolder.isSelected = selected
    }

    /**
     * update the UI based on the returned description to reflect the current state of
     * the mask asset
     */
    override fun bindData(rawItem: CropItem) {
        currentItemData = rawItem

        // A plain CropItem gives a null item here, which leaves the label text null.
        val item = rawItem as? CropMaskItem

        textView?.text = item?.resolveName(cropAspectAssets)

        // The mask preview is always shown; this holder never hides it.
        maskImage?.also { imageView ->
            imageView.visibility = View.VISIBLE
        }
    }

    /**
     * A null item gives a null bitmap.
     */
    override fun createAsyncData(item: CropItem): Bitmap? {
        var bitmap: Bitmap? = null
        if (item != null) {
            // The preview bitmap is 64 dp square, e.g. 128 px at density 2.0.
            val size = (64 * uiDensity).roundToInt()
            bitmap = item.getBitmap(size)
        }

        return bitmap
    }
}
