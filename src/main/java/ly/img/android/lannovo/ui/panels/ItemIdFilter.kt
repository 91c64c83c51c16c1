/*
 * Keeps only option items whose option type is in the given list, found by list membership with
 * equals.
 */
package ly.img.android.lannovo.ui.panels

import ly.img.android.lannovo.ui.panels.item.OptionItem
import ly.img.android.lannovo.ui.utils.FilteredDataSourceList

class ItemIdFilter(private val allowedIds: ArrayList<Any>) : FilteredDataSourceList.Filter<OptionItem> {
    override fun accept(item: OptionItem): Boolean {
        return allowedIds.contains(item.optionType)
    }
}
