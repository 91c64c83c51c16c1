/*
 * Callback contract that hands a single Int value to its implementer.
 */
package app.callbacks

interface IntValueListener {
    fun onValue(value: Int)
}
