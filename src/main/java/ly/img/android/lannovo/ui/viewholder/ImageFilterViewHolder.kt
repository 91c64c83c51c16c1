package ly.img.android.lannovo.ui.viewholder

import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.filter.FilterAsset
import ly.img.android.LANNOVO
import ly.img.android.lannovo.backend.model.state.AssetConfig
import ly.img.android.lannovo.backend.model.state.FilterSettings
import ly.img.android.lannovo.ui.adapter.ItemAdapter
import ly.img.android.lannovo.ui.panels.FilterPreviewView
import ly.img.android.lannovo.ui.panels.item.FilterItem

/**
 * The default ImageFilterViewHolder - the class can be used as a super-class to create your own
 * default holder for the filter items
 */
@Keep
open class ImageFilterViewHolder @Keep constructor(v: View) :
    ItemAdapter.Holder<FilterItem, Nothing>(v),
    View.OnClickListener {

    /** the root holder which display the selected state of this item */
    protected val contentHolder: View = v.findViewById<View>(R.id.contentHolder)

    /** contains the current filter name of the item */
    protected val labelTextView: TextView? = v.findViewById(R.id.label)

    /** contains the current filter intensity value */
    protected val valueTextView: TextView? = v.findViewById(R.id.value)

    /** contains the preview for this filter item */
    protected val filterPreviewView: FilterPreviewView? = v.findViewById(R.id.filterPreview)

    /** the asset config where the filter definition are stored */
    private val assetConfig: AssetConfig = stateHandler.getState(AssetConfig::class.java)

    /** determines if the current value should be displayed */
    private var showValue = false

    init {
        // Clicks are taken on the content holder so its selected state and the click target match.
        contentHolder.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        dispatchSelection()
        dispatchOnItemClick()
    }

    /**
     * update the value intensity text with the current value from adjusted filter settings
     */
    fun onValueChanged(filterSettings: FilterSettings) {
        // Intensity is stored as a fraction; e.g. 0.75 is shown as 75 in the formatted string.
        valueTextView?.also { textView ->

            // set the intensity value as text
            textView.text = LANNOVO.getAppResource().getString(
                R.string.lannovo_filter_text_intensityValue,
                Math.round(filterSettings.filterIntensityValue * 100)
            )
        }
    }

    override fun setSelectedState(selected: Boolean) {
        valueTextView?.also {
            // The value text shows only when the item is selected and its filter supports
            // intensity.
            if (selected && showValue) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.INVISIBLE
            }
        }
        contentHolder.isSelected = selected
    }

    /**
     * update the UI based on the returned description to reflect the current state of
     * the requested filter
     */
    override fun bindData(data: FilterItem) {
        // set the label
        labelTextView?.also {
            it.text = data.name
        }

        // load the requested filter
        val requestedFilter = assetConfig.getAssetList(FilterAsset::class.java)[data.filterId]
        if (requestedFilter != null) {
            filterPreviewView?.also {
                //Assign Filter
                it.setFilter(requestedFilter)
                it.refresh()
            }
        }

        // check if the current filter does support a intensity value
        showValue = assetConfig.getAssetList(FilterAsset::class.java)[data.filterId] is FilterAsset.WithIntensity
    }

}
