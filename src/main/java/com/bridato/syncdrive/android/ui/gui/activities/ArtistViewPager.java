/*
 * Shows one artist's albums and songs as two pager tabs with a bottom navigation menu. TabInfo
 * holds each tab's adapter type, menu, analytics screen and last refresh result. TabPagerAdapter
 * builds a DataViewFragment per tab and, in setPrimaryItem, records the visible fragment and loads
 * it the first time it is shown or when the tab changes. The selected tab index is stored under
 * avp_1 on each page change and on destroy, and onCreate reopens that tab. Refresh requests from
 * auth, resume and refresh() go only to the visible fragment.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.config.PreferenceStore;
import app.description2.DescriptionView;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.WifiStateListener;
import com.minonia.syncdrive.btcloud.R;

import java.util.HashMap;

public class ArtistViewPager
    extends BottomNavigationActivity
        implements DescriptionView, WifiStateListener {

    protected String artistName;
    /**
     * Null until onCreate has built it, so the refresh paths check it before use.
     */
    protected TabPagerAdapter pagerAdapter;
    /**
     * Starts at -1, so the first setPrimaryItem call always counts as a tab change and loads
     * content.
     */
    protected int currentTabIndex;
    PreferenceStore stateStore;
    private boolean pickerForGetContent;
    /**
     * Index 0 is albums and index 1 is songs. The pager, the stored avp_1 value and the menu item
     * order all rely on this order.
     */
    private TabInfo[] tabs;

    public ArtistViewPager() {
        currentTabIndex = -1;
    }

    private void refreshCurrentFragment(AbstractDataFragment.FragmentRefreshRequest request) {
        if ((pagerAdapter != null) && (pagerAdapter.currentFragment != null)) {
            pagerAdapter.currentFragment.refreshContent(request);
        }
    }

    @Override
    public void onWifiStateChanged(boolean enabled) {
        // When enabled is true, pager swiping is turned off and the bottom menu is shown. When it
        // is false, swiping is turned on and the menu is hidden.
        pager.setScrollDisabled(enabled);
        if (enabled) {
            showBottomMenu();
        } else {
            hideBottomMenu();
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // The menu item's order is used directly as an index into tabs, so the bottom menu items
        // must be in tab order.
        int screen = tabs[item.getOrder()].getAnalyticsScreen();
        analytics.trackScreen(getString(screen), new HashMap<>());
        super.onMenuItemSelected(item);
        return true;
    }

    @Override
    public void onCloseRequested() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 2 and 3 reach the visible fragment only with result 10, while 4 and 5 are
        // forwarded with any result. pagerAdapter must already exist here.
        if ((3 == requestCode) || (2 == requestCode)) {
            if (resultCode == 10) {
                DataViewFragment currentFragment = pagerAdapter.getCurrentFragment();
                if (currentFragment != null) {
                    currentFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if ((4 == requestCode) || (5 == requestCode)) {
            DataViewFragment currentFragment = pagerAdapter.getCurrentFragment();
            if (currentFragment != null) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getExited()) {
            return;
        }
        setContentView(R.layout.tabs_view_pager);
        artistName = getIntent().getStringExtra("artist_name");
        pickerForGetContent = getIntent().getBooleanExtra("is_picker_for_get_content", false);
        setActionBarTitle(artistName);
        TabInfo songsTab = new TabInfo(R.string.fragment_params_all_songs, "SONG_WITH_SPECIFIC_ARTIST", -1, R.menu.songs_options_menu, R.string.screen_artist_songs);
        TabInfo albumsTab = new TabInfo(R.string.fragment_params_albums, "ALBUMS", 0, R.menu.albums_list_options_menu, R.string.screen_artist_albums);
        // The songs tab shows a header only on the tablet UI.
        songsTab.setHeaderShown(showTabletUI());
        tabs = new TabInfo[] { albumsTab, songsTab };
        setUpPager();
        // The pager is configured by setUpPager before the adapter is attached to it.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabs);
        pager.setAdapter(pagerAdapter);
        mUIInitialised = true;
        setUpBottomMenu(R.menu.artist_view_pager_bottom_navigation_bar_menu);
        // restore the tab that was selected last time
        int i = stateStore.getInt("avp_1", 1);
        pager.setCurrentItem(i, true);
        analytics.trackScreen(getString(tabs[i].getAnalyticsScreen()), new HashMap<>());
    }

    @Override
    protected void onDestroy() {
        if ((stateStore != null) && (pager != null)) {
            stateStore.putInt("avp_1", pager.getCurrentItem());
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        analyticsSessionStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        analyticsSessionStart();
        // While auth is pending nothing is reloaded here. setPrimaryItem shows a progress dialog
        // for that case instead.
        if ((pagerAdapter != null) && (!mWaitForAuth) && (pagerAdapter.currentFragment != null)) {
            pagerAdapter.currentFragment.refreshContent(AbstractDataFragment.FragmentRefreshRequest.RELOAD_IF_REQUIRED);
        }
    }

    @Override
    protected void refreshViews(boolean refresh) {
        refreshCurrentFragment(AbstractDataFragment.FragmentRefreshRequest.RELOAD_IF_REQUIRED);
    }

    @Override
    public boolean hasPermission(int tabIndex) {
        // True only for the tab index that setPrimaryItem last recorded as current.
        return currentTabIndex == tabIndex;
    }

    @Override
    protected void setUpViews(Constants.AuthResponseStage stage, boolean offlineMode) {
        if ((mUIInitialised) && (Constants.AuthResponseStage.ALL_PASS == stage)) {
            refreshCurrentFragment(AbstractDataFragment.FragmentRefreshRequest.REFRESH_EXISTING);
        } else if ((offlineMode) && (!mOfflineModeRefreshed)) {
            mOfflineModeRefreshed = true;
            refreshCurrentFragment(AbstractDataFragment.FragmentRefreshRequest.RELOAD_IF_REQUIRED);
        }
    }

    @Override
    public QueryDto createQuery(String query) {
        return null;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getContentType() {
        return null;
    }

    public String getSubtitle() {
        return null;
    }

    public boolean isNavigationEnabled() {
        return true;
    }

    public void onDataReady() {

    }

    @Override
    public void setSelectionMode(boolean selectionModeActive) {

    }

    @Override
    public void refresh() {
        refreshCurrentFragment(AbstractDataFragment.FragmentRefreshRequest.REFRESH_EXISTING);
    }

    @Override
    public boolean isLoading() {
        return mWaitForAuth;
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * The fragment last made primary. It is null until the first setPrimaryItem call with a
         * DataViewFragment.
         */
        private DataViewFragment currentFragment;
        private TabInfo[] tabs;

        public TabPagerAdapter(FragmentManager fragmentManager, TabInfo[] tabs) {
            super(fragmentManager);
            this.tabs = tabs;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position].title;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if ((object instanceof DataViewFragment)) {
                currentFragment = DataViewFragment.class.cast(object);
                currentFragment.setListener(ArtistViewPager.this);
                // A tab is loaded when it becomes the current tab, or when its last refresh result
                // is still NOT_INITIALISED. For example, while auth is pending the result stays
                // NOT_INITIALISED, so the next call for the same tab tries again.
                if ((currentTabIndex != position) || (AbstractDataFragment.FragmentRefreshResult.NOT_INITIALISED == tabs[position].refreshResult)) {
                    if (mWaitForAuth) {
                        displayProgressDialog();
                    } else {
                        tabs[position].refreshResult = currentFragment.refreshContent(AbstractDataFragment.FragmentRefreshRequest.RELOAD_IF_REQUIRED);
                    }
                }
            }
            super.setPrimaryItem(container, position, object);
            // Updated after the refresh check, so the check above compares against the previously
            // shown tab.
            currentTabIndex = position;
            if ((stateStore != null) && (pager != null)) {
                stateStore.putInt("avp_1", pager.getCurrentItem());
            }
        }

        @Override
        public Fragment getItem(int position) {
            Bundle arguments = new Bundle();
            arguments.putString("adapter_type", tabs[position].getAdapterType());
            arguments.putByte("fragment_item_type", (byte) tabs[position].getItemType());
            arguments.putString("playlist_name", null);
            arguments.putString("collection_name", "");
            arguments.putBoolean("is_picker_for_get_content", pickerForGetContent);
            // On the tablet UI the albums tab uses view mode 2, and every other case uses 0.
            if ((showTabletUI()) && ("ALBUMS".equals(tabs[position].getAdapterType()))) {
                arguments.putByte("adapter_view_mode", (byte) 2);
            } else {
                arguments.putByte("adapter_view_mode", (byte) 0);
            }
            arguments.putBoolean("show_header_view", tabs[position].isHeaderShown());
            arguments.putInt("options_menu_res_id", tabs[position].getOptionsMenuResId());
            arguments.putString("artist_name", artistName);
            // The fragment does not load on creation. Its content comes from the refreshContent
            // call in setPrimaryItem.
            arguments.putBoolean("auto_init_data_on_create", false);
            arguments.putInt("sort_by", -1);
            DataViewFragment fragment = new DataViewFragment();
            // The adapter type selects which data-change keys the fragment listens to.
            if ("PLAYLISTS".equals(tabs[position].getAdapterType())) {
                arguments.putStringArray("data_change_type_key", new String[] { "data_change_type_album_timestamp", "data_change_type_delete_timestamp",
                        "data_change_type_favorite_timestamp" });
            } else {
                arguments.putStringArray("data_change_type_key", new String[] { "data_change_type_delete_timestamp", "data_change_type_upload_timestamp",
                        "data_change_type_favorite_timestamp" });
            }
            fragment.setListener(ArtistViewPager.this);
            fragment.setSelectionListener(ArtistViewPager.this);
            fragment.setArguments(arguments);
            return fragment;
        }

        public DataViewFragment getCurrentFragment() {
            return currentFragment;
        }
    }

    protected class TabInfo {

        private boolean headerShown;
        private int optionsMenuResId = -1;
        private String title;
        private int analyticsScreenRes;
        private String adapterType;
        private int itemType;
        /**
         * Starts as NOT_INITIALISED, which makes setPrimaryItem load the tab until a refresh
         * result has been stored.
         */
        private AbstractDataFragment.FragmentRefreshResult refreshResult = AbstractDataFragment.FragmentRefreshResult.NOT_INITIALISED;

        /**
         * The title is resolved at once through the activity's getString, so tabs must be created
         * on a live activity.
         */
        public TabInfo(int titleRes, String adapterType, int itemType, int optionsMenuResId, int analyticsScreenRes) {
            this.title = getString(titleRes);
            this.adapterType = adapterType;
            this.itemType = itemType;
            this.optionsMenuResId = optionsMenuResId;
            this.analyticsScreenRes = analyticsScreenRes;
        }

        public int getItemType() {
            return itemType;
        }

        public int getOptionsMenuResId() {
            return optionsMenuResId;
        }

        public int getAnalyticsScreen() {
            return analyticsScreenRes;
        }

        public String getAdapterType() {
            return adapterType;
        }

        public boolean isHeaderShown() {
            return headerShown;
        }

        public void setHeaderShown(boolean headerShown) {
            this.headerShown = headerShown;
        }

        @Override
        public String toString() {
            return title;
        }
    }
}
