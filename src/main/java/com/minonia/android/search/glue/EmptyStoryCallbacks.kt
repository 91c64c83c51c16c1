/*
 * Sync completion listener whose completion, retry and abort callbacks all do nothing.
 */
package com.minonia.android.search.glue

import app.sync4.SyncCompletionListener

class EmptyStoryCallbacks : SyncCompletionListener {
    override fun onCompleted() {}
    override fun onRetry() {}
    override fun onAbort() {}
}
