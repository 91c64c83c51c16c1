/*
 * Notified with the generated highlight folders and an empty marker callback.
 */
package app.highlights.source

import folder.Folder

interface HighlightListener {
    fun onHighlights(highlightmodelList: List<Folder>, highlightEmptyCallback: HighlightEmptyCallback)
}
