/*
 * Sets to false two values that the view class's static accessors return for this view, then calls
 * a method on it.
 */
package app.texture

import ly.img.android.lannovo.backend.views.abstracts.BrivaTixUITextureView

internal class ResetTextureRunnable(private val view: BrivaTixUITextureView) : Runnable {

    override fun run() {
        BrivaTixUITextureView.d(view).set(false)
        BrivaTixUITextureView.c(view).set(false)
        view.i()
    }
}
