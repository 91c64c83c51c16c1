/*
 * Holder for a story card that looks up its child views once, at construction, for an adapter to
 * fill. onBindViewHolder blanks the text and hero image between bindings; storyImage is never
 * assigned here and stays null.
 */
package list.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.thumbnail2.StoryItemView
import com.evdavio.smartshow.R as SmartShowR
import com.minonia.syncdrive.btcloud.R

/**
 * 故事view持有者
 * @see StoryItemView
 * @see RecyclerView.ViewHolder
 * 构造函数[view]
 *
 */
class StoryViewHolder(view: View) : RecyclerView.ViewHolder(view),
    StoryItemView {
    var heroImage: ImageView? = null
    var mainLayout: RelativeLayout? = null
    override var selectionView: View? = null
    var storyImage: ImageView? = null
    var subTitleView: TextView? = null
    var titleView: TextView? = null

    init {
        view.findViewById<RelativeLayout>(R.id.story_layout)
        // Nullable casts let a missing id leave the field null, though a view of another type
        // would throw ClassCastException. The title id comes from the SmartShowR resources, the
        // rest from the app's R.
        mainLayout = view
            .findViewById<View>(R.id.main_layout) as RelativeLayout?
        titleView = view.findViewById<View>(SmartShowR.id.title) as TextView?
        subTitleView = view
            .findViewById<View>(R.id.subTitle) as TextView?
        selectionView = view
            .findViewById(R.id.selection)
        heroImage = view
            .findViewById<View>(R.id.story_hero) as ImageView?
    }

    /**
     * Clears what a recycled card showed for an earlier story before the adapter binds the next one.
     */
    fun onBindViewHolder() {
        titleView?.text = null
        subTitleView?.text = null
        heroImage?.setImageDrawable(null)
    }
}
