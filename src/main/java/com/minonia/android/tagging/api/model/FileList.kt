package com.minonia.android.tagging.api.model

import com.google.gson.annotations.SerializedName
import com.minonia.android.search.api.provider.SearchFile
import com.minonia.android.search.api.provider.SearchFilesResult
import com.minonia.android.search.api.provider.SearchResultContent

/**
 * Data class representing the list of files
 * This class is used for deserialization of the JSON object
 */
class FileList : SearchFilesResult() {
  @SerializedName("personId")
  var personId: String? = null

  @SerializedName("nextPage")
  var page: String? = null

  @SerializedName("tagKey")
  var tagKey: String? = null

  @SerializedName("files")
  var filesEx: List<File> = emptyList()

  /**
   * Copies into a new ArrayList, so changes to the returned content do not reach filesEx.
   */
  override fun getContent(): SearchResultContent<SearchFile> = SearchResultContent(ArrayList(filesEx))

  /**
   * The page field holds the JSON "nextPage" token.
   */
  override fun getNextPage(): String? = page

  override fun isEmpty(): Boolean = filesEx.isEmpty()
}
