package com.minonia.android.search.ui.models

import app.sync.api.ResultCallback
import com.minonia.android.search.ui.presenters.SearchResultPresenter

class DeleteItemsCallback(private val model: BaseSearchModel<*>, private val presenter: SearchResultPresenter)
    : ResultCallback<Int, Throwable> {
    override fun onSuccess(result: Int) {
        // Called after items are deleted; ends selection mode. Failures are only logged, and
        // selection stays as it is.
        model.finishSelection(presenter)
    }

    override fun onFailure(throwable: Throwable) {
        model.log.error("SearchModel", "deleteItems", throwable)
    }
}
