/*
 * Starts a print request at construction and, on each onPrint callback, tells the listener whether
 * the delegate is empty.
 */
package print

import selvetro.ui.SelveTroListener
import printloader.SelveTroPresenterDelegate

class SelveTroPresenter(private val activity: SelveTroListener) : SelveTroPresenterDelegate.Listener {

    private val loader = SelveTroPresenterDelegate(ArrayList(), this)

    init {
        loader.requestPrint()
    }

    override fun onPrint() = activity.onStateChanged(loader.isEmpty)

}
