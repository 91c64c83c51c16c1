/*
 * Runs a family-share screen that hosts a DataViewFragment and switches between an empty-state
 * layout and the fragment container, with a bottom menu and a mini music player underneath.
 * Lifecycle, menu and bottom-menu actions are handed to the injected presenter, which is always
 * cast to ObtaZoPresenter. onCreate asks the presenter to check the profile screen launch and then
 * inflates the layout. When onProfilesLoaded arrives, the activity stores the profiles, builds and
 * refreshes the fragment, and wires up the bottom bar. The fragment gets this activity as its
 * profile header listener, and onProfileHeaderCreated reads profilesList. Several lateinit fields
 * are filled only along this path, so calling methods out of that order throws
 * UninitializedPropertyAccessException.
 */
package com.bridato.syncdrive.android.ui.gui.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.intent.IntentActivityManagerImpl
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto
import com.bridato.syncdrive.android.ui.adapters.ContentAdapter
import com.bridato.syncdrive.android.ui.customViews.FontTextView
import com.bridato.syncdrive.android.ui.gui.obtazo.ObtaZoPresentable
import com.bridato.syncdrive.android.ui.gui.obtazo.ObtaZoPresenter
import com.minonia.android.features.obtazo.ui.ObtaZoView
import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment
import com.bridato.syncdrive.android.ui.gui.fragments.DataFragmentHost
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment
import com.bridato.syncdrive.android.ui.gui.fragments.StreamUtil
import com.bridato.syncdrive.android.ui.gui.widget.bottommenu.BottomSimpleMenuView
import com.minonia.android.profiles.ui.ProfileHeaderListener
import app.userprofile2.UserProfileAdapter
import userprofile.UserProfileData
import com.minonia.syncdrive.btcloud.R
import intents.IntentFactory
import javax.inject.Inject

class ObtaZoActivity : BaseActivity(), ContentAdapter.Callback,
        DataFragmentHost, BottomSimpleMenuView.BottomMenuListener, StreamUtil, ObtaZoView, ProfileHeaderListener {
    lateinit var componentProvider: IntentFactory
    lateinit var inflater: LayoutInflater
    lateinit var fragment: AbstractDataFragment<DescriptionItem<*>>
    lateinit var emptyStateContainer: RelativeLayout
    lateinit var fragmentContainer: RelativeLayout
    lateinit var bottomNavigationBar: BottomSimpleMenuView
    lateinit var headerText: FontTextView
    lateinit var userProfileAdapter: UserProfileAdapter
    lateinit var profilesList: List<UserProfileData>
    lateinit var miniMusicPlayerFragment: View

    @Inject
    lateinit var obtaZoPresenter: ObtaZoPresentable

    /**
     * Finds the container view on first access and caches it in miniMusicPlayerFragment, so later
     * lookups skip findViewById.
     */
    private val miniMusicPlayerView: View
        get() {
            if (!this::miniMusicPlayerFragment.isInitialized) {
                miniMusicPlayerFragment = getViewById(R.id.mini_music_player_fragment_container)
            }
            return miniMusicPlayerFragment
        }

    public override fun onCreate(savedInstanceState: Bundle?) {
        superOnCreate(savedInstanceState)
        (obtaZoPresenter as ObtaZoPresenter).checkForProfileScreenLaunch()
        // emptyStateContainer, fragmentContainer and userProfileAdapter can be used only after
        // this point.
        initViews()
    }

    @SuppressLint("MissingSuperCall")
    public override fun onPause() {
        // The presenter's receivers are unregistered here and registered again in onResume, which
        // keeps registration paired with the visible lifecycle.
        superOnPause()
        (obtaZoPresenter as ObtaZoPresenter).unregisterReceiver()
    }

    @SuppressLint("MissingSuperCall")
    public override fun onResume() {
        superOnResume()
        (obtaZoPresenter as ObtaZoPresenter).registerReceivers()
        (obtaZoPresenter as ObtaZoPresenter).refreshNotifier()
    }

    @SuppressLint("MissingSuperCall")
    public override fun onRestart() {
        super.onRestart()
        // The fragment exists only after loadFragment has run, so a restart before the profiles
        // load triggers no refresh.
        if (this::fragment.isInitialized) {
            fragment.requestRefresh(AbstractDataFragment.FragmentRefreshRequest.FORCE_REFRESH)
        }
    }

    fun initViews() {
        setContentView(R.layout.family_share)
        setActionBarTitle(R.string.family_share_empty_title)
        enableNavigationDrawer(R.string.home_btn_family_share)
        emptyStateContainer = findViewById(R.id.family_share_empty_state_layout)
        fragmentContainer = findViewById(R.id.family_share_layout)
        userProfileAdapter = UserProfileAdapter(layoutInflater)
    }


    public override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        // A result that arrives before the fragment has been created is not forwarded.
        if (this::fragment.isInitialized) {
            fragment.onActivityResult(i, i2, intent)
        }
    }

    /**
     * This throws if intentActivityManager is any other implementation than
     * IntentActivityManagerImpl.
     */
    override fun getActionTag(): String =
        (this.intentActivityManager as IntentActivityManagerImpl).actionSharedFolder

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.family_share_activity_options_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.edit_profile) {
            (obtaZoPresenter as ObtaZoPresenter).launchEditProfile(this)
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Each of these three items is shown only while the fragment container is actually on
        // screen, so they hide in the empty state.
        setMenuItemVisible(menu, R.id.select_content)
        setMenuItemVisible(menu, R.id.edit_profile)
        setMenuItemVisible(menu, R.id.sort_view)
        return superOnPrepareOptionsMenu(menu)
    }

    private fun setMenuItemVisible(menu: Menu?, i: Int) {
        if (menu != null) {
            val menuItem = menu.findItem(i)
            if (menuItem != null) {
                // isShown is false unless the container and all its ancestors are visible and
                // attached, and fragmentContainer must already be set by initViews.
                menuItem.isVisible = fragmentContainer.isShown
            }
        }
    }

    /**
     * Builds the fixed argument set given to every data fragment this activity creates.
     */
    fun createFragmentArguments(): Bundle {
        val bundle = Bundle()
        bundle.putInt("options_menu_res_id", R.menu.repos_options_menu)
        bundle.putString("adapter_type", "GALLERY_FAMILY_SHARE")
        bundle.putByte("adapter_view_mode", 2.toByte())
        bundle.putBoolean("family_share", true)
        bundle.putString("broadcast_action", "com.bridato.syncdrive.intent.action.FAMILY_SHARE_VAULT_SYNC_SUCCEED")
        return bundle
    }

    fun createDataFragment(): AbstractDataFragment<DescriptionItem<*>> {
        val dataViewFragment = DataViewFragment()
        dataViewFragment.setAdapterCallback(this as ContentAdapter.Callback)
        dataViewFragment.setMenuVisibility(true)
        dataViewFragment.setArguments(createFragmentArguments())
        dataViewFragment.setStreamUtil(this)
        dataViewFragment.setProfileHeaderListener(this)
        return dataViewFragment as AbstractDataFragment<DescriptionItem<*>>
    }




    // 0: nothing to show, 1 and 2: content available
    override fun onContentStateChanged(obj: String?, i: Int) {
        when (i) {
            0 -> showEmptyState()
            1 -> showFragmentContainer()
            2 -> showFragmentContainer()

            else -> {}
        }
    }

    fun showEmptyState() {
        setActionBarTitle(R.string.home_btn_family_share)
        emptyStateContainer.visibility = View.VISIBLE
        fragmentContainer.visibility = View.GONE
    }

    fun showFragmentContainer() {
        setActionBarTitle(R.string.family_share_empty_title)
        emptyStateContainer.visibility = View.GONE
        fragmentContainer.visibility = View.VISIBLE
    }

    override fun onProfilesLoaded(list: List<UserProfileData>) {
        // Results that arrive after the activity has started finishing are dropped, so no fragment
        // transaction runs on a dead activity.
        if (!isFinishing && !isDestroyed) {
            this.profilesList = list
            loadFragment()
            // The fragment already exists at this point, so the refreshFragment posted by
            // finishLoading sends FORCE_REFRESH to the new fragment rather than creating another
            // one.
            finishLoading()
            // The bottom bar is assigned only here, so showing or hiding the bottom chrome before
            // the profiles load throws.
            bottomNavigationBar = findViewById(R.id.bottom_navigation_bar)
            showBottomChrome()
            (obtaZoPresenter as ObtaZoPresenter).handleProfilesLoaded(this)
        }
    }

    fun refreshFragment() {
        if (this::fragment.isInitialized) {
            fragment.requestRefresh(AbstractDataFragment.FragmentRefreshRequest.FORCE_REFRESH)
        } else {
            loadFragment()
        }
    }

    fun loadFragment() {
        // Every call builds a fresh fragment that replaces whatever the container held, and commit
        // applies the change asynchronously.
        fragment = createDataFragment()
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.fragment_container, fragment, null)
        beginTransaction.commit()
    }

    fun hideBottomChrome() {
        hideBottomNavigationBar()
        hideMiniMusicPlayer()
    }

    fun showBottomChrome() {
        showBottomNavigationBar()
        showMiniMusicPlayer()
    }

    fun hideBottomNavigationBar() {
        bottomNavigationBar.visibility = View.GONE
    }

    fun showBottomNavigationBar() {
        bottomNavigationBar.visibility = View.VISIBLE
        // The listener is set again each time the bar is shown, and it always points at this
        // activity.
        bottomNavigationBar.setBottomMenuListener(this)
    }

    /**
     * While selection mode is on, the header is dimmed and the bottom chrome hidden. Catching
     * Throwable also covers a headerText not yet set by onProfileHeaderCreated, so in that case
     * the colour change is only logged and the chrome still toggles.
     */
    public override fun onSelectionModeChanged(z: Boolean) {
        userProfileAdapter.setSelectionMode(z)
        if (z) {
            try {
                headerText.setTextColor(resources.getColor(R.color.actionbar_tab_inactive_text_color, theme))
            } catch (th: Throwable) {
                log.e(ObtaZoActivity::class.simpleName, "Something went wrong changing the header text theme.", th)
            }
            hideBottomChrome()
        } else {
            try {
                headerText.setTextColor(resources.getColor(R.color.actionbar_title_color, theme))
            } catch (th2: Throwable) {
                log.e(ObtaZoActivity::class.simpleName, "Something went wrong changing the header text theme.", th2)
            }
            showBottomChrome()
        }
    }

    fun showMiniMusicPlayer() {
        miniMusicPlayerView.visibility = View.VISIBLE
    }

    fun hideMiniMusicPlayer() {
        miniMusicPlayerView.visibility = View.GONE
    }

    fun dismissProgressDialog() {
        dialogFactory.dismissProgressDialog(this, progressDialog)
    }

    fun finishLoading() {
        if (!isFinishing && !isDestroyed) {
            // Posting to the UI thread lets the profile callback run on any thread while the
            // dialog and fragment are still touched on the main thread.
            runOnUiThread(Runnable {
                dismissProgressDialog()
                refreshFragment()
            })
        }
    }

    override fun onProfileHeaderCreated(view: View, recyclerView: RecyclerView, fontTextView: FontTextView) {
        this.headerText = fontTextView
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the profiles scroll sideways.
        recyclerView.layoutManager = LinearLayoutManager(this, 0, false)
        recyclerView.setHasFixedSize(true)
        userProfileAdapter.setProfiles(this.profilesList)
        // RecyclerView throws IllegalStateException if stable ids are changed once the adapter has
        // observers, so they are set only before the adapter is first attached.
        if (!this.userProfileAdapter.hasObservers()) {
            this.userProfileAdapter.setHasStableIds(true)
        }
        val prineTroContainer = view.findViewById<View>(R.id.sticky_filter_container)
        // The header must contain sticky_filter_container with LinearLayout params, because this
        // non-null cast throws when the view is missing.
        val layoutParams = prineTroContainer?.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.shared_folder_filter_margin), 0, 0)
        prineTroContainer?.layoutParams = layoutParams
        // The first header attaches the adapter, and later headers only tell it that the profile
        // data has changed.
        if (recyclerView.adapter == null) {
            recyclerView.adapter = userProfileAdapter
        } else {
            userProfileAdapter.notifyDataSetChanged()
        }
    }

    override fun createQueryDto(type: String?): QueryDto? = null

    override fun onBottomMenuItemClicked(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.add_photos_videos -> {
                (obtaZoPresenter as ObtaZoPresenter).addPhotosVideos(this)
            }
            R.id.add_music -> {
                (obtaZoPresenter as ObtaZoPresenter).addMusic(this)
            }
            R.id.add_documents -> {
                (obtaZoPresenter as ObtaZoPresenter).addDocuments(this)
            }
        }
        // Every click is reported as handled, including ids that match none of the branches.
        return true
    }

    /**
     * These are the fixed answers this screen gives its host interfaces: selection is allowed at
     * every position, there is no collection id or content type, and finishActivity does nothing.
     */
    override fun isSelectionEnabled(): Boolean = true
    override fun isPositionEnabled(i: Int): Boolean = true
    override fun getCollectionId(): String? = null
    override fun getContentMode(): Int = 0
    override fun onContentLoaded() {}
    override fun onLoadingChanged(z: Boolean) {}
    override fun getContentType(): String? = null
    override fun getActivity(): Activity = this
    override fun finishActivity() {}


    // Just calling the method that exists on the base class:
    fun superOnCreate(savedInstanceState: Bundle?) = super.onCreate(savedInstanceState)
    fun superOnPrepareOptionsMenu(menu: Menu?): Boolean = super.onPrepareOptionsMenu(menu)
    fun superOnPause() = super.onPause()
    fun superOnResume() = super.onResume()
}
