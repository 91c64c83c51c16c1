/*
 * Shows the cloud's photos and videos as two picked-as-a-whole sources in one grid and deletes the
 * picked items after a confirmation. Each SelteVexSourcePresenter owns one source's state and
 * reports every change through onSourceChanged, which pushes its rows into the matching
 * SelteVexSourceView and refreshes the menu. loadSources fetches both sources on a worker thread
 * and hands the results back on the main thread. cleanUp blocks picking while DeleteTask runs,
 * then either reloads both sources or shows an error and keeps the picks.
 */
package com.minonia.android.seltevex.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.asset.ContentItem
import app.cleanup.SelteVexAnalytics
import app.dialog2.SelteVexConfirmDialog
import app.dialog2.SelteVexErrorDialog
import app.dialog2.SelteVexProgress
import com.minonia.android.seltevex.SelteVex
import com.minonia.android.seltevex.tasks.DeleteTask
import com.minonia.android.seltevex.ui.presenters.SelteVexSourcePresenter
import com.minonia.android.seltevex.ui.views.SelteVexSourceView
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher
import com.minonia.mobilecomponents.android.clientsync.matcher.StringComparator
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field2
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Limit
import com.minonia.syncdrive.btcloud.R
import dagger.android.AndroidInjection
import javax.inject.Inject
import media.thumbnail.ThumbnailService

/**
 * The content clean-up screen: the cloud's photos and videos as two sources, each picked as a
 * whole by its header; "Clean up" asks for confirmation, then deletes the picked items (server
 * first, then the local vault) and reloads.
 */
class SelteVexActivity : AppCompatActivity() {

    @Inject
    lateinit var clientSyncManagerFactory: ClientSyncManagerFactory

    @Inject
    lateinit var deleteTask: DeleteTask

    @Inject
    lateinit var thumbnailService: ThumbnailService

    @Inject
    lateinit var analytics: SelteVexAnalytics

    /**
     * Insertion order (photos, then videos) fixes the adapter order in the grid, the index order
     * loadSources uses to match results to presenters, and the order selectedItems concatenates
     * picks in.
     */
    private val sourceViews = LinkedHashMap<SelteVexSourcePresenter, SelteVexSourceView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before any injected field is used below: the presenters' views need
        // thumbnailService, and loadSources needs clientSyncManagerFactory.
        AndroidInjection.inject(this)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.content_cleanup_dialog_title)
        }

        val concatAdapter = ConcatAdapter()
        // Content type flags of the vault: 32 photos, 64 videos.
        for ((type, titleRes) in listOf(PHOTO_TYPE to R.string.dataclass_photos, VIDEO_TYPE to R.string.dataclass_videos)) {
            // The content type flag doubles as the folder id that loadSources fetches for this
            // presenter; the lambda routes each of the presenter's changes back to this activity.
            val presenter = SelteVexSourcePresenter(type, getString(titleRes), PAGE_SIZE) { onSourceChanged(it) }
            val view = SelteVexSourceView(layoutInflater, thumbnailService, presenter)
            sourceViews[presenter] = view
            concatAdapter.addAdapter(view)
        }
        val layoutManager = GridLayoutManager(this, SPAN_COUNT)
        // Header and expand rows take the whole width, thumbnails one cell.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // ConcatAdapter turns the grid's global position into the wrapped source adapter
                // and that adapter's local position, so the view type is looked up in the right
                // source.
                val wrapped = concatAdapter.getWrappedAdapterAndPosition(position)
                val viewType = wrapped.first.getItemViewType(wrapped.second)
                // With SPAN_COUNT 4, thumbnails fill four cells per row, while every other row
                // type takes the full width of 4 cells.
                return if (viewType == SelteVexSourceView.ItemViewType.THUMBNAIL.ordinal) 1 else SPAN_COUNT
            }
        }
        setContentView(RecyclerView(this).apply {
            this.layoutManager = layoutManager
            adapter = concatAdapter
        })

        // The overview is reported only on the first creation, so a rotation does not count it
        // again; an intent without the extra is reported as a tools menu launch.
        if (savedInstanceState == null) {
            val source = intent.getStringExtra(SelteVex.EXTRA_SOURCE)
            analytics.trackOverview(if (source == null) SelteVex.Source.TOOLS_MENU else SelteVex.Source.valueOf(source))
        }
        // Runs on every creation, including recreation, so both sources are fetched anew each
        // time.
        loadSources()
    }

    private fun onSourceChanged(presenter: SelteVexSourcePresenter) {
        // invalidateOptionsMenu makes onPrepareOptionsMenu run again, so the Clean up item follows
        // the current picks.
        sourceViews[presenter]?.setItems(presenter.viewItems)
        invalidateOptionsMenu()
    }

    /**
     * Reads each source's cloud items (the local repository left out) off the main thread.
     */
    private fun loadSources() {
        // A snapshot of the presenters in map order; loaded[index] below relies on this same
        // order.
        val presenters = sourceViews.keys.toList()
        Thread {
            val clientSyncManager = clientSyncManagerFactory.create()
            val notLocal = MediaTypeMatcher(Field2.REPOSITORY, "local", StringComparator.NOT_EQUALS)
            // One blocking fetch per source, in turn, with no limit on the item count; the matcher
            // drops items whose repository equals "local".
            val loaded = presenters.map { clientSyncManager.fetchFolderItems(setOf(it.itemId), Limit.NONE, emptySet(), notLocal) }
            runOnUiThread {
                // Results that arrive after the screen started finishing are dropped; setItems
                // also resets each source's page and clears its pick.
                if (!isFinishing) presenters.forEachIndexed { index, presenter -> presenter.setItems(loaded[index]) }
            }
        }.start()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, MENU_CLEAN_UP, Menu.NONE, R.string.content_cleanup_dialog_clean_up_button)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Disabled until at least one source is picked and holds shown items.
        menu.findItem(MENU_CLEAN_UP)?.isEnabled = selectedItems().isNotEmpty()
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            MENU_CLEAN_UP -> {
                // cleanUp runs only when the user confirms; a declined dialog leaves the picks
                // untouched.
                SelteVexConfirmDialog { confirmed -> if (confirmed) cleanUp() }
                    .show(supportFragmentManager, SelteVexConfirmDialog.getTag())
                return true
            }
            android.R.id.home -> {
                // Up goes through onBackPressed, so leaving by the action bar is also reported as
                // a dismissal.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        analytics.trackCleanupDismiss()
        super.onBackPressed()
    }

    /**
     * Each presenter yields its shown items only while it is picked, so unpicked sources add
     * nothing.
     */
    private fun selectedItems(): List<ContentItem> = sourceViews.keys.flatMap { it.selectedItems }

    private fun cleanUp() {
        // The selection is read again after the confirmation, and an empty one stops here before
        // any progress is shown.
        val items = selectedItems()
        if (items.isEmpty()) return
        // Each isActive write calls onChanged, so the views and the menu refresh while picking is
        // blocked.
        sourceViews.keys.forEach { it.isActive = false }
        val progress = SelteVexProgress()
        progress.show(supportFragmentManager, SelteVexProgress.getTag())
        deleteTask.delete(items) { result ->
            runOnUiThread {
                // The state-loss variant lets the dismissal go through even after the activity has
                // saved its state.
                progress.dismissAllowingStateLoss()
                sourceViews.keys.forEach { it.isActive = true }
                if (result.isSuccess) {
                    // The count is that of the items snapshot taken before the delete; the reload
                    // that follows clears the picks.
                    analytics.trackCleanupCompletion(items.size)
                    loadSources()
                } else {
                    SelteVexErrorDialog(R.string.error_dialog_title, R.string.app_using_cloud_connection_error_message)
                        .show(supportFragmentManager, SelteVexErrorDialog.getTag())
                }
            }
        }
    }

    companion object {
        private const val PHOTO_TYPE = 32L
        private const val VIDEO_TYPE = 64L
        private const val PAGE_SIZE = 24
        private const val SPAN_COUNT = 4
        private const val MENU_CLEAN_UP = 1
    }
}
