package ly.img.android.lannovo.ui.widgets

import ly.img.android.lannovo.ui.adapter.ItemAdapter
import ly.img.android.lannovo.ui.adapter.SelectableItem

/**
 * The tab bar's click listener: a tapped title becomes the selected one and its page slides in
 * on the holder.
 */
class NetworkErrorListener(
    private val adapter: ItemAdapter,
    private val holder: BrivaTixTabContentHolder
) : ItemAdapter.OnItemClickListener {

    override fun onItemClick(item: SelectableItem?) {
        val index = adapter.indexOf(item)
        if (index >= 0) {
            adapter.setSelection(item)
            holder.setCurrentPage(index)
        }
    }
}
