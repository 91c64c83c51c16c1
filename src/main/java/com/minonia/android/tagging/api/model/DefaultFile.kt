/*
 * Gson-mapped pair of a default file's checksum and content token, both nullable.
 */
package com.minonia.android.tagging.api.model

import com.google.gson.annotations.SerializedName

class DefaultFile {
  @SerializedName("defaultFileChecksum")
  var defaultFileChecksum: String? = null

  @SerializedName("contentToken")
  var contentToken: String? = null
}
