/*
 * Operations a search results view offers its presenters; header is the item shown as header, or
 * null, and PersonPresenter compares cover choices against it.
 */
package com.minonia.android.search.ui.presenters

import app.search.sections.SearchSection

interface SearchResultPresenter<T> {
    val header: T?

    fun select(selection: T)
    fun showEmpty()
    fun hideResults()
    fun clear()
    fun refresh()
    fun showResults(section: SearchSection, selection: List<T>)
    fun showItems(items: List<T>)
    fun setItems(items: List<T>)
    fun containsItems(items: List<T>): Boolean
    fun loadPage(page: Long, items: List<T>)
    fun dismissProgress()
}
