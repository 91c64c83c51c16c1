package com.minonia.android.tagging.api.model

import com.google.gson.annotations.SerializedName

/**
 * Data class representing the list of files by tag or by person
 * This class is used for deserialization of the JSON object
 */
abstract class FilesBy {
  /**
   * Shared shape of tag and person results: file groups plus a paging token.
   */
  @SerializedName("etag")
  var etag: String? = null

  @SerializedName("nextPage")
  var nextPage: String? = null

  @SerializedName("fileLists")
  var fileLists: List<FileList> = emptyList()

  /**
   * True when there are no groups, even if nextPage is set.
   */
  fun isEmpty(): Boolean = fileLists.isEmpty()
}
