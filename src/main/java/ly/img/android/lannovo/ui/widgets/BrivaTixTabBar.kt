/*
 * Inflates a tab bar layout into this container and fills its horizontal list with the page titles
 * of a content holder. setContentHolder builds an ItemAdapter over the holder's titles, wires item
 * clicks to a NetworkErrorListener made from that adapter and holder, and preselects the first
 * title.
 */
package ly.img.android.lannovo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import ly.img.android.lannovo.backend.views.abstracts.BrivaTixUIRelativeContainer
import ly.img.android.lannovo.ui.activity.EditorHost
import ly.img.android.lannovo.ui.adapter.ItemAdapter
import ly.img.android.lannovo.utils.DataSourceArrayList
import com.minonia.syncdrive.btcloud.R

open class BrivaTixTabBar : BrivaTixUIRelativeContainer {

    /**
     * Stays null until setContentHolder is called.
     */
    private var contentHolder: BrivaTixTabContentHolder? = null
    private val tabList: HorizontalListView

    @Suppress("unused")
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The inflater is taken from the EditorHost, chosen by defStyleAttr, so any other context
        // type throws before inflation.
        if(context !is EditorHost){
            throw IllegalArgumentException("Context needs to be an BrivaTixContext")
        }
        context.getInflater(defStyleAttr).inflate(R.layout.brivatix_widget_actionbar_tabs, this)
        // The inflated layout must contain R.id.tabList, or this lookup fails.
        this.tabList = findViewById(R.id.tabList)
    }

    fun setContentHolder(holder: BrivaTixTabContentHolder) {
        this.contentHolder = holder

        val adapter = ItemAdapter().apply {
            this.setData(DataSourceArrayList(holder.pageTitles))
            this.setOnItemClickListener(NetworkErrorListener(this, holder))
            // getOrNull(0) selects the first title, or passes null when the holder has no titles,
            // instead of throwing.
            this.setSelection(holder.pageTitles.getOrNull(0))
        }
        tabList.setEntityAdapter(adapter)
    }
}
