/*
 * Declares a single no-argument clear() operation, the same shape as Clearable.
 */
package app.logout

interface Resettable {
    fun clear()
}
