/*
 * A Parcelable, Gson-mapped file used for tagging and exposed as a SearchFile. Checksum, content
 * token and repository references are private and reached only through setters and through getters
 * that turn null into an empty string or list. The other fields are public.
 */
package com.minonia.android.tagging.api.model

import com.google.gson.annotations.SerializedName
import com.minonia.android.search.api.provider.SearchFile

import kotlinx.parcelize.Parcelize

/**
 * Data class that represents the file object used for tagging
 * This class is used for deserialization of the JSON object
 */
@Parcelize
data class File(
  @SerializedName("fileChecksum")
  private var fileChecksum: String? = null,
  @SerializedName("contentToken")
  private var contentToken: String? = null,
  @SerializedName("etag")
  var etag: String? = null,
  @SerializedName("tagValue")
  var tagValue: String? = null,
  @JvmField
  @SerializedName("timelineDate")
  var timelineDate: String? = null,
  @SerializedName("hidden")
  var hidden: Boolean = false,
  @SerializedName("repositoryReferences")
  private var repositoryReferences: List<String?>? = emptyList(),
) : SearchFile {
  /**
   * MIME type is not carried and is always empty.
   */
  override fun getMimeType(): String = ""

  override fun getId(): String = fileChecksum ?: ""

  override fun getContentToken(): String = contentToken ?: ""

  /**
   * timelineDate serves as the created date; setCreatedDate writes the same field.
   */
  override fun getCreatedDate(): String = timelineDate ?: ""

  fun getRepositoryReferences(): List<String?> = repositoryReferences ?: emptyList()

  fun setFileChecksum(fileChecksum: String) {
    this.fileChecksum = fileChecksum
  }

  fun setContentToken(contentToken: String) {
    this.contentToken = contentToken
  }

  fun setCreatedDate(createdDate: String) {
    timelineDate = createdDate
  }

  /**
   * Stores an empty list for null, matching the getter's null handling.
   */
  fun setRepositoryReferences(repositoryReferences: List<String?>?) {
    if (repositoryReferences != null) {
      this.repositoryReferences = repositoryReferences
    } else {
      this.repositoryReferences = emptyList()
    }
  }
}
