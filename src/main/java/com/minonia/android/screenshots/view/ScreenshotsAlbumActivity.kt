/*
 * Shows the screenshots album as a data fragment, or an empty-state layout in its place. It asks
 * the presenter for a scan when created, and shows an intro dialog while that scan is not
 * complete. The late-initialized `analyticsService`, `placeholderHelper` and
 * `screenshotsAlbumPresentable` must be assigned before `onCreate` runs, since `onCreate` uses
 * them. `onCreate` creates and commits the fragment, and `onValue` then switches which of the two
 * containers is visible. Scan completion, `onRestart` and selected activity results all go through
 * `refreshViews`. That method force-refreshes the fragment if it exists, or builds it otherwise.
 */
package com.minonia.android.screenshots.view

import screenshotsview.ScreenshotsAlbumViewable
import albumview.IntroDialogDismissListener
import albumview.ScanCompletionListener
import app.analytics.AnalyticsTracker
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.cleanup.ui.ClickRouter
import com.bridato.syncdrive.android.model.Constants.AuthResponseStage
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto
import com.bridato.syncdrive.android.ui.gui.activities.AbstractLauncherActivity
import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment
import com.bridato.syncdrive.android.ui.gui.fragments.ValueListener
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter
import com.bridato.syncdrive.android.ui.util.ContextMenuVisibilityHelper
import com.minonia.mobilecomponents.android.common.ux.customViews.FontTextView
import com.minonia.syncdrive.btcloud.R
import app.description2.DescriptionView
import screenshots.album.ScreenshotsAlbumPresenter

/**
 * Activity that shows the screenshots album.
 */
public class ScreenshotsAlbumActivity public constructor() : AbstractLauncherActivity(), ScanCompletionListener, DescriptionView,
    ValueListener, ScreenshotsAlbumViewable {

    public lateinit var analyticsService: AnalyticsTracker
    public lateinit var emptyScreenShotContainer: RelativeLayout
    public lateinit var fragment: AbstractDataFragment<DescriptionItem>
    public lateinit var fragmentContainer: FrameLayout
    public lateinit var fragmentMenuHelper: ContextMenuVisibilityHelper
    public lateinit var placeholderHelper: ApplicationLabelFormatter
    /**
     * Read at the start of `onCreate` and inside `createDataViewFragment`, so it has to be set
     * first.
     */
    public lateinit var screenshotsAlbumPresentable: ScreenshotsAlbumPresenter

    public override fun getActivity(): Activity = this

    /**
     * Reports the base class's `mWaitForAuth` flag.
     */
    public override fun isLoading(): Boolean = mWaitForAuth

    public override fun getContentType(): String? = null

    public open val isAlphabeticalSearch: Boolean
        get() = true

    public open val screenTitle: String?
        get() = null

    /** The presenter's refresh after a scan, as onScanCompleted. */
    override fun refreshView() = onScanCompleted()

    /**
     * Skipped once the activity is finishing or destroyed. `runOnUiThread` lets the scanner call
     * this from any thread.
     */
    public open override fun onScanCompleted() {
        if (!isFinishing() && !isDestroyed()) {
            runOnUiThread { refreshViews(true) }
        }
    }

    public open override fun createQuery(searchTerm: String?): QueryDto? {
        return null
    }

    public open override fun onCloseRequested() {
    }

    /**
     * `requestId` 0 (`DEFAULT_VALUE`) shows the empty state and hides the list, and 1 does the
     * reverse. Any other id leaves both views as they are.
     */
    public open override fun onValue(listTitleText: String?, requestId: Int) {
        when (requestId) {
            ScreenshotsAlbumActivity.DEFAULT_VALUE -> {
                emptyScreenShotContainer.setVisibility(View.VISIBLE)
                fragmentContainer.setVisibility(View.GONE)
            }

            1 -> {
                emptyScreenShotContainer.setVisibility(View.GONE)
                fragmentContainer.setVisibility(View.VISIBLE)
            }
        }
    }

    public open override fun refresh() {
    }

    public open override fun setSelectionMode(enableSelectionMode: Boolean) {
    }

    protected override fun setUpViews(requestId: AuthResponseStage?, success: Boolean) {
    }

    /**
     * Registers this activity as the fragment's listener and passes the presenter's album
     * parameters as the fragment's arguments.
     */
    public fun createDataViewFragment(): AbstractDataFragment<DescriptionItem> {
        val screenshotsAlbumFragment = DataViewFragment()
        screenshotsAlbumFragment.setListener(this)
        screenshotsAlbumFragment.setMenuVisibility(true)
        screenshotsAlbumFragment.setArguments(screenshotsAlbumPresentable.getAlbumParams())
        return screenshotsAlbumFragment
    }

    @SuppressLint("MissingSuperCall")
    public override fun onActivityResult(requestCode: Int, resultNeeded: Int, data: Intent?) {
        // Results go on when the request code is 21, 4, 5, 26 or 2, or when the result code is 10.
        // For example, request 7 with result 10 is forwarded, while request 7 with result 3 is
        // dropped. `super` is not called, so the base class never sees these results.
        if (21 == requestCode || 10 == resultNeeded || 4 == requestCode || 5 == requestCode || 26 == requestCode || 2 == requestCode) {
            if (::fragment.isInitialized) {
                fragment.onActivityResult(requestCode, resultNeeded, data)
            } else {
                refreshViews(true)
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The scan is requested before the layout is inflated.
        screenshotsAlbumPresentable.requestScan()
        setContentView(R.layout.activity_screenshots_album)
        val actionBar = getSupportActionBar()
        if (actionBar != null) {
            actionBar.show()
            actionBar.setDisplayOptions(22)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.norvinia_asset_action_back)
            actionBar.setCustomView(R.layout.screenshots_album_action_bar)
        }
        // The `!!` throws if the inflated layout lacks this view.
        val subDescView = findViewById<FontTextView>(R.id.empty_screen_shots_view_subtext)!!
        var subDescText = placeholderHelper.getFormattedString(
            R.string.screenshot_album_empty_state_text_two
        )
        subDescView.text = subDescText
        emptyScreenShotContainer = findViewById<RelativeLayout>(R.id.empty_screen_shots_view_layout)!!
        fragmentContainer = findViewById<FrameLayout>(R.id.fragment_container)!!
        fragment = createDataViewFragment()
        val fragmentTransaction = getSupportFragmentManager().beginTransaction()
        fragmentTransaction.replace(R.id.fragment_container, fragment, null)
        fragmentTransaction.commit()
        // The tutorial event and dialog appear on every `onCreate` in which the scan is not yet
        // complete, recreation included.
        if (!screenshotsAlbumPresentable.isScanCompleted()) {
            val screenshotsAnalyticsAttributes = ArrayMap<String, String>()
            screenshotsAnalyticsAttributes.put("Tutorial shown", "Tutorials shown")
            analyticsService.trackEvent(
                R.string.event_screenshots_album_tutorial_shown,
                screenshotsAnalyticsAttributes
            )
            val introductionDialog = Dialog(this)
            introductionDialog.setContentView(R.layout.screenshots_album_intro)
            val introDetail = introductionDialog.findViewById<FontTextView>(R.id.introducing_text_two)!!
            subDescText = placeholderHelper.getFormattedString(
                R.string.screenshot_album_intro_detail
            )
            // When the formatter returns null, the dialog keeps the text from its layout.
            if (subDescText != null) {
                introDetail.text = subDescText
            }
            introductionDialog.show()
            val okButton = introductionDialog.findViewById<View>(R.id.got_it)!!
            // The OK button and the dismiss action are wired only after `show()`, both to helpers
            // built on this dialog and activity.
            okButton.setOnClickListener(ClickRouter(introductionDialog))
            introductionDialog.setOnDismissListener(IntroDialogDismissListener(this))
        }
    }

    public override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The container is `GONE` only after `onValue` switched to the empty state, and then the
        // fragment's menu items are hidden.
        if (fragmentContainer.getVisibility() == View.GONE) {
            fragmentMenuHelper.hideMenuItems(menu)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    public override fun onRestart() {
        super.onRestart()
        // Returning from the stopped state always refreshes the content.
        refreshViews(true)
    }

    /**
     * An existing fragment gets `FORCE_REFRESH`. Otherwise a new one is built and replaces
     * whatever is in `fragment_container`.
     */
    public override fun refreshViews(forceRefresh: Boolean) {
        if (::fragment.isInitialized) {
            fragment.refreshContent(AbstractDataFragment.FragmentRefreshRequest.FORCE_REFRESH)
        } else {
            fragment = createDataViewFragment()
            val fragmentTransaction = getSupportFragmentManager().beginTransaction()
            fragmentTransaction.replace(R.id.fragment_container, fragment, null)
            fragmentTransaction.commit()
        }
    }

    public companion object {
        @JvmField
        public val DEFAULT_VALUE: Int = 0
    }
}
