package ly.img.android.lannovo.backend.views.abstracts

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import ly.img.android.lannovo.backend.model.state.manager.StateHandler

/**
 * Base of the editor's container widgets (sliders, tab bar and contents, expandable panels): a
 * RelativeLayout made with the context, the layout attributes and the default style its widget
 * hands on. While attached it is registered with the editor's state handler for the events its
 * widget listens to (the tool container: the tool stack changes).
 */
open class BrivaTixUIRelativeContainer(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    RelativeLayout(context, attrs, defStyleAttr) {

    /** Pixels per density-independent pixel, for the sizes the widgets work out in dp. */
    @JvmField
    protected val dp: Float = resources.displayMetrics.density

    private var registeredHandler: StateHandler? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            registeredHandler = StateHandler.findInViewContext(context).also { it.register(this) }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        registeredHandler?.unregister(this)
        registeredHandler = null
    }
}
