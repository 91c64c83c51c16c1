/*
 * A Parcelable, Gson-mapped face taken from a default-face record; it adapts three nullable
 * strings to the SearchFace interface and turns null into empty values.
 */
package com.minonia.android.tagging.api.model

import android.graphics.Rect

import com.google.gson.annotations.SerializedName
import com.minonia.android.search.api.provider.SearchFace
import com.minonia.android.tagging.api.utils.RectUtils

import kotlinx.parcelize.Parcelize

@Parcelize
class DefaultFace(
  @SerializedName("defaultFaceCoordinates")
  var defaultFaceCoordinates: String? = "",
  @SerializedName("defaultFaceFileChecksum")
  var defaultFaceFileChecksum: String? = "",
  @SerializedName("contentToken")
  var defaultFaceContentToken: String? = "",
) : SearchFace {
  override fun getCreatedDate(): String = ""

  override fun getMimeType(): String = ""

  override fun getContentToken(): String = defaultFaceContentToken ?: ""

  /**
   * A null coordinate string gives an empty Rect without calling RectUtils; any other string is
   * parsed by RectUtils.
   */
  override fun getCoordinates(): Rect = defaultFaceCoordinates?.let { RectUtils.parseCoordinates(it) } ?: Rect()

  /**
   * The id is the file checksum, not a face id.
   */
  override fun getId(): String = defaultFaceFileChecksum ?: ""

  override fun toString() = "[ct=$defaultFaceContentToken,co=$defaultFaceCoordinates,cd=${getCreatedDate()}]"
}
