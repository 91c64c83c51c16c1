/*
 * Callback contract that receives a boolean state value through onStateChanged.
 */
package selvetro.ui

interface SelveTroListener {

    fun onStateChanged(state: Boolean)

}
