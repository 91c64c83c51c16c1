/*
 * Backs the screenshots album. startScan requests a vault sync, marks the local database dirty,
 * and stamps the screenshots data-change time. resumeScan runs the screenshot and non-screenshot
 * scans. The listener callbacks pass scan and sync results on to the presenter. Both start methods
 * store the presenter first, because every callback that uses it throws while the lateinit field
 * is unset. The tutorial flag lives in general preferences, and albumArguments builds a fresh
 * bundle on each read.
 */
package app.screenshots

import android.os.Bundle
import androidx.core.os.bundleOf
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.android.features.screenshotsalbum.ScreenshotsProcessingTask
import com.minonia.android.util.Logger
import app.config.PreferenceStore
import screenshots.album.ScreenshotsAlbumPresenter
import app.search.actions.ListSectionCallback
import app.sync4.SyncCompletionListener
import transfer.BundleTask
import transfer.BundleTaskListener
import app.clientsync.query.VaultSyncManager
import app.clientsync.query.VaultSyncRequesterFactory

class ScreenshotsAlbumModel(
    private val log: Logger,
    private val preferenceManager: PreferenceManager2,
    private val screenshotsProcessingTask: ScreenshotsProcessingTask,
    private val vaultSyncManager: VaultSyncManager,
    private val preferencesEndPoint: PreferenceStore,
    private val vaultSyncRequestFactory: VaultSyncRequesterFactory
) : ScreenshotsAlbumContract,
  ListSectionCallback,
  BundleTaskListener,
  SyncCompletionListener {

  companion object {
    private val TAG = ScreenshotsAlbumModel::class.java.simpleName
  }

  /**
   * Set by startScan or resumeScan and replaced on each call, so callbacks always reach the latest
   * presenter.
   */
  private lateinit var presentable: ScreenshotsAlbumPresenter

  override var isTutorialShown: Boolean
    get() = preferenceManager.generalPreferences.getBoolean(
        "is-tutorial-screen-shown",
            false)
      set(value) {
        // apply() writes to disk in the background, but the getter sees the new value at once from
        // the in-memory preferences.
        preferenceManager.generalPreferences.edit().apply {
          putBoolean(
              "is-tutorial-screen-shown", value)
          apply()
        }
      }

  /**
   * Refreshes the view, then marks the album as shown, in that order.
   */
  override fun onCompleted() {
    presentable.refreshView()
    presentable.markAlbumShown()
  }

  override fun onRetry() {
    log.info(TAG, "screenshots scan completed, Vault sync Failed")
  }

  override fun onAbort() {
    log.info(TAG, "screenshots scan completed, Vault sync Failed")
  }

  /**
   * Tells the presenter the scan is finished and always returns true.
   */
  override fun isDone(bundleTask: BundleTask?): Boolean {
    log.info(TAG, "screenshots scan completed, System Attribute call Success")
    presentable.onScanCompleted()
    return true
  }

  override fun onTaskUpdated(
      bundleTask: BundleTask?,
      currentProgress: Int
      ) {
  }

  /**
   * Only logs and always returns true.
   */
  override fun accepts(bundleTask: BundleTask?): Boolean {
    log.info(TAG, "screenshots scan completed, System Attribute call Failed")
    return true
  }

  override fun onItemRangeChanged(
      descriptionItemList: List<*>,
      attributeStatus: Int
      ) {
    log.info(TAG,
        "Scan completed, item found " + descriptionItemList.size + ", Attribute status " + attributeStatus)
    // A non-empty list goes to the presenter with this model as its callback, while an empty list
    // only marks the album shown.
    if (!descriptionItemList.isEmpty()) {
      presentable.setSystemAttribute(descriptionItemList, this, attributeStatus)
    } else {
      presentable.markAlbumShown()
      log.info(TAG, "Scan completed, No items found for System Attribute $attributeStatus")
    }
  }

  override fun startScan(presentable: ScreenshotsAlbumPresenter) {
    this.presentable = presentable
    vaultSyncRequestFactory.createVaultSyncRequester(this, 300).startSync()
    preferencesEndPoint.let {
      vaultSyncManager.markLocalDbDirty()
      // Records when this scan was requested, in milliseconds since the epoch, under the
      // screenshots data-change key.
      it.putLong("data_change_type_screenshots_timestamp", System.currentTimeMillis())
    }
  }

  override fun resumeScan(presentable: ScreenshotsAlbumPresenter) {
    this.presentable = presentable
    with(preferenceManager) {
      val initialSyncFinished = isInitialSyncFinished
      val processingCompleted = generalPreferences.getBoolean("screenshotProcessingCompletedKey", false)
      // Scans run only once initial sync has finished and processing is not yet marked complete.
      // If initial sync is done but the completed flag is true, this returns early.
      if (!initialSyncFinished || processingCompleted) {
        log.debug(
            TAG,
            "screenshots scan cancelled, initial sync not completed " + initialSyncFinished + " or screenShot processing pending " + processingCompleted)
        return
      }
      // Both scans report back to this model.
      screenshotsProcessingTask.performScreenshotsScan(this@ScreenshotsAlbumModel)
      screenshotsProcessingTask.performNonScreenshotsScan(this@ScreenshotsAlbumModel)
    }
  }

  override val albumArguments: Bundle
    get() = bundleOf(
      "adapter_type" to
          "PICTURE_SCREENSHOTS_ALBUM",
      "auto_init_data_on_create" to true,
      "adapter_view_mode" to 2.toByte(),
      "show_header_view" to false,
      "Screenshots_album" to true,
      "data_change_type_key" to
          arrayOf(
              "data_change_type_delete_timestamp",
              "data_change_type_upload_timestamp"
          )
  )
}
