/*
 * Maps a StoryCallback onto a (success, error) lambda, dismissing the dialog before the lambda
 * runs so progress UI closes first.
 */
package com.minonia.android.features.stories.views

import android.app.Dialog
import features.stories.ui.StoryCallback

class DismissingActionCallback (
        private val dialog: Dialog,
        private val callback: (Boolean, Exception?) -> Unit

) : StoryCallback {
    override fun onError(e: Exception) {
        dialog.dismiss()
        callback(false, e)
    }
    override fun onComplete() {
        dialog.dismiss()
        callback(true, null)
    }
}
