/*
 * Callback that delivers a new list of source names, possibly null.
 */
package app.sources

interface SourcesListener {
    fun onSourcesChanged(sources : List<String>?)
}
