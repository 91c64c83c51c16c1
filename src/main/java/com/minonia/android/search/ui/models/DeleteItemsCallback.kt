/*
 * Callback for a delete request on selected search items: on success it ends the model's selection
 * through the optional presenter, and on failure it only logs the error.
 */
package com.minonia.android.search.ui.models

import app.callback6.ResultCallback2
import com.minonia.android.search.api.provider.SearchBaseItem
import com.minonia.android.search.ui.presenters.SearchResultPresenter

class DeleteItemsCallback<T : SearchBaseItem>(private val model: BaseSearchModel<T>, private val presenter: SearchResultPresenter<T>?)
    : ResultCallback2<Int> {
    override fun onSuccess(result: Int) {
        model.finishSelection(presenter)
    }

    override fun onError(throwable: Throwable) {
        model.log.error("SearchModel", "deleteItems", throwable)
    }
}
