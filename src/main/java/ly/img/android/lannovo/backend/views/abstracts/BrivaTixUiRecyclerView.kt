package ly.img.android.lannovo.backend.views.abstracts

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The RecyclerView base of the editor's lists (the horizontal tool and option lists), made with
 * the context, the layout attributes and the default style its list hands on.
 */
open class BrivaTixUiRecyclerView(context: Context, attrs: AttributeSet?, defStyle: Int) :
    RecyclerView(context, attrs, defStyle) {
}
