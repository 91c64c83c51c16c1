package ly.img.android.lannovo.backend.views.abstracts

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The plain View base of the editor's drawn widgets (the seek slider), made with the context, the
 * layout attributes and the default style the widget hands on.
 */
open class BrivaTixUIView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    View(context, attrs, defStyleAttr) {

    /** Pixels per density-independent pixel, for the sizes the widgets work out in dp. */
    @JvmField
    protected val dp: Float = resources.displayMetrics.density
}
