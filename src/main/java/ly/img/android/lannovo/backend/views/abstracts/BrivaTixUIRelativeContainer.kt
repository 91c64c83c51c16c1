package ly.img.android.lannovo.backend.views.abstracts

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * Base of the editor's container widgets (sliders, tab bar and contents, expandable panels): a
 * RelativeLayout made with the context, the layout attributes and the default style its widget
 * hands on. A widget that listens to editor events registers itself with the editor's state handler.
 */
open class BrivaTixUIRelativeContainer(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    RelativeLayout(context, attrs, defStyleAttr) {

    /** Pixels per density-independent pixel, for the sizes the widgets work out in dp. */
    @JvmField
    protected val dp: Float = resources.displayMetrics.density
}
