package com.minonia.android.search.ui.models

import app.sync.api.ResultCallback
import com.minonia.android.search.ui.presenters.SearchResultPresenter

class DeletePlaylistsCallback(private val model: BaseSearchModel<*>, private val presenter: SearchResultPresenter)
    : ResultCallback<Int, Throwable> {
    override fun onSuccess(result: Int) {
        // Called after playlists are deleted; ends selection mode. On failure the error is only
        // logged and selection is left unchanged.
        model.finishSelection(presenter)
    }

    override fun onFailure(throwable: Throwable) {
        model.log.error("SearchModel", "deletePlaylists", throwable)
    }
}
