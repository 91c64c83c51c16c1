/*
 * Receives a task's list of album items; when the dialog is still showing it schedules a
 * dialog-bound closure on the provider's main coroutine context, then hands the list to the
 * provider's gallery view.
 */
package com.minonia.android.search.glue

import android.app.Activity
import android.app.Dialog
import app.callback5.NoOpTaskCallback
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AlbumStoryPlayCallback(
    private val dialog: Dialog,
    private val searchItemActionProvider: SearchItemActionProviderImpl,
    private val activity: Activity,
) : NoOpTaskCallback<List<AlbumItem>>() {
    public override fun onSuccess(response: List<AlbumItem>) {
        if (dialog.isShowing()) {
            GlobalScope.launch(
                searchItemActionProvider.coroutineScope.main,
                block = SearchItemActionProviderImplConstructStoryFromAlbumItemsAndPlayOnSuccessClosure1x1(dialog),
            )
        }
        // Runs whether or not the dialog was showing.
        searchItemActionProvider.showGalleryAlbums(response, activity)
    }
}
