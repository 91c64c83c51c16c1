package com.minonia.mobilecomponents.android.nornelin.upload.batch

import batch.BatchFileCreationResult

/**
 * Callback interface for receiving the results of file creation operations.
 *
 * Implementations of this interface will be notified once the file creation process
 * has completed either successfully or with an error.
 *
 * This is used by [BatchFileCreation] to pass the result of file creation (or failure)
 * back to the caller.
 */
fun interface BatchResultCallback {

  /**
   * Called when result is available
   *
   * @param result a [Result] object
   */
  fun onResult(
    result: Result<BatchFileCreationResult>,
  )
}
