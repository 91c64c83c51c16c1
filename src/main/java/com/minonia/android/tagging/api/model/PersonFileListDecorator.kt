/*
 * Wraps a FileList as a SearchFilesResult, passing paging and emptiness straight through. It also
 * attaches a person's default face to the content. getContent builds a new
 * SearchResultPersonContent from the file list's items on each call.
 */
package com.minonia.android.tagging.api.model

import com.minonia.android.search.api.provider.SearchFile
import com.minonia.android.search.api.provider.SearchFilesResult
import com.minonia.android.search.api.provider.SearchResultContent
import com.minonia.android.search.api.provider.SearchResultPersonContent

data class PersonFileListDecorator(
    private val defaultFace: SearchFile?,
    private val fileList: FileList
) : SearchFilesResult() {
    override fun getNextPage(): String? = fileList.getNextPage()

    override fun isEmpty(): Boolean = fileList.isEmpty()

    override fun getContent(): SearchResultContent<SearchFile> = SearchResultPersonContent(defaultFace, fileList.getContent().items)
}
