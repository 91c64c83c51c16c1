/*
 * Declares callbacks for description item counts and a query that takes a ListQueryDto and a
 * callback receiving a DescriptionContainer of DescriptionItem.
 */
package app.description3

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import app.callback5.ListCallback as NewListCallback

interface DescriptionListener {
    fun onItemCountChanged(count: Int)
    fun onCountUpdated(count: Int)
    fun queryDescriptions(query: ListQueryDto,
                                   callback: NewListCallback<DescriptionContainer<DescriptionItem>>)
}
