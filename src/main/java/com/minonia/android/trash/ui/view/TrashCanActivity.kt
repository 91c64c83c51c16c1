/*
 * The trash screen, driven by TrashCanPresenter, which loads the trashed files and the auto
 * cleaning state and reports back through the TrashCanView methods; each report is moved onto the
 * main thread. Picking lives in the adapter: selectionMode and each FileNode's selected flag,
 * changed by the touch listener and by back. Every change calls invalidateOptionsMenu, so
 * onPrepareOptionsMenu derives the visible actions from that state. Recover, delete and empty go
 * through an AlertDialog whose buttons get TrashCanDialogListener with an action code, while
 * dialogName keeps the name reported to analytics.
 */
package com.minonia.android.trash.ui.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.trash.TrashAnalyticsTracker
import app.backup.di.TrashActionRunnable
import app.config4.ConfigManager
import app.provider3.TrashCanController
import app.startup.FileNodeGrouper
import app.toast.ToastHelper
import app.trash.TrashListAdapter
import app.trash.ViewFactory
import app.trash2.TrashCanDialogListener
import app.trash2.TrashCanRunnable
import app.trash2.TrashCanView
import com.minonia.android.trash.model.AutoTrashCleaningModel
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode
import com.minonia.syncdrive.btcloud.R
import dagger.android.AndroidInjection
import javax.inject.Inject
import trash.TrashCanPresenter

/**
 * The trash screen: lists the trashed files, lets the user pick some (long press starts picking)
 * and recover or permanently delete them, or empty the whole trash, each after a confirmation.
 * With auto cleaning on, a warning tells after how many days items go.
 */
class TrashCanActivity : AppCompatActivity(), TrashCanView {

    @Inject
    lateinit var toastHelper: ToastHelper

    @Inject
    lateinit var apiConfigManager: ConfigManager

    @Inject
    lateinit var log: Logger

    @Inject
    lateinit var trashCanModel: TrashCanController

    @Inject
    lateinit var trashCanUtil: FileNodeGrouper

    @Inject
    lateinit var autoTrashCleaningModel: AutoTrashCleaningModel

    @Inject
    lateinit var adapterFactory: ViewFactory

    @Inject
    lateinit var trashAnalytics: TrashAnalyticsTracker

    lateinit var trashCanWarning: View
    lateinit var trashCanWarningText: TextView
    lateinit var trashCanWarningDivider: View
    lateinit var timeRemainingHeader: View
    lateinit var timeRemainingDivider: View
    private lateinit var trashList: RecyclerView
    private lateinit var emptyView: View
    private lateinit var progressView: View

    private lateinit var adapter: TrashListAdapter
    private lateinit var presenter: TrashCanPresenter
    /**
     * Holds the most recently shown confirmation; each new one replaces the reference.
     */
    private var confirmationDialog: AlertDialog? = null
    // The analytics name of the confirmation on screen, reported with "No" when it is cancelled.
    private var dialogName: String = ""

    fun getAdapter(): TrashListAdapter = adapter

    fun getPresenter(): TrashCanPresenter = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidInjection.inject(this)
        setContentView(R.layout.trash_can)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.home_btn_trashcan)
        }
        trashCanWarning = findViewById(R.id.trash_can_warning)
        trashCanWarningText = findViewById(R.id.trash_can_warning_text)
        trashCanWarningDivider = findViewById(R.id.trash_can_warning_divider)
        timeRemainingHeader = findViewById(R.id.time_remaining_header)
        timeRemainingDivider = findViewById(R.id.time_remaining_divider)
        emptyView = findViewById(R.id.trash_empty)
        progressView = findViewById(R.id.trash_progress)
        trashList = findViewById(R.id.trash_list)

        // The adapter must exist before the presenter starts, because the presenter's answers fill
        // adapter.items.
        adapter = adapterFactory.create(layoutInflater)
        trashList.layoutManager = LinearLayoutManager(this)
        trashList.adapter = adapter
        trashList.addOnItemTouchListener(ItemTouchListener())

        presenter = TrashCanPresenter(this, trashCanModel, log, trashCanUtil, autoTrashCleaningModel)
        // The progress view shows until showFiles, hideProgress or setLoading hides it.
        showProgressDialog()
        presenter.loadTrash()
        presenter.observeAutoCleaning()
    }

    /**
     * A tap toggles the row while picking; a long press starts picking with that row.
     */
    private inner class ItemTouchListener : RecyclerView.SimpleOnItemTouchListener() {
        /**
         * The detector sees every touch in the list, passed on from onInterceptTouchEvent below.
         */
        private val detector = GestureDetector(this@TrashCanActivity, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // Outside picking mode a tap is left unconsumed, so the row behaves as usual.
                if (!adapter.selectionMode) return false
                toggleItemAt(e)
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                // A long press during picking does nothing; a tap toggles rows instead.
                if (!adapter.selectionMode) {
                    // The row is picked first: the selection mode's change rebinds the rows, which then have no position.
                    toggleItemAt(e)
                    adapter.selectionMode = true
                }
            }
        })

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            detector.onTouchEvent(e)
            // Returning false never takes the gesture from the list, so scrolling still works.
            return false
        }
    }

    private fun toggleItemAt(e: MotionEvent) {
        // A touch outside any row, or on a row being rebound (NO_POSITION), changes nothing.
        val child = trashList.findChildViewUnder(e.x, e.y) ?: return
        val position = trashList.getChildAdapterPosition(child)
        if (position == RecyclerView.NO_POSITION) return
        val item = adapter.items[position]
        item.setSelected(!item.isSelected)
        adapter.notifyItemChanged(position)
        // Refreshes the menu, so Recover and Delete appear with the first pick and hide after the
        // last.
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, MENU_RECOVER, Menu.NONE, R.string.trash_recover)
        menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.trash_delete_permanently)
        menu.add(Menu.NONE, MENU_EMPTY, Menu.NONE, R.string.trash_empty_trash)
        menu.add(Menu.NONE, MENU_SORT, Menu.NONE, R.string.trash_sort)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Recover and Delete need at least one pick; Empty and Sort need a non-empty list outside
        // picking. Example: picking mode with no picks hides all four.
        val hasSelection = adapter.getSelectedItems().isNotEmpty()
        menu.findItem(MENU_RECOVER)?.isVisible = hasSelection
        menu.findItem(MENU_DELETE)?.isVisible = hasSelection
        menu.findItem(MENU_EMPTY)?.isVisible = !adapter.selectionMode && adapter.items.isNotEmpty()
        menu.findItem(MENU_SORT)?.isVisible = !adapter.selectionMode && adapter.items.isNotEmpty()
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The first argument is the analytics name of the dialog; the last is the listener's
            // action code, 0, 1 or 2.
            MENU_DELETE -> showConfirmation("Permanently Delete", R.string.trash_delete_confirm, 0)
            MENU_RECOVER -> showConfirmation("Recover Item(s)", R.string.trash_recover_confirm, 1)
            MENU_EMPTY -> showConfirmation("Empty Trash", R.string.trash_empty_confirm, 2)
            // Sorting needs no confirmation.
            MENU_SORT -> presenter.toggleSortOrder()
            android.R.id.home -> onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onBackPressed() {
        // Back first leaves picking mode, clearing the picks.
        if (adapter.selectionMode) {
            // Every selected flag is cleared before picking ends, so no stale pick survives into
            // the next picking mode.
            adapter.items.forEach { it.setSelected(false) }
            adapter.selectionMode = false
            invalidateOptionsMenu()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * action is TrashCanDialogListener's: 0 delete the picked items, 1 recover them, 2 empty the
     * trash.
     */
    private fun showConfirmation(name: String, messageRes: Int, action: Int) {
        // Set before the dialog shows, so a cancellation reports the name of this dialog.
        dialogName = name
        confirmationDialog = AlertDialog.Builder(this)
            .setMessage(messageRes)
            .setPositiveButton(android.R.string.ok, TrashCanDialogListener(this, action))
            .setNegativeButton(R.string.trash_cancel, TrashCanDialogListener(this, ACTION_CANCEL))
            .show()
    }

    fun logAnalyticsEvent(type: String, userAction: String) {
        // Sends the event with an empty map of extra attributes.
        trashAnalytics.sendEvent(type, userAction, R.string.event_media_trash_can_interaction, HashMap())
    }

    fun showProgressDialog() {
        progressView.visibility = View.VISIBLE
    }

    /**
     * Redraws the list after the header's date display was set (TrashCanRunnable sets it first).
     */
    fun updateTrashCanViews() {
        adapter.notifyDataSetChanged()
    }

    /**
     * The warning's own divider goes when the time-remaining header already separates it.
     */
    fun shouldHideWarningDivider(): Boolean = timeRemainingHeader.visibility == View.VISIBLE

    override fun showFiles(fileNodes: List<FileNode>) {
        runOnUiThread {
            // The new list replaces the old one, and the menu refreshes because Empty and Sort
            // depend on whether it is empty.
            adapter.items = fileNodes
            adapter.notifyDataSetChanged()
            trashList.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
            progressView.visibility = View.GONE
            invalidateOptionsMenu()
            when {
                // The runnable's code is chosen by case: 0 for no files, 2 when auto cleaning is
                // on, 1 otherwise.
                fileNodes.isEmpty() -> TrashCanRunnable(this, 0).run()
                presenter.isAutoCleaningEnabled() -> TrashCanRunnable(this, 2).run()
                else -> TrashCanRunnable(this, 1).run()
            }
        }
    }

    /**
     * The auto-clean answer and the trash's files come back in either order: listed files stay.
     */
    override fun showEmptyState() {
        // Files that are already listed are kept, so an empty state that arrives after showFiles
        // does not hide them.
        runOnUiThread { if (adapter.items.isEmpty()) showNoFiles(this) }
    }

    override fun hideProgress() {
        runOnUiThread { progressView.visibility = View.GONE }
    }

    override fun onTrashCleared() {
        runOnUiThread {
            // Only the warning and the time-remaining header and divider are hidden; the list and
            // the empty text stay as they are.
            trashCanWarning.visibility = View.GONE
            timeRemainingHeader.visibility = View.GONE
            timeRemainingDivider.visibility = View.GONE
        }
    }

    /**
     * Called after a reload that followed a purge (true) or a restore (false): picking ends and
     * the outcome is told.
     */
    override fun setLoading(loading: Boolean) {
        // Picking ends and the progress view hides before TrashActionRunnable runs; both go
        // through runOnUiThread in this order, so that order holds whether or not the caller is on
        // the main thread.
        runOnUiThread {
            progressView.visibility = View.GONE
            adapter.selectionMode = false
            invalidateOptionsMenu()
        }
        runOnUiThread(TrashActionRunnable(loading, this))
    }

    companion object {
        /**
         * Menu item ids; ACTION_CANCEL is a listener action code, not a menu id, so sharing the
         * value 3 with MENU_EMPTY does not clash.
         */
        private const val MENU_RECOVER = 1
        private const val MENU_DELETE = 2
        private const val MENU_EMPTY = 3
        private const val MENU_SORT = 4
        private const val ACTION_CANCEL = 3

        /**
         * The trash holds nothing: the list and its headers go, the empty text shows.
         */
        @JvmStatic
        fun showNoFiles(activity: TrashCanActivity) {
            // The companion can read the private views; trashCanWarningDivider is left as it is.
            activity.trashList.visibility = View.GONE
            activity.trashCanWarning.visibility = View.GONE
            activity.timeRemainingHeader.visibility = View.GONE
            activity.timeRemainingDivider.visibility = View.GONE
            activity.emptyView.visibility = View.VISIBLE
        }

        /**
         * A confirmation cancelled: reported with "No", then closed.
         */
        @JvmStatic
        fun onDialogButtonClick(activity: TrashCanActivity, dialog: DialogInterface, which: Int) {
            // which is ignored: any button that routes here reports "No" under the current
            // dialogName.
            activity.logAnalyticsEvent(activity.dialogName, "No")
            dialog.dismiss()
        }
    }
}
