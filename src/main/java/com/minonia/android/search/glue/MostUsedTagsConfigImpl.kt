/*
 * Maps most-used-tags config onto SelectionState, reread on each access: excluded values become
 * ids, minimum occurrences selectedCount, and result count totalCount.
 */
package com.minonia.android.search.glue

import com.minonia.android.search.ui.models.SelectionState
import app.config4.ConfigManager

class MostUsedTagsConfigImpl(
    private val apiConfigManager: ConfigManager,
) : SelectionState {

    override val ids: List<String>
        get() = apiConfigManager.getMostUsedTagsExcludedValues2().filterNotNull()

    override val selectedCount: Int
        get() = apiConfigManager.getMostUsedTagsMinOccurrences()

    override val totalCount: Int
        get() = apiConfigManager.getMostUsedTagsResultsCount()
}
