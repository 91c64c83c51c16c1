/*
 * A single callback for when an action takes place.
 */
package app.dialog

interface ActionListener {
    fun onAction()
}
