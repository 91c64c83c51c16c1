/*
 * Hosts the shared-content screen: a gallery-style DataViewFragment with a header, an empty-state
 * layout and a bottom menu bar, and forwards menu choices and activity results to obtaZoPresenter.
 * onCreate assigns emptyStateContainer, fragmentContainer and firstTimeSpinner before anything
 * else reads them. It then runs initFragment, which sets fragment and obtaZoHeaderView, so
 * refresh, onWifiStateChanged and the profile callbacks can use them afterwards. onValue,
 * showFragmentContainer and the wifi callback switch visibility between the empty state and the
 * fragment container, and onPrepareOptionsMenu shows menu items only while that container is on
 * screen.
 */
package com.minonia.android.features.obtazo.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.description2.DescriptionView
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity
import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment
import com.bridato.syncdrive.android.ui.gui.fragments.ValueListener
import com.bridato.syncdrive.android.ui.gui.fragments.WifiStateListener
import com.minonia.syncdrive.android.ui.widgets.bottommenu.BottomSimpleMenuView
import com.minonia.syncdrive.btcloud.R
import sd.ContentTypeProvider
import userprofile.UserProfileData

class ObtaZoActivity : BaseActivity(), DescriptionView, ValueListener,
    BottomSimpleMenuView.OnMenuItemSelectedListener, WifiStateListener, ObtaZoView {

    /**
     * Public and lateinit so the getter below can test isInitialized; reading this field directly
     * before the getter has run throws UninitializedPropertyAccessException, so use
     * miniMusicPlayer instead.
     */
    lateinit var miniMusicPlayerFragment: View

    // Looked up on first use
    private val miniMusicPlayer: View
        get() {
            if (!::miniMusicPlayerFragment.isInitialized) {
                miniMusicPlayerFragment = getViewById(R.id.mini_music_player_fragment_container)
            }
            return miniMusicPlayerFragment
        }
    lateinit var fragment: DataViewFragment
    /**
     * Returns null rather than throwing while initFragment has not yet run.
     */
    override fun getDataViewFragment(): DataViewFragment? = if (::fragment.isInitialized) fragment else null
    lateinit var emptyStateContainer: RelativeLayout
    lateinit var fragmentContainer: FrameLayout
    lateinit var bottomNavigationBar: BottomSimpleMenuView
    lateinit var firstTimeSpinner: Dialog
    /**
     * Not assigned anywhere in this class, so it and obtaZoByContentOwnerFilterable must be set
     * before onCreate, which calls the presenter and builds the header with the filterable.
     */
    lateinit var obtaZoPresenter: ObtaZoLifecycleCallbacks
    lateinit var obtaZoByContentOwnerFilterable: ContentTypeProvider
    lateinit var obtaZoHeaderView: ObtaZoHeaderView

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.family_share)
        setActionBarTitle(R.string.family_share_empty_title)
        enableNavigationDrawer(R.string.home_btn_family_share)
        emptyStateContainer = findViewById(R.id.family_share_empty_state_layout)
        fragmentContainer = findViewById(R.id.fragment_container)
        // Created hidden; onValue shows it only for the first-time empty case, and
        // dismissFirstTimeSpinner hides it.
        firstTimeSpinner = dialogFactory.createTransparentProgressDialog(this, null)
        obtaZoPresenter.onStop()
        obtaZoPresenter.onPause()
        initFragment()
        if (!this.isFinishing && !this.isDestroyed) {
            // handleObtaZoViewAfterChange finds fragment already initialized by initFragment
            // above, so it forces a refresh instead of creating a second fragment.
            this.runOnUiThread(::handleObtaZoViewAfterChange)
        }
        initBottomNavigationBar()
        obtaZoPresenter.onContextAttached(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.family_share_activity_options_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.edit_profile -> obtaZoPresenter.onCreateView(this)
        }
        return super.onOptionsItemSelected(item)
    }

    public override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Each item is visible only while fragmentContainer.isShown, which also needs the
        // container's ancestors to be visible and attached, so all three hide whenever the empty
        // state is up.
        setMenuItemVisibility(menu, R.id.select_content)
        setMenuItemVisibility(menu, R.id.edit_profile)
        setMenuItemVisibility(menu, R.id.sort_view)
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * msg 1 and 2 always show the container; msg 0 shows the empty state only when no lcid is
     * selected, and any other code is ignored. Example: msg 0, selectedLcid "" and value "" shows
     * the spinner plus the empty state, while value "x" dismisses the spinner instead.
     */
    override fun onValue(value: String?, msg: Int) {
        when (msg) {
            1 -> showFragmentContainer(true)
            2 -> showFragmentContainer(true)
            0 -> if (obtaZoByContentOwnerFilterable.selectedLcid.isEmpty()) {
                if (value == null || value.isEmpty()) {
                    firstTimeSpinner.show()
                } else {
                    dismissFirstTimeSpinner()
                }
                setActionBarTitle(R.string.home_btn_family_share)
                emptyStateContainer.visibility = View.VISIBLE
                fragmentContainer.visibility = View.GONE
            } else {
                showFragmentContainer(true)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        obtaZoPresenter.onActivityResult2(requestCode, resultCode, data)
    }

    /**
     * The flag only decides whether the spinner is dismissed; the title and both visibilities
     * change even when it is false.
     */
    fun showFragmentContainer(showFragmentContainer: Boolean) {
        if (showFragmentContainer) {
            dismissFirstTimeSpinner()
        }
        setActionBarTitle(R.string.family_share_empty_title)
        emptyStateContainer.visibility = View.GONE
        fragmentContainer.visibility = View.VISIBLE
    }

    private fun handleObtaZoViewAfterChange() {
        // progressDialog comes from BaseActivity; dismissal is posted rather than done at once.
        dialogFactory.postDismiss(this, progressDialog)
        if (::fragment.isInitialized) {
            fragment.refreshContent(AbstractDataFragment.FragmentRefreshRequest.FORCE_REFRESH)
        } else {
            initFragment()
        }
    }

    /**
     * Each call builds a new header and fragment; replace() swaps out any fragment already in
     * fragment_container, so repeat calls do not stack fragments, and the lateinit fields then
     * point at the newest pair.
     */
    fun initFragment() {
        obtaZoHeaderView =
            ObtaZoHeaderView(this, null, obtaZoByContentOwnerFilterable, log)
        fragment = DataViewFragment()
        fragment.setHeaderHelper(obtaZoHeaderView)
        fragment.setListener(this)
        fragment.setMenuVisibility(true)
        val args = Bundle()
        args.putInt("options_menu_res_id", R.menu.repos_options_menu)
        args.putString("adapter_type", "GALLERY_FAMILY_SHARE")
        args.putByte("adapter_view_mode", 2.toByte())
        args.putBoolean("family_share", true)
        // The fragment receives both timestamp keys as its data-change types.
        args.putStringArray("data_change_type_key", arrayOf("data_change_type_delete_timestamp", "data_change_type_upload_timestamp"))
        fragment.arguments = args
        fragment.setSelectionListener(this)
        obtaZoHeaderView.bindRefreshableView(fragment)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, fragment, null)
        // commit() schedules the transaction, so the fragment is not yet attached when this method
        // returns.
        transaction.commit()
    }

    /**
     * Also called when connectivity returns; setting the listener again replaces the earlier one
     * rather than adding a second.
     */
    fun initBottomNavigationBar() {
        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar)
        bottomNavigationBar.visibility = View.VISIBLE
        bottomNavigationBar.setOnMenuItemSelectedListener(this)
        miniMusicPlayer.visibility = View.VISIBLE
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.add_music -> obtaZoPresenter.onHostReady(this)
            R.id.add_photos_videos -> obtaZoPresenter.onDetach(this)
            R.id.add_documents -> obtaZoPresenter.onAttach(this)
        }
        // Reports every item as handled, including ids not matched above.
        return true
    }

    @SuppressLint("MissingSuperCall")
    override fun onPause() {
        super.onPause()
        obtaZoPresenter.onResume()
    }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()
        obtaZoPresenter.onDestroy()
        obtaZoPresenter.onStart()
    }

    override fun onWifiStateChanged(isOffline: Boolean) {
        // Needs initFragment to have run, since obtaZoHeaderView is lateinit. Going offline hides
        // the bar and mini player; coming back online reuses initBottomNavigationBar to show both
        // again.
        obtaZoHeaderView.applyTextTheme(isOffline)
        if (isOffline) {
            bottomNavigationBar.visibility = View.GONE
            miniMusicPlayer.visibility = View.GONE
        } else {
            initBottomNavigationBar()
        }
    }

    override fun showSelectedItems(profiles: List<UserProfileData>) {
        // Skips header and spinner work once the activity is finishing or destroyed, so late
        // callbacks do not touch a dead window.
        if (!this.isFinishing && !this.isDestroyed) {
            obtaZoHeaderView.updateProfiles(profiles)
            dismissFirstTimeSpinner()
        }
    }

    /**
     * If the dialog is showing, this will hide it
     */
    private fun dismissFirstTimeSpinner() {
        if (firstTimeSpinner.isShowing) {
            firstTimeSpinner.dismiss()
        }
    }

    private fun setMenuItemVisibility(menu: Menu?, itemId: Int) {
        // A null menu or a missing item id is silently skipped.
        menu?.findItem(itemId)?.isVisible = fragmentContainer.isShown
    }

    override fun showItems(profiles: List<UserProfileData>) {
        obtaZoHeaderView.updateProfilesAndHeader(profiles)
    }

    val headerTitle: String? = null
    override fun getActivity(): Activity = this
    override fun getContentType(): String? = null

    override fun dismiss()  {}

    override fun onCloseRequested(): Unit {}

    override fun hasPermission(mode: Int): Boolean = true

    override fun getActionTag(): String = intentActivityManager.actionSharedFolder

    override fun createQuery(query: String?): QueryDto? = null

    override fun refresh() {
        // fragment is lateinit, so this throws if initFragment has not run.
        fragment.refreshData()
    }

    override fun isLoading(): Boolean = true

    override fun setSelectionMode(on: Boolean) {}

}
