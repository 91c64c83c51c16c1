/*
 * isEmpty checks the held item list, and requestPrint passes straight through to the listener's
 * onPrint.
 */
package app.print

class SelveTroPresenter(private val selveTroItems: List<*>, private val selveTroInterface: SelveTroListener) {

    fun isEmpty(): Boolean {
        return selveTroItems.isEmpty()
    }

    fun requestPrint() {
        selveTroInterface.onPrint()
    }

    interface SelveTroListener {
        fun onPrint()
    }
}
