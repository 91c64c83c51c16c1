/*
 * Builds grid sections for a list query, keyed by position; the return type allows null.
 */
package app.deeplink

import android.util.SparseArray
import app.adapters.factory.SectionedGridAdapter.Section
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto

interface SectionProvider {

    fun createSections(listQueryDto: ListQueryDto): SparseArray<Section>?
}
