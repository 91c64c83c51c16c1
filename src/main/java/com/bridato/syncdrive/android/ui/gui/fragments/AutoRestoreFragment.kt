/*
 * Drives a screen showing an automatic restore of three data types (0 contacts, 1 messages, 2 call
 * logs) and the buttons to finish, continue or cancel it. Status reaches the screen two ways.
 * onCreateView and refreshUi call postStatusUpdate, which runs a StatusUpdateRunnable at once.
 * Service callbacks to onAutoRestoreStatusChanged post the same runnable to the UI thread. Each
 * run writes one progress view and then re-checks whether all three types have reached state 4 or
 * more, to swap the cancel button for done or more. autoRestoreLayout is the shared gate: it is
 * set in onCreateView, nulled by resetViews and onDestroyView, and most UI updates skip while it
 * is null.
 */
package com.bridato.syncdrive.android.ui.gui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.ui.customViews.FontButtonView
import com.bridato.syncdrive.android.ui.gui.widget.RestoreActionView
import com.bridato.syncdrive.android.ui.gui.widget.UploadDownloadProgressView
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.common.ux.customViews.FontTextView
import com.minonia.mobilecomponents.android.messageminder.restore.RestoreTimeRangeType
import com.minonia.syncdrive.btcloud.R
import app.account3.NotificationCenter
import app.restore4.AutoRestoreService
import app.restore4.AutoRestoreStatusListener
import app.restore5.RestoreTimeRange
import java.util.ArrayList
import javax.inject.Inject

/**
 * Registers itself with the service in onCreateView and receives its status callbacks.
 * autoRestoreService must be injected before onCreateView, which reads it directly.
 */
open class AutoRestoreFragment :
    RestoreActionFragment(),
    AutoRestoreStatusListener {

    val views: MutableMap<Int, View> = mutableMapOf()


    @Inject
    lateinit var appUtils: Logger

    @Inject
    lateinit var autoRestoreService: AutoRestoreService

    @Inject
    lateinit var notificationManager: NotificationCenter

    /**
     * Non-null only between onCreateView and resetViews or onDestroyView; while null,
     * isServiceUnavailable is true, so callbacks stop touching views.
     */
    private var autoRestoreLayout: RelativeLayout? = null


    /**
     * Runs synchronously on the caller's thread, so callers must already be on the UI thread.
     * Progress is all-or-nothing here: state 3 gives 0, and state 4 or 6 gives 100.
     */
    private fun postStatusUpdate(type: Int, state: Int) {
        // a state of 4 or more means this type has finished
        val progress = if (4 <= state) 100 else 0
        StatusUpdateRunnable(
            autoRestoreService, this, type, state, progress).run()
    }

    private fun resetViews() {
        // Buttons must be hidden before the layout is nulled, because setButtonVisible
        // dereferences autoRestoreLayout with !!. setMoreButtonVisible(false) also hides the
        // secondary done button, and the next line hides the primary one.
        setMoreButtonVisible(false)
        setDoneButtonVisible(false, true)
        setButtonVisible(R.id.auto_restore_cancel_button, false)
        autoRestoreService.clearRestoreState()
        autoRestoreLayout = null
    }

    /**
     * Resets first, posts the notification only when content is still pending, then finishes the
     * host activity.
     */
    private fun finishRestore() {
        resetViews()
        if (autoRestoreService.hasPendingContent()) {
            notificationManager.postNotification(6559520)
        }
        activity?.finish()
    }


  /**
   * Reads the fragment's layout and the service on every run, so it changes no view once the
   * layout is gone.
   */
  class StatusUpdateRunnable(
          private val autoRestoreService: AutoRestoreService,
          private val autoRestoreActionFragment: AutoRestoreFragment,
          private val type: Int,
          private val statusIndex: Int,
          private val progress: Int) : Runnable {


    /**
     * The type picks the view, the format string and its first argument. Any type other than 0, 1
     * or 2 returns before touching views or buttons.
     */
    override fun run() {
      var viewId: Int
      val statusTextResId: Int
      val status: String
      when (type) {
        0 -> {
          viewId = R.id.auto_restore_contacts_progress_view
          statusTextResId = R.string.auto_restore_status_text_contacts
          status = autoRestoreService.getContactsRestoreCount().toString()
        }
        1 -> {
          viewId = R.id.auto_restore_messages_progress_view
          statusTextResId = R.string.auto_restore_status_text_messages
          // For messages the argument is a date rather than a count: the start of the three-month
          // range, formatted month/day/year.
          status = DateFormat.format("MM/dd/yyyy",
                  RestoreTimeRange.getRangeStartCalendar(RestoreTimeRangeType.THREE_MONTHS).time).toString()
        }
        2 -> {
          viewId = R.id.auto_restore_call_logs_progress_view
          statusTextResId = R.string.auto_restore_status_text_callshistory
          // The call count falls back to "0" when the service has no restore info or that info has
          // no counter.
          status = if (autoRestoreService.getRestoreInfo()?.counter != null)
              autoRestoreService.getRestoreInfo()?.counter?.call.toString()
          else
              "0"
        }
        else -> return
      }
      updateStatus(autoRestoreActionFragment, viewId, statusTextResId, status)
      refreshButtons(autoRestoreActionFragment)
    }

    /**
     * Returns silently when the fragment is detached. statusIndex must lie within the state text
     * array, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private fun updateStatus(outer: AutoRestoreFragment, viewId: Int, statusTextResId: Int, statusText: String) {
      val activity = outer.activity ?: return
      val resources = activity.resources ?: return
      val statusTextArray = resources.getStringArray(R.array.auto_restore_state_text_array)
      // The text is the type's format string filled with the status value, then the state text.
      updateProgressView(outer, viewId, progress, outer.getString(statusTextResId, statusText, statusTextArray[statusIndex]))
    }
  }


  companion object {


        /**
         * Buttons change only when all three types report state 4 or more; while any type is below
         * 4, the current buttons stay. If content is pending it shows the more button, its details
         * text and the secondary done button; otherwise it shows only the primary done button.
         */
        fun refreshButtons(outer: AutoRestoreFragment) {
            outer.run {
            if (isServiceUnavailable) {
                // ui not ready yet or its view gone, skip UI update for now
            } else if (4 <= autoRestoreService.getAutoRestoreStateFor(0)
                && 4 <= autoRestoreService.getAutoRestoreStateFor(1)
                && 4 <= autoRestoreService.getAutoRestoreStateFor(2)
            ) {
                setButtonVisible(R.id.auto_restore_cancel_button,false)
                if (autoRestoreService.hasPendingContent()) {
                    setMoreButtonVisible(true)
                } else {
                    setDoneButtonVisible(true, true)
                }
            }
            }
        }


    /**
     * Does nothing without a layout. progress is written unchanged: either 0 or 100 from
     * postStatusUpdate, or whatever the service callback passed.
     */
    fun updateProgressView(outer: AutoRestoreFragment,viewId: Int, progress: Int, statusText: String) {
      if (outer.autoRestoreLayout == null) {
        return
      }
        outer.run {
            autoRestoreLayout!!.findViewById<UploadDownloadProgressView>(viewId).run {
                progressBar.progress = progress
                setProgressText(statusText)
            }
        }
    }
  }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the layout nulled, late callbacks and runnables skip their view work instead of
        // reaching a destroyed view.
        autoRestoreLayout = null
        views.clear()
    }

  /**
   * While the service or layout isn't ready, it shows the progress bar and stops. Otherwise it
   * hides the bar, repaints all three types from their current states and decides whether to start
   * restoring.
   */
  fun refreshUi(): Unit {
      if (isServiceUnavailable) {
          // ui not ready yet, skip UI update for now
          setProgressBarVisible(true)
          return
      }
      setProgressBarVisible(false)
      postStatusUpdate(
          0,
          autoRestoreService.getAutoRestoreStateFor(0)
      )
      postStatusUpdate(
          1,
          autoRestoreService.getAutoRestoreStateFor(1)
      )
      postStatusUpdate(
          2,
          autoRestoreService.getAutoRestoreStateFor(2)
      )

      val canRestoreContacts = autoRestoreService.canRestore(0)
      val canRestoreMessages = autoRestoreService.canRestore(1)
      val canRestoreCalls = autoRestoreService.canRestore(2)

      // Call-log restorability drives both roamingPromptPending and the calls checkbox; messages
      // set only their checkbox.
      roamingPromptPending = canRestoreCalls
      restoreActionView?.setCallsChecked(canRestoreCalls)
      restoreActionView?.setMessagesChecked(canRestoreMessages)

      // Goes on only when each restorable type that needs a permission has it; contacts are not
      // checked here. If a permission is missing, this method starts nothing.
      if ((!canRestoreMessages || permissionManager.checkMessagesPermission(activity))
          &&
          (!canRestoreCalls || permissionManager.checkCallLogsPermission(activity))
      ) {
        // startRestore runs when at least one type can be restored. When none can,
        // triggerRestoreTask runs with both checkboxes just set to false.
        if (canRestoreContacts || canRestoreMessages || canRestoreCalls) {
          // trigger the appropriate restore workers
          startRestore()
        } else {
          triggerRestoreTask()
        }
      }
    }

  /**
   * While an auto restore is active, the superclass state check is skipped.
   */
  override fun checkRestoreState(activity: Activity) {
        if (autoRestoreService.isAutoRestoreActive()) return
      super.checkRestoreState(activity)
    }

  /**
   * Returns a new empty list on each call, so this screen contributes no hand-picked items.
   */
  override fun collectSelectedItems(): ArrayList<DescriptionItem>? {
    return ArrayList()
  }

  override fun onRestoreUpdated() {
    startRestore()
  }

  private fun setProgressBarVisible(visible: Boolean) {
    autoRestoreLayout?.let {
        it.findViewById<ProgressBar>(R.id.auto_restore_progress_bar).visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
  }

  override fun showAuthRetryWarning() {
    activity?.finish()
  }

  /**
   * Dropped when the fragment is detached or unavailable; otherwise the runnable is posted to the
   * UI thread, since the service may call from another thread.
   */
  override fun onAutoRestoreStatusChanged(type: Int, statusIndex: Int, progress: Int) {
    if(activity == null || isServiceUnavailable){
        return
    }
    requireActivity().runOnUiThread(StatusUpdateRunnable(autoRestoreService, this, type, statusIndex, progress))
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // For this request code, any result other than OK unchecks messages and calls and starts the
    // task without them. Every other case goes to the superclass.
    if (49182 == requestCode && Activity.RESULT_OK != resultCode) {
      restoreActionView?.setCallsChecked(false)
      restoreActionView?.setMessagesChecked(false)
      triggerRestoreTask()
    } else {
      super.onActivityResult(requestCode, resultCode, data)
    }
  }

  /**
   * More and done both set restore state 4 before leaving; cancel sets state 6 and asks the
   * service to cancel before finishing.
   */
  override fun onClick(v: View) {
      when (v.id) {
        R.id.auto_restore_more_button -> {
          autoRestoreService.setAutoRestoreState(4)
          resetViews()
          // Only a host implementing RestoreHost is moved to page 2; otherwise the layout is just
          // reset.
          if (activity is RestoreActionFragment.RestoreHost) {
            (activity!! as RestoreActionFragment.RestoreHost).showPage(2)
          }
        }
        R.id.auto_restore_done_button, R.id.auto_restore_done_button_as_primary -> {
          // finish
          autoRestoreService.setAutoRestoreState(4)
          finishRestore()
        }
        R.id.auto_restore_cancel_button -> {
          autoRestoreService.setAutoRestoreState(6)
          autoRestoreService.cancel()
          finishRestore()
        }
        else -> super.onClick(v)
     }
  }

  /**
   * Requires a non-null layout. The listener is attached only while the button is visible, so a
   * hidden button ignores clicks. INVISIBLE keeps the button's space in the layout.
   */
  private fun setButtonVisible(buttonId: Int, visible: Boolean) =
      autoRestoreLayout!!.findViewById<FontButtonView>(buttonId).run {
      setOnClickListener(if (visible) this@AutoRestoreFragment else null)
      visibility = if (visible) View.VISIBLE else View.INVISIBLE
  }

  private fun setDoneButtonVisible(visible: Boolean, asPrimary: Boolean) {
      val buttonId = if (asPrimary) R.id.auto_restore_done_button_as_primary else R.id.auto_restore_done_button
      setButtonVisible(buttonId, visible)
  }

  /**
   * Toggles the more button, its details text and the secondary done button together; it is a
   * no-op without a layout or activity.
   */
  private fun setMoreButtonVisible(visible: Boolean) {
      if (autoRestoreLayout == null || activity == null) {
          return
      }
      setButtonVisible(R.id.auto_restore_more_button, visible)
      autoRestoreLayout!!.findViewById<FontTextView>(R.id.auto_restore_more_details_text_view).
              visibility = if (visible) View.VISIBLE else View.INVISIBLE
      setDoneButtonVisible(visible, false)
  }

  /**
   * The isInitialized check lets this run before injection without throwing. It is true if the
   * service is uninjected, restore info is missing or there is no layout.
   */
  val isServiceUnavailable: Boolean
            get() = !::autoRestoreService.isInitialized || autoRestoreService.getRestoreInfo() == null || autoRestoreLayout == null



  override fun inflateRestoreMenu(menu: Menu, inflater: MenuInflater) {
    // No super
  }

  override fun switchToRestoreTab() {
    // Intentionally empty
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Without a container, no view is created and no listener is registered.
    if(container == null) return null

    val res = inflater.inflate(R.layout.auto_restore_action_fragment, null)
    // This view holds the messages and calls checkboxes that triggerRestoreTask reads.
    restoreActionView = res.findViewById(R.id.auto_restore_dummy_action_view)

    autoRestoreLayout = res.findViewById(R.id.auto_restore_action_view)
    // Cancel is the only end button shown at start; refreshButtons swaps it once every type is
    // finished.
    setButtonVisible(R.id.auto_restore_cancel_button, true)
    autoRestoreLayout!!.findViewById<UploadDownloadProgressView>(R.id.auto_restore_contacts_progress_view).run {
        setIconResource(R.drawable.asset_dataclass_contacts_enabled)
        // Each type starts at state 1, which gives progress 0 and the second entry of the state
        // text array.
        postStatusUpdate(0, 1)
        visibility = View.VISIBLE
    }

    autoRestoreLayout!!.findViewById<UploadDownloadProgressView>(R.id.auto_restore_messages_progress_view).run {
      setIconResource(R.drawable.asset_dataclass_messages_enabled)
        postStatusUpdate(1, 1)
        visibility = View.VISIBLE
    }

    autoRestoreLayout!!.findViewById<UploadDownloadProgressView>(R.id.auto_restore_call_logs_progress_view).run {
      setIconResource(R.drawable.asset_dataclass_calls_enabled)
        postStatusUpdate(2, 1)
        visibility = View.VISIBLE
    }
    // Registering before refreshUi means status changes from any restore that refreshUi starts are
    // delivered to this fragment.
    autoRestoreService.setListener(this)
    refreshUi()
    return res
  }

  public override fun refreshRestoreView() {
      // Intentionally empty
  }

  /**
   * Returns without starting when there is no restoreActionView. Otherwise it passes the current
   * messages and calls checkbox values and the wifi setting to the service.
   */
  override fun triggerRestoreTask() {
    val view = restoreActionView ?: return
    autoRestoreService
            .startAutoRestore(false, true, view.isMessagesChecked, view.isCallsChecked, isWifiSettingOn)
  }


}
