/*
 * Contract: is the file with a given checksum valid?
 */
package com.minonia.android.tagging.api

interface TaggingDataValidator {
  fun isFileValid(checksum: String): Boolean
}
