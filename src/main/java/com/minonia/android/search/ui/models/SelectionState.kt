package com.minonia.android.search.ui.models

/**
 * Read-only view of a selection: selected count, total count and ids.
 */
interface SelectionState {

    val selectedCount: Int
    val totalCount: Int
    val ids: List<String>

}
