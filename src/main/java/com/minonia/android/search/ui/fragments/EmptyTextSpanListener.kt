package com.minonia.android.search.ui.fragments

import android.text.style.ClickableSpan
import android.view.View

/**
 * The link inside an empty result's text: tapping it runs the search again (showSearchBar shows
 * the progress, clears the results and searches anew).
 */
internal class EmptyTextSpanListener(private val fragment: AbstractSearchResultGridFragment<*>) : ClickableSpan() {

    override fun onClick(widget: View) {
        fragment.showSearchBar()
    }
}
