/*
 * Hides the puzzle WebView's progress bar; the JavaScript bridge posts it to the UI thread.
 */
package com.minonia.android.tallavio.view

import android.view.View

class HideProgressRunnable(val activity : PuzzleViewActivity) : Runnable {
    override fun run() {
        PuzzleViewActivity.getProgressBarWeb(activity).visibility = View.GONE
    }
}
