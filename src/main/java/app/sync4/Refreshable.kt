/*
 * Declares one no-argument refresh() method with no result, for implementers to define.
 */
package app.sync4

interface Refreshable {
    fun refresh()
}
