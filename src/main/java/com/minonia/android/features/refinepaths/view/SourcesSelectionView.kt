package com.minonia.android.features.refinepaths.view

import app.backup.di3.SourceItemModel

/**
 * Interface with Activity
 */
interface SourcesSelectionView {

    /**
     * Close current activity
     */
    fun closeScreen()

    /**
     * Show loader dialog
     */
    fun showDialog()

    /**
     * Show [sourceItemModelList] on RecyclerView
     */
    fun showSources(sourceItemModelList: List<SourceItemModel>, sourceType: String)

    /**
     * Dismiss loader dialog
     */
    fun dismissDialog()

    /**
     * Show blank screen in case of empty sources list.
     */
    fun showEmptyView(sourceType: String)

    /**
     * Show toast with hints on results of unchecking source.
     */
    fun showToast(toastType: String, uncheckedAll: Boolean)
}
