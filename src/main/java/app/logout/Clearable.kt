/*
 * Declares a single no-argument clear() operation for implementers.
 */
package app.logout

interface Clearable {
    fun clear()
}
