/*
 * Adapts a SearchFace result callback into one function, which gets the face on success and null
 * on any error.
 */
package com.minonia.android.search.ui.models

import callback.ResultCallback2
import com.minonia.android.search.api.provider.SearchFace

class FaceCallback(private val callback: (SearchFace?) -> Unit) :
    ResultCallback2<SearchFace> {

    override fun onSuccess(response: SearchFace) {
        callback(response)
    }

    override fun onError(t: Throwable) {
        callback(null)
    }
}
