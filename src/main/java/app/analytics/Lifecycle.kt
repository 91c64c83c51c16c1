/*
 * Two-call contract for something started with begin and stopped with end.
 */
package app.analytics

interface Lifecycle {
    fun begin()

    fun end()
}
