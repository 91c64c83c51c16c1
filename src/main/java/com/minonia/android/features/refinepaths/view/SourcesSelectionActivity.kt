/*
 * Lets the user choose which sources are selected for one media type, keyed by "photosSources" or
 * "videosSources", acting as the passive view of an injected presenter. onCreate reads the screen
 * title, notification flag and source type key from the intent extras, sets up the action bar,
 * asks the presenter to load, and shows a placeholder layout with a progress dialog. The presenter
 * answers through the view methods, and each of these swaps the whole content view for either the
 * source list or an empty state. Item toggles, "select all", Back and Up are forwarded to the
 * presenter. Only closeScreen finishes the activity.
 */
package com.minonia.android.features.refinepaths.view

import source.selection.SourceSelectionAdapter as SourcesAdapter
import app.analytics.ActivityLifecycle
import app.analytics.AnalyticsTracker
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter
import com.minonia.android.features.refinepaths.presenter.SourcesSelectionContract
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.syncdrive.btcloud.R
import dagger.android.AndroidInjection
import javax.inject.Inject
import app.backup.di3.SourceItemModel
import app.toast.ToastHelper

class SourcesSelectionActivity : AppCompatActivity(), SourcesSelectionView {

    @Inject
    lateinit var presenter: SourcesSelectionContract

    @Inject
    lateinit var analyticsService: AnalyticsTracker

    @Inject
    lateinit var analyticsSessionManager: ActivityLifecycle

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var toastFactory: ToastHelper

    @Inject
    lateinit var placeholderHelper: ApplicationLabelFormatter

    /**
     * Set only in onCreate from the "sourceTypePrefsKey" extra. As a lateinit, reading it before
     * it is set (in the item callback or onConfigurationChanged) throws
     * UninitializedPropertyAccessException, so it depends on the intent carrying extras.
     */
    lateinit var sourceType: String
    /**
     * Rebuilt on every showSources call. It is null before the first call, so the null-safe calls
     * on it do nothing until a list has been shown.
     */
    private var sourcesAdapter: SourcesAdapter? = null
    /**
     * Holds the dialog created by showDialog so dismissDialog can pass the same instance back. It
     * is still null if dismissDialog runs before any showDialog.
     */
    private var dialogHandle: DialogFactory.TransparentProgressDialog? = null
    /**
     * Kept so "select all" can set each item's selected flag in place. Each showSources call
     * replaces it wholesale.
     */
    private var sourceItems: List<SourceItemModel> = emptyList()

    /**
     * Pass the source type prefs key from the intent to the presenter
     */
    private fun storeSourceType() {
        intent?.apply {
            // A missing bundle or key makes getString yield null, and toString turns that into the
            // string "null", so the presenter always receives a non-null value.
            presenter.onPrefsChanged(extras?.getString("sourceTypePrefsKey").toString())
        }
    }

    /**
     * Close current activity
     */
    override fun closeScreen() {
        finish()
    }

    /**
     * Show loader dialog
     */
    override fun showDialog() {
        dialogHandle = dialogFactory.createTransparentProgressDialog(this, null)
        dialogFactory.postShow(this, dialogHandle)
    }

    /**
     * Show [sourceItemModelList] on RecyclerView
     *
     * @param sourceItemModelList list of [SourceItemModel] to show
     * @param sourceType only media type: either "photosSources" or "videosSources"
     */
    override fun showSources(sourceItemModelList: List<SourceItemModel>, sourceType: String) {
        sourceItems = sourceItemModelList

        // Replaces whatever layout is current (placeholder or empty state), so the views below are
        // looked up again after this call rather than cached.
        setContentView(R.layout.sources_selection_activity)

        findViewById<RecyclerView>(R.id.sourcesSelectionRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@SourcesSelectionActivity, RecyclerView.VERTICAL, false)
        }

        // The callback reads the activity's sourceType field set in onCreate, not this method's
        // parameter, so item changes are reported under the type taken from the intent.
        sourcesAdapter = SourcesAdapter(sourceItems) { it -> presenter.onSourceItemChanged(it, this.sourceType) }
        findViewById<RecyclerView>(R.id.sourcesSelectionRecyclerView).adapter = sourcesAdapter

        // Any type other than the two media keys leaves the header blank.
        findViewById<TextView>(R.id.sourcesSelectionHeader).text =
            when (sourceType) {
                "photosSources" -> placeholderHelper.getFormattedString(R.string.source_selection_photos_screen_description)
                "videosSources" -> placeholderHelper.getFormattedString(R.string.source_selection_videos_screen_description)
                else -> ""
            }

        // "select all": notify presenter, mark every source item selected and refresh the list
        findViewById<TextView>(R.id.sourcesSelectionSelectAll).setOnClickListener {
            presenter.onSelectAllSources(sourceType)
            // map is used only for its side effect of setting the flags, and the list it returns
            // is discarded.
            sourceItems.map { sourceItem ->
                sourceItem.selected = true
            }
            sourcesAdapter?.notifyDataSetChanged()
        }

        // Hands the list to the freshly built adapter again and redraws it.
        sourcesAdapter?.apply {
            setItems(sourceItems)
            notifyDataSetChanged()
        }
    }

    /**
     * Dismiss loader dialog
     */
    override fun dismissDialog() {
        dialogFactory.postDismiss(this, dialogHandle)
    }

    /**
     * Show blank screen in case of empty sources list.
     *
     * @param sourceType only media type: either "photosSources" or "videosSources"
     */
    override fun showEmptyView(sourceType: String) {
        // Swaps to the shared empty-state layout. For a type other than the two media keys, both
        // texts become empty and the generic empty image is shown.
        setContentView(R.layout.empty_view_all_dataclasses)

        findViewById<TextView>(R.id.empty_view_title).text =
            when {
                sourceType == "photosSources" -> getString(R.string.sources_selection_no_photos_sources)
                sourceType == "videosSources" -> getString(R.string.sources_selection_no_videos_sources)
                else -> ""
            }

        findViewById<TextView>(R.id.empty_view_text).text =
            when (sourceType) {
                "photosSources" -> getString(R.string.sources_selection_no_photos_sources_msg)
                "videosSources" -> getString(R.string.sources_selection_no_videos_sources_msg)
                else -> ""
            }

        findViewById<ImageView>(R.id.empty_view_image).setImageDrawable(
            when {
                sourceType == "photosSources" -> {
                    getDrawable(R.drawable.asset_emptystate_photos)
                }
                sourceType == "videosSources" -> {
                    getDrawable(R.drawable.asset_emptystate_videos)
                }
                else -> {
                    getDrawable(R.drawable.norvinia_asset_empty)
                }
            }
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        presenter.onSourcesEmpty(sourceType)
    }

    /**
     * Initial UI setup.
     * Prepare layout, call for data update.
     */
    @SuppressLint("MissingSuperCall")
    public override fun onCreate(b: Bundle?) {
        super.onCreate(b)

        // Injection must happen before the presenter and helper fields are used below, since
        // reading an unset lateinit field throws.
        AndroidInjection.inject(this)

        // set up the action bar from the intent extras and let the presenter load the sources
        if (intent != null) {
            intent.extras?.apply {
                val toolbarHeader = getString("sourceTypeScreenTitle").toString()
                // Bundle.getBoolean returns false when the key is absent, so the back arrow is
                // used unless the notification flag is present and true.
                val deepLinked: Boolean = getBoolean("fromSourcesSelectionNotification")

                supportActionBar?.apply {
                    setDisplayHomeAsUpEnabled(true)
                    title = toolbarHeader
                    if (deepLinked) {
                        // When opened from the notification, Up shows a clear icon instead of a
                        // back arrow.
                        setHomeAsUpIndicator(R.drawable.asset_action_clear)
                    } else {
                        setHomeAsUpIndicator(R.drawable.norvinia_asset_action_back)
                    }
                }

                sourceType = getString("sourceTypePrefsKey").toString()
                // Reads the key a second time instead of reusing sourceType, and both get the same
                // string.
                presenter.loadSourcesSelectionView(getString("sourceTypePrefsKey").toString())
            }
        }

        // The placeholder layout and progress dialog stay until a later showSources or
        // showEmptyView call replaces the content view and dismissDialog is called.
        setContentView(R.layout.empty_view_all_dataclasses)
        showDialog()
    }

    /**
     * Catch Back keypress, pass the source type to the presenter and notify it
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes Back, so the default handling that would finish the activity
        // does not run. The screen stays open until closeScreen is called.
        return if (KeyEvent.KEYCODE_BACK == keyCode) {
            storeSourceType()
            presenter.onDoneClicked()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Catch Up navigation, pass the source type to the presenter and notify it
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up is handled the same way as Back, so both routes report the source type and then the
        // done event in the same order.
        return if (android.R.id.home == item.itemId) {
            storeSourceType()
            presenter.onDoneClicked()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    public override fun onPause() {
        super.onPause()
        analyticsSessionManager.onStart()
    }

    public override fun onResume() {
        super.onResume()
        analyticsSessionManager.onNewIntent(intent)

        // Update the analytics screen name on resume
        analyticsService.setSampleRate(R.string.screen_backup_sources)
    }

    /**
     * Show toast with hints on results of unchecking source.
     *
     * @param sourceType either "videosSources" to inform results on photos or "photosSources" to inform on videos
     * @param uncheckedAll was last source unchecked or not
     */
    override fun showToast(sourceType: String, uncheckedAll: Boolean) {
        // Messages name the opposite media type. For example, "videosSources" with uncheckedAll
        // true shows the "applied to photos" text, and with false shows "remains active for
        // photos". An unknown type produces an empty toast.
        toastFactory.makeToast(
            "${when (sourceType) {
                "videosSources" -> {
                    if (uncheckedAll) {
                        getString(R.string.sources_selection_applied_to_photos_msg)
                    } else {
                        getString(R.string.sources_selection_remains_active_for_photos_msg)
                    }
                }
                "photosSources" -> {
                    if (uncheckedAll) {
                        getString(R.string.sources_selection_applied_to_videos_msg)
                    } else {
                        getString(R.string.sources_selection_remains_active_for_videos_msg)
                    }
                }
                else -> ""
            }}",
            android.widget.Toast.LENGTH_SHORT
        ).apply { show() }
    }
}
