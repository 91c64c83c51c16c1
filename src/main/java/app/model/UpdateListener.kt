/*
 * A callback with no arguments that is called when something updates.
 */
package app.model

interface UpdateListener {

    fun onUpdate()
}
