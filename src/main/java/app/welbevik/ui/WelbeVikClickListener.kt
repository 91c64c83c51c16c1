/*
 * Routes a click by mode: mode 0 asks the handler to load its selection, and every other mode
 * detaches it.
 */
package app.welbevik.ui

import android.view.View

class WelbeVikClickListener(val handler: WelbeVikView2, val mMode: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mMode) {
            0 -> {
                handler.loadSelection()
                return
            }
            else -> {
                handler.detach()
                return
            }
        }
    }
}
