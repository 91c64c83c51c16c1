package app.highlights.source

import app.asset.ContentSource

/**
 * A highlight being built: the content sources it draws from and the filters run over each
 * source's items; generate hands the resulting folders to the completion.
 */
interface HighlightFilterResult {
    fun addFolderItemSource(folderItemSource: ContentSource)

    fun addFilter(filter: HighlightFilter)

    fun generate(completion: HighlightCompletion)
}
