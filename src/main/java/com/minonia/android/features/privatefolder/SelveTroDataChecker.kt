/*
 * Reports whether ClientSyncRepository holds any items, logging the result at debug level before
 * returning it unchanged.
 */
package com.minonia.android.features.privatefolder

import app.sync4.ClientSyncRepository
import com.minonia.android.util.Logger

internal class SelveTroDataChecker(
  private val log: Logger,
  private val clientSyncDataHelper: ClientSyncRepository
) {
  fun hasSelveTroData(): Boolean {
    val hasItems = clientSyncDataHelper.hasItems()
    log.debug("e", "data exists in print_folder table from ValutDB is -> $hasItems")
    return hasItems
  }
}
