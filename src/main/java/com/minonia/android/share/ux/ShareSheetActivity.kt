/*
 * Shows a share screen for the items held by shareFilesPresentable and lets the user cancel, share
 * the files to another app, or share them via a link. onCreate uses feature flags to show or hide
 * the share-to and share-via-link rows, shows the item count, and picks a background frame and
 * thumbnail from the last item. It then attaches ShareSheetClickListener to three views, and that
 * listener calls back into this activity's presenters and analytics. The SyncProgressView and
 * ShareLinkViewable callbacks below manage two lateinit dialogs: downloadProgress, which
 * showProgress creates and updateProgress fills, and spinner, which displayProgressDialog creates.
 * onStop and onShareError cancel the download and close both dialogs.
 */
package com.minonia.android.share.ux

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.collection.ArrayMap

import app.analytics.AnalyticsTracker
import app.binding.ContentValuesCustomizer
import app.config4.FeatureManager
import app.config4.MemoryConfig
import app.gallery.AlbumCache
import app.share2.ShareOptionsHelper
import com.bridato.syncdrive.android.model.ModelException
import com.bridato.syncdrive.android.model.datalayer.api.dvext.user.req.PlaylistDefinitionParameters
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.SongGroupsDescriptionItem
import com.bridato.syncdrive.android.model.util.DimensionResolver
import com.bridato.syncdrive.android.ui.application.SyncDriveApplication
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity
import com.bridato.syncdrive.android.ui.util.EmptyItem
import com.minonia.android.share.sdk.presenter.ShareFilesContract
import com.minonia.android.share.sdk.presenter.ShareLinkContract
import com.minonia.android.share.sdk.util.ShareUtil
import com.minonia.android.thumbnails.ThumbnailLoader
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto
import com.minonia.mobilecomponents.android.common.ux.customViews.FontTextView
import com.minonia.salt.Thumbnail
import com.minonia.syncdrive.btcloud.R

import concurrency.ContextPool

import javax.inject.Provider

import item.ContentPermissionItem

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import progress.ShareLinkViewable
import progress.SyncProgressView

/**
 * Implements SyncProgressView and ShareLinkViewable, whose callbacks below drive the two dialogs;
 * several of the lateinit fields are read in onCreate and must be assigned before it runs.
 */
internal class ShareSheetActivity : BaseActivity(), SyncProgressView, ShareLinkViewable {
    /**
     * Supplies the dispatcher for the album and playlist thumbnail coroutine launched in onCreate.
     */
    private val contextPool = ContextPool()

    lateinit var shareLinkPresentable: ShareLinkContract

    /**
     * Supplies the item count and last item used in onCreate, and owns the download that share-to
     * starts and that onStop, onShareError and the dialog's cancel button stop.
     */
    lateinit var shareFilesPresentable: ShareFilesContract

    lateinit var featureFlagsProvider: Provider<FeatureManager>

    lateinit var analyticsService: AnalyticsTracker

    lateinit var util: DimensionResolver

    lateinit var shareUtil: ShareUtil

    lateinit var remoteDescriptionObserver: AlbumCache

    lateinit var thumbnailLoader: ThumbnailLoader

    /**
     * Used only for createBuilder in showProgress, which yields the download dialog's builder.
     */
    lateinit var alertDialogBuilderFactory: EmptyItem

    lateinit var shareOptionsHelper: ShareOptionsHelper

    lateinit var deviceProperties: MemoryConfig

    /**
     * Stays unassigned until displayProgressDialog runs, so dismissProgressDialog checks
     * isInitialized before touching it.
     */
    lateinit var spinner: Dialog

    /**
     * Replaced by each showProgress call and read by updateProgress, onComplete and the listener's
     * cancel-download branch.
     */
    lateinit var downloadProgress: AlertDialog

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_sheet)

        supportActionBar?.hide()
        log.d(TAG, "onCreate()")

        // Each row's visibility follows its own flag; a GONE row takes no clicks even though
        // listeners are set on both rows at the end of onCreate.
        if (featureFlagsProvider.get().isEnabled("shareToEnabled")) {
            findViewById<LinearLayout>(R.id.share_sheet_share_to).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.share_sheet_share_to).visibility = View.GONE
        }

        if (featureFlagsProvider.get().isEnabled("shareViaLinkEnabled")) {
            findViewById<LinearLayout>(R.id.share_sheet_share_via_link).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.share_sheet_share_via_link).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.share_sheet_thumbnail).also {
            // clipToOutline clips drawn content to the view's outline, so loaded images keep the
            // outline's shape.
            it.clipToOutline = true
        }

        // getQuantityString picks the plural form by count and also passes the count as the format
        // argument, so 1 selects the singular form in English and 3 the plural.
        val numberOfItemsShared = shareFilesPresentable.getNumberOfItems()
        findViewById<FontTextView>(R.id.share_sheet_item_count).apply {
            text = resources.getQuantityString(
                R.plurals.share_item_selected, numberOfItemsShared, numberOfItemsShared
            )
        }
        // Example: 3 items with a DocumentDescriptionItem last gives sharing_files, while 1
        // non-document item gives sharing_item; with no last item the frame keeps its layout
        // background.
        shareFilesPresentable.getLastItem()?.also {
            if (numberOfItemsShared > 1) {
                if (it is DocumentDescriptionItem) {
                    findViewById<FrameLayout>(R.id.share_sheet_thumbnail_frame).apply {
                        background = resources.getDrawable(
                            R.drawable.asset_graphic_sharing_files, theme
                        )
                    }
                } else {
                    findViewById<FrameLayout>(R.id.share_sheet_thumbnail_frame).apply {
                        background = resources.getDrawable(
                            R.drawable.asset_graphic_sharing_items, theme
                        )
                    }
                }
            } else {
                if (it is DocumentDescriptionItem) {
                    findViewById<FrameLayout>(R.id.share_sheet_thumbnail_frame).apply {
                        background = resources.getDrawable(R.drawable.asset_graphic_sharing_file, theme)
                    }
                } else {
                    findViewById<FrameLayout>(R.id.share_sheet_thumbnail_frame).apply {
                        background = resources.getDrawable(R.drawable.asset_graphic_sharing_item, theme)
                    }
                }
            }
        }

        // Thumbnail
        val itemThumbnail = findViewById<ImageView>(R.id.share_sheet_thumbnail)
        log.d(TAG, "loadThumbnail")

        // Edge length resolved by util from grid_size and the device thumbnail width; it sizes
        // both the square Thumbnail and the album query.
        val displayWidth = util.resolveDimension(
            this, R.dimen.grid_size, deviceProperties.getThumbnailWidth()
        )
        shareFilesPresentable.getLastItem()?.also { sharedItem ->
            val albumItem = sharedItem is GalleryAlbumsDescriptionItem
            // fallback icon
            val fileTypeIcon =
                (if (albumItem) "jpeg" else sharedItem.extension)
                    .let { SyncDriveApplication.getFileTypeIcon(it, R.drawable.asset_filetype_default) }.let {
                        if (sharedItem is SongGroupsDescriptionItem || sharedItem is SongDescriptionItem || (sharedItem as Any) is ContentPermissionItem) {
                            R.drawable.asset_placeholder_song
                        } else {
                            it
                        }
                    }

            // With a count of 0 only the fallback icon is shown; albums and playlists show the
            // icon first and bind a real image later; every other item is loaded directly as a
            // displayWidth square.
            if (shareFilesPresentable.getNumberOfItems() == 0) {
                itemThumbnail.setImageResource(fileTypeIcon)
            } else if (albumItem || shareUtil.isPlaylistItem(sharedItem)) {
                itemThumbnail.setImageResource(fileTypeIcon)
                // Albums and playlists show the newest image or video of their group
                val playlistParameters = PlaylistDefinitionParameters()
                playlistParameters.setSpecificPlaylistUID(sharedItem.getGroupUID())
                playlistParameters.setCount(1)
                playlistParameters.setStart(1)
                val sortInfo = SortInfoDto()
                sortInfo.setField("versionCreated")
                sortInfo.setSortType("desc")
                playlistParameters.setSort(sortInfo)
                playlistParameters.setType("image-video")
                // Bundles the query, size, placeholder and target view so bindThumbnail has
                // everything it needs to fill itemThumbnail.
                val parameters = ContentValuesCustomizer()
                parameters.setParameters(playlistParameters)
                parameters.setThumbnailSize(displayWidth)
                parameters.setPlaceholderRes(fileTypeIcon)
                parameters.setTarget(itemThumbnail)
                // The bind runs on the ContextPool dispatcher inside GlobalScope, so onCreate
                // returns without waiting and the job is not tied to this activity's lifecycle.
                GlobalScope.launch(contextPool.dispatcher()) {
                    remoteDescriptionObserver.bindThumbnail(
                        parameters, sharedItem, thumbnailLoader, R.id.tag_none
                    )
                }
            } else {
                log.d(TAG, "loadRemoteThumbnail")
                try {
                    // Clears the local file path on the item returned by getLastItem before
                    // loading, on the branch the log labels remote.
                    sharedItem.setLocalFilePath(null)
                    val thumbnail = Thumbnail(displayWidth, displayWidth)
                    thumbnailLoader.loadIntoView(sharedItem, fileTypeIcon, itemThumbnail, thumbnail)
                } catch (exception: Exception) {
                    log.e(TAG, "The DescriptionItem could not be parsed to MediaImage.", exception)
                    itemThumbnail.setImageResource(fileTypeIcon)
                }
            }
        }

        // Each listener carries one action code from the companion, and ShareSheetClickListener
        // maps it to its behaviour.
        findViewById<ImageView>(R.id.share_sheet_close).setOnClickListener(
            ShareSheetClickListener(this, CANCEL_ACTION)
        )
        findViewById<LinearLayout>(R.id.share_sheet_share_to).setOnClickListener(
            ShareSheetClickListener(this, SHARE_TO_ACTION)
        )
        findViewById<LinearLayout>(R.id.share_sheet_share_via_link).setOnClickListener(
            ShareSheetClickListener(this, SHARE_VIA_LINK_ACTION)
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Exits with no animation, matching the cancel button and the launcher's animation-free
        // start.
        overridePendingTransition(0, 0)
    }

    override fun onStop() {
        // Leaving the foreground cancels any running download and closes both dialogs; each
        // dismiss is skipped when its dialog was never shown.
        super.onStop()
        // cancel downloads
        shareFilesPresentable.cancelDownload()
        dismissProgressDialog()
        onComplete()
    }

    override fun showProgress(maxFiles: Int) {
        // Skipped when the activity is finishing or destroyed, so no dialog is opened on a closing
        // window.
        if (!isFinishing && !isDestroyed) {
            val downloadProgressBuilder =
                alertDialogBuilderFactory.createBuilder(this, R.style.shareDownloadDialog)
            val view: View = this.layoutInflater.inflate(
                R.layout.share_download_dialog, null
            )
            downloadProgressBuilder.setCancelable(true)
            downloadProgressBuilder.setView(view)
            downloadProgressBuilder.setCancelable(true)
            val downloadTitle = view.findViewById<FontTextView>(R.id.share_download_dialog_title)
            downloadTitle.setText(R.string.share_download_dialog_title)
            val downloadMessage = view.findViewById<FontTextView>(R.id.share_download_dialog_message)
            downloadMessage.setText(R.string.share_download_dialog_message)

            val downloadStatus = view.findViewById<FontTextView>(R.id.share_download_dialog_download_status)
            // Status starts with 0 and maxFiles as its format arguments, and completion starts at
            // 0.
            downloadStatus.text = String.format(
                getString(R.string.share_download_status), 0, maxFiles
            )

            val completionStatus = view.findViewById<FontTextView>(R.id.share_download_dialog_completion_status)
            completionStatus.text = String.format(
                getString(R.string.share_download_complete_status), 0
            )

            val cancel = view.findViewById<FontTextView>(R.id.share_download_dialog_cancel)
            // The dialog's cancel text routes through CANCEL_DOWNLOAD_ACTION, which cancels the
            // presenter's download and dismisses this dialog.
            cancel.setOnClickListener(ShareSheetClickListener(this, CANCEL_DOWNLOAD_ACTION))

            // Each call builds a new dialog and overwrites downloadProgress.
            downloadProgress = downloadProgressBuilder.create()
            downloadProgress.show()
        }
    }

    override fun updateProgress(downloadState: Int, totalCount: Int) {
        // Only a dialog that exists and is showing gets updated; AlertDialog.findViewById returns
        // its views once it has been shown, which isShowing confirms, hence the !!.
        if (!isFinishing && !isDestroyed && this::downloadProgress.isInitialized && downloadProgress.isShowing) {
            val downloadStatus =
                downloadProgress.findViewById<FontTextView>(R.id.share_download_dialog_download_status)!!
            downloadStatus.text = String.format(
                getString(R.string.share_download_status), downloadState, totalCount
            )
            // Integer percent, truncated: 3 of 8 gives 300 / 8 = 37.
            val progress = downloadState * 100 / totalCount
            val downloadProgressBar =
                downloadProgress.findViewById<ProgressBar>(R.id.share_download_dialog_progress_horizontal)!!
            downloadProgressBar.progress = progress
            val completionStatus =
                downloadProgress.findViewById<FontTextView>(R.id.share_download_dialog_completion_status)!!
            completionStatus.text = String.format(
                getString(R.string.share_download_complete_status), progress
            )
        }
    }

    override fun onComplete() {
        // Closes only the download dialog and, unlike showProgress, does not check isFinishing, so
        // onStop and onShareError can still close it.
        if (!isDestroyed && this::downloadProgress.isInitialized && downloadProgress.isShowing) {
            downloadProgress.dismiss()
        }
    }

    /**
     * showError goes through the same cleanup and message as onShareError.
     */
    override fun showError(error: ModelException) = onShareError(error)

    override fun onShareError(exception: ModelException) {
        if (!isFinishing && !isDestroyed) {
            // Stops the download and closes both dialogs first, so the error from showShareError
            // is the only thing left on screen.
            shareFilesPresentable.cancelDownload()
            dismissProgressDialog()
            onComplete()

            shareOptionsHelper.showShareError(this, exception)
        }
    }

    override fun displayProgressDialog() {
        if (!isFinishing && !isDestroyed) {
            // Neither outside touches nor back dismiss the spinner; only dismissProgressDialog
            // closes it, and onStop and onShareError call that too.
            spinner = dialogFactory.createStandardProgressDialog(this, false, null, null)
            spinner.setCanceledOnTouchOutside(false)
            spinner.setCancelable(false)
            dialogFactory.showDialog(this, spinner)
        }
    }

    override fun dismissProgressDialog() {
        if (!isDestroyed && this::spinner.isInitialized && spinner.isShowing) {
            spinner.dismiss()
        }
    }

    /**
     * Sends one share-sheet event whose single Action entry holds the label passed by
     * ShareSheetClickListener, for example Share to....
     */
    internal fun sendAnalyticsEvent(action: String) {
        analyticsService.trackEvent(
            R.string.event_share_sheet_action,
            ArrayMap<String, String>()
                .also { it["Action"] = action }
        )
    }

    internal companion object {
        /**
         * Result set when the cancel button closes the sheet.
         */
        const val DEFAULT_RESULT = Activity.RESULT_CANCELED

        internal const val TAG = "ShareSheetActivity"

        // Click actions handled by ShareSheetClickListener
        const val CANCEL_ACTION = 0
        const val SHARE_TO_ACTION = 1
        const val SHARE_VIA_LINK_ACTION = 2
        /**
         * Any code other than 0 to 2, this one included, falls into the cancel-download branch of
         * ShareSheetClickListener.
         */
        const val CANCEL_DOWNLOAD_ACTION = 3
    }
}
