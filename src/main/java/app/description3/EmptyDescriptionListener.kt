/*
 * Implements DescriptionListener with empty bodies: count changes are dropped, and
 * queryDescriptions never invokes its callback, so a caller waiting on that callback receives no
 * result.
 */
package app.description3

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import app.callback5.ListCallback as NewListCallback

class EmptyDescriptionListener : DescriptionListener {
    override fun onItemCountChanged(count: Int) {
    }

    override fun onCountUpdated(count: Int) {
    }

    override fun queryDescriptions(query: ListQueryDto,
                                   callback: NewListCallback<DescriptionContainer<DescriptionItem>>) {
    }
}
