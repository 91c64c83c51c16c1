/*
 * A Parcelable, Gson-mapped face with an id and coordinate text, exposed as a SearchFace; its
 * date, MIME type and content token are always empty.
 */
package com.minonia.android.tagging.api.model

import com.google.gson.annotations.SerializedName
import com.minonia.android.search.api.provider.SearchFace
import com.minonia.android.tagging.api.utils.RectUtils

import kotlinx.parcelize.Parcelize

@Parcelize
data class Face(
  @SerializedName("faceId")
  val faceId: String,
  @SerializedName("coordinates")
  val coordinatesText: String,
) : SearchFace {
  override fun getId() = faceId

  /**
   * Parses the text again on every call; nothing is cached.
   */
  override fun getCoordinates() = RectUtils.parseCoordinates(coordinatesText)

  override fun getCreatedDate(): String = ""

  override fun getMimeType(): String = ""

  override fun getContentToken(): String = ""

  override fun toString() = "Face(faceId=$faceId, coordinates=$coordinatesText)"
}
