/*
 * Receives the built highlight folders and the first error, if any.
 */
package app.highlights.source

import folder.Folder

interface HighlightCompletion {
    fun onComplete(highlightModelList: List<Folder>, error: Throwable?)
}
