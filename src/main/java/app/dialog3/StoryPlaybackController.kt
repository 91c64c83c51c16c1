/*
 * Turns a selection of description items into a playable story and leads the user through warning
 * dialogs along the way. addToStory filters the items with the injected StoryItemsValidator and
 * then warns, asks for confirmation, or calls playStories directly. playStories builds the story
 * with StoryBuilder, checks the builder's skipped count, and then either plays through
 * StoryActivityDelegate or shows a dialog first. A confirmed partial selection goes through
 * onPlayConfirmed, which stores a progress dialog in activeDialog and starts PlayStoryTask. That
 * task calls playStories again and dismisses activeDialog when its result arrives, and most
 * dialogs are created inside runOnUiThread blocks.
 */
package app.dialog3

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.collection.ArrayMap
import app.analytics.AnalyticsTracker
import app.stories2.StoryActivityDelegate
import app.sync.api.StateFlags
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.ui.nab.util.MultiActionClickListener
import com.minonia.android.features.stories.builder.StoryBuilder
import com.minonia.android.stories.api.dto.MediaStoryGenerationType
import com.minonia.android.tasks.BackgroundTask
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory.TransparentProgressDialog
import com.minonia.syncdrive.btcloud.R
import concurrency.ContextPool
import java.io.IOException
import stories.MediaStoryData
import text.TextUtils2
import transfer.BundleTaskListener

class StoryPlaybackController(
    private val log: Logger,
    private val dialogFactory: DialogFactory,
    private val storyPlayerBuilder: StoryBuilder,
    private val storiesFeatureFlag: StateFlags,
    private val playStoryUtil: StoryActivityDelegate,
    private val analyticsService: AnalyticsTracker,
    private val textUtils: TextUtils2,
    private val itemsValidator: StoryItemsValidator,
    private val contextPool: ContextPool
) {
    companion object {
        /**
         * Start index that PlayStoryTask passes to playStories, so a story started after a
         * confirmation always opens at the first supported item rather than at the index given to
         * addToStory.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Progress dialog shown while PlayStoryTask runs; onPlayConfirmed sets it,
     * PlayStoryTask.onResult and getActiveDialog read it, and nothing in this class resets it to
     * null.
     */
    private var activeDialog: TransparentProgressDialog? = null

    /**
     * Entry point for a user selection; nothing happens when the list is empty or activity is
     * null. sortFilter is passed on as the description used for dialogs and analytics, and extras
     * as the bundle read for the subtitle.
     */
    fun addToStory(
        descItems: List<DescriptionItem>,
        index: Int,
        activity: Activity?,
        sortFilter: String?,
        extras: Bundle?,
        fileActionListener: BundleTaskListener
    ) {
        // Counts only the items the validator rejects.
        var skipped = 0
        val supportedItems: MutableList<DescriptionItem> = ArrayList()
        if (descItems.isNotEmpty() && activity != null) {
            for (item in descItems) {
                // Null entries are dropped without counting as skipped, so a list of one null and
                // four rejected items gives skipped = 4, not 5, and takes the partial-warning
                // branch with an empty supportedItems.
                if (item == null) continue
                if (itemsValidator.isSupportedItem(item)) {
                    supportedItems += item
                } else {
                    skipped++
                }
            }
            // Evaluated on the supported subset before the skip check, but only consulted when
            // nothing was skipped.
            val allIdsSupported = itemsValidator.areAllSupported(supportedItems)
            if (skipped > 0) {
                if (skipped == descItems.size) {
                    activity.runOnUiThread {
                        // Story will not be played. Invalid types warning message
                        showNonMp4Warning(activity)
                    }
                } else {
                    // Some items rejected, e.g. 5 items with 2 rejected: a warning with a confirm
                    // action is shown, and confirming plays the 3 remaining items through
                    // onPlayConfirmed.
                    val titleMsgId = R.string.warning_supporting_nonmp4_file_head
                    val detailMsgId = R.string.warning_supporting_nonmp4_file_body
                    showSupportWarning(
                        titleMsgId,
                        detailMsgId,
                        supportedItems,
                        false,
                        activity,
                        extras,
                        sortFilter,
                        fileActionListener
                    )
                }
            } else {
                // Every type was accepted but the validator rejects the list as a whole, so the
                // size warning is shown as a single-option dialog, which does not start playback.
                if (!allIdsSupported) {
                    val titleMsgId = R.string.warning_story_size_header
                    val viewMsgId = R.string.warning_story_size_to_big
                    showSupportWarning(
                        titleMsgId,
                        viewMsgId,
                        supportedItems,
                        true,
                        activity,
                        extras,
                        sortFilter,
                        fileActionListener
                    )
                } else {
                    // Everything passed, so the story plays straight away on the calling thread
                    // with the requested start index.
                    playStories(supportedItems, index, activity, extras, sortFilter, fileActionListener)
                }
            }
        }
    }

    /**
     * Builds a story from the given items and plays it, first warning about items that are not eligible.
     */
    fun playStories(
        descItems: List<DescriptionItem>,
        index: Int,
        activity: Activity?,
        extras: Bundle?,
        description: String?,
        fileActionListener: BundleTaskListener
    ) {
        // A missing activity and a finishing activity both end the call silently.
        activity ?: return
        if (!activity.isFinishing) {
            val builder = storyPlayerBuilder
            val type = MediaStoryGenerationType.STANDARD
            val result = builder.buildStory(descItems, index, type, null)

            // buildStory can return null, and then nothing is shown or played.
            result ?: return

            // The subtitle override is considered only when a description is given. It copies the
            // group_description_item_key string from extras into the story, and only when the
            // feature flag is enabled, the built story has no subtitle and the extras string is
            // non-empty.
            description?.let {
                var autoGeneratedSubtitle = ""
                if (extras != null) {
                    autoGeneratedSubtitle = extras.getString("group_description_item_key").orEmpty()
                }
                val showSubtitle = if (storiesFeatureFlag.isEnabled) {
                    textUtils.isEmpty(result.getSubtitle()) && textUtils.isNotEmpty(autoGeneratedSubtitle)
                } else {
                    false
                }
                if (showSubtitle) {
                    result.setSubtitle(autoGeneratedSubtitle)
                }

            }

            // Read from the builder after buildStory has run, then compared with descItems.size to
            // tell an all-skipped build from a partial one.
            val skipped = storyPlayerBuilder.skippedCount

            // When isReady is off, skipped items are ignored and the story plays without a dialog.
            if (skipped > 0 && storiesFeatureFlag.isReady) {
                // If every item was skipped, the dialog gets null story data; otherwise it gets
                // the built story, which goes on to the dialog's click listener.
                if (skipped == descItems.size) {
                    showDialogOnUiThread(
                        R.string.all_items_selected_not_eligible_title,
                        R.string.items_selected_not_eligible,
                        null,
                        activity,
                        description,
                        fileActionListener
                    )
                } else {
                    showDialogOnUiThread(
                        R.string.some_items_selected_not_eligible_title,
                        R.string.items_selected_not_eligible,
                        result,
                        activity,
                        description,
                        fileActionListener
                    )
                }
            } else {
                playStory(result, activity, description, fileActionListener)
            }
        }
    }

    fun playStory(
        storyData: MediaStoryData?,
        activity: Activity?,
        description: String?,
        fileActionListener: BundleTaskListener
    ) {
        // A null activity or null storyData plays nothing and records no analytics. Tracking runs
        // only after showDialog returns normally; an IOException is logged together with the story
        // data and is not rethrown.
        activity ?: return
        try {
            storyData?.run {
                playStoryUtil.showDialog(this, false, true, activity, fileActionListener)
                trackSourceScreen(description, activity)
            }
        } catch (e: IOException) {
            log.error("d", "ERROR playing story: %s", e, storyData)
        }
    }

    fun showDialogOnUiThread(
        titleId: Int,
        messageId: Int,
        storyData: MediaStoryData?,
        activity: Activity?,
        description: String?,
        fileActionListener: BundleTaskListener
    ) {
        // Posts showStoryDialog to the UI thread; with a null activity the call does nothing.
        activity?.runOnUiThread { showStoryDialog(
            activity,
            titleId,
            messageId,
            storyData,
            description,
            fileActionListener
        ) }
    }

    fun showErrorDialog(
        activity: Activity,
        titleId: Int,
        messageId: Int,
        onClickListener: DialogInterface.OnClickListener?
    ) {
        // One-button dialog built from string resources, with the given listener, possibly null,
        // on its OK button; ownerActivity is set before the dialog is handed to postShow.
        val dialog = dialogFactory.newDialogFromStrings(
            activity,
            activity.getString(titleId),
            activity.getString(messageId), activity.getString(R.string.ok),
            onClickListener
        )
        dialog.ownerActivity = activity
        dialogFactory.postShow(activity, dialog)
    }

    fun showStoryDialog(
        activity: Activity,
        titleId: Int,
        messageId: Int,
        storyData: MediaStoryData?,
        description: String?,
        fileActionListener: BundleTaskListener
    ) {
        // Click handling goes to MultiActionClickListener, which receives this controller along
        // with the story data, description and listener.
        val listener = MultiActionClickListener(this, storyData, activity, description, fileActionListener)
        val dialog = dialogFactory.newDialogFromStrings(
            activity,
            activity.getString(titleId),
            activity.getString(messageId),
            activity.getString(R.string.ok),
            listener
        )
        dialog.ownerActivity = activity
        dialogFactory.postShow(activity, dialog)
    }

    fun showNonMp4Warning(activity: Activity) {
        // Shown whenever nothing can be played, from both addToStory and onPlayConfirmed; its OK
        // button has no listener.
        val dialog = dialogFactory.newDialogFromResources(
            activity,
            R.string.warning_supporting_nonmp4_file_head,
            R.string.no_file_support_to_play_story,
            R.string.ok, null
        )
        dialog.ownerActivity = activity
        dialogFactory.postShow(activity, dialog)
    }

    fun showSupportWarning(
        titleMsgId: Int,
        messageId: Int,
        supportedItem: List<DescriptionItem>,
        singleOption: Boolean,
        activity: Activity?,
        bundle: Bundle?,
        description: String?,
        fileActionListener: BundleTaskListener
    ) {
        // A null activity drops the warning entirely.
        activity ?: return

        // Stays null for the single-option size warning, so its OK button carries no action from
        // this class.
        var clickListener: DialogInterface.OnClickListener? = null

        // only the multi-option warning plays the supported items on confirmation
        if (!singleOption) {
            clickListener = DialogInterface.OnClickListener { dialog, which ->
                onPlayConfirmed(
                    supportedItem,
                    activity,
                    bundle,
                    description,
                    fileActionListener,
                    dialog,
                    which
                )
            }
        }
        // The listener is captured before posting, so the dialog built on the UI thread plays
        // exactly the supportedItem list passed in.
        activity.runOnUiThread { showErrorDialog(activity, titleMsgId, messageId, clickListener) }
    }

    fun onPlayConfirmed(
        supportedItem: List<DescriptionItem>,
        activity: Activity,
        bundle: Bundle?,
        description: String?,
        fileActionListener: BundleTaskListener,
        dialogInterface: DialogInterface,
        which: Int
    ) {
        // The warning is dismissed before anything else runs, so it is closed before the progress
        // dialog appears.
        dialogInterface.dismiss()
        // An empty list can arrive from the partial-warning branch when the only entries not
        // rejected were nulls; it falls back to the non-mp4 warning.
        if (!supportedItem.isEmpty()) {
            // The progress dialog is made non-cancelable and stored in activeDialog before the
            // task starts, because PlayStoryTask.onResult dismisses whatever activeDialog holds
            // when it finishes.
            activeDialog = dialogFactory.createTransparentProgressDialog(activity, null).also {
                it.setCancelable(false)
                dialogFactory.postShow(activity, it)
            }
            // playStories runs inside the task's compute instead of the click handler, using the
            // bundle and description carried over from addToStory.
            PlayStoryTask(
                contextPool,
                supportedItem,
                activity,
                bundle,
                description,
                fileActionListener
            ).also { it.execute() }
        } else {
            activity.runOnUiThread {
                // Story will not be played. Invalid types warning message
                showNonMp4Warning(activity)
            }
        }
    }

    /**
     * Returns the last progress dialog created by onPlayConfirmed, or null if none has been
     * created yet.
     */
    fun getActiveDialog(): TransparentProgressDialog? {
        return activeDialog
    }

    fun trackSlideshowStarted(sourceResId: Int, context: Context) {
        // Sends the slideshow-started event with a single Source entry holding the resolved string
        // of sourceResId.
        ArrayMap<String, String>().apply {
            put("Source", context.getString(sourceResId))
            analyticsService.trackEvent(R.string.event_slideshow_started, this)
        }
    }

    fun trackSourceScreen(description: String?, context: Context) {
        description?.let {
            // Maps the description to a screen-name resource for analytics, e.g.
            // GALLERY_WITH_SPECIFIC_ALBUM and GALLERY_ALBUMS both report the albums screen;
            // unknown values, like a null description, fall back to the gallery detail screen.
            val resourceId = when (description) {
                "GALLERY_WITH_SPECIFIC_ALBUM" -> R.string.screen_photos_and_videos_albums
                "GALLERY" -> R.string.screen_photos_and_videos_all
                "GALLERY_ALBUMS" -> R.string.screen_photos_and_videos_albums
                "GALLERY_FAVORITES" -> R.string.screen_photos_and_videos_favorites
                "TYPE_STORY_WITH_SPECIFIC_SCENES",
                "GALLERY_STORIES"-> R.string.screen_photos_and_videos_stories
                else -> R.string.screen_gallery_detail
            }
            return trackSlideshowStarted(resourceId, context)
        }
        return trackSlideshowStarted(R.string.screen_gallery_detail, context)
    }

    /**
     * Plays the supported items in the background and dismisses the progress dialog afterwards.
     */
    inner class PlayStoryTask(
        contextPool: ContextPool,
        private val supportedItem: List<DescriptionItem>,
        private val activity: Activity?,
        private val bundle: Bundle?,
        private val description: String?,
        private val fileActionListener: BundleTaskListener
    ) : BackgroundTask<Unit>(contextPool) {
        override fun compute(): Unit {
            // Runs the whole playStories flow again from DEFAULT_VALUE, so the builder's skip
            // dialogs can still appear after the confirmation.
            playStories(
                supportedItem,
                DEFAULT_VALUE,
                activity,
                bundle,
                description,
                fileActionListener
            )
            return Unit
        }

        override fun onResult(result: Unit?) {
            // Dismisses the progress dialog read from the controller's activeDialog at the moment
            // the result arrives.
            dialogFactory.postDismiss(activity, activeDialog)
        }
    }
}
