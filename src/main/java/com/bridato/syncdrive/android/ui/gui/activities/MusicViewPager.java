/*
 * Hosts the music screen: a five-page swipe pager of artists, albums, songs, genres and playlists,
 * switched by a bottom navigation menu, plus a favorites list added into a fixed layout slot when
 * the layout has one. The nested adapter builds each page's DataViewFragment from a TabInfo entry,
 * records fragments by position, and refreshes a page when it becomes the primary item. Each
 * TabInfo keeps that page's last refresh result across page switches. The shown page is saved
 * under "lastVisitedPage" and restored on the next launch unless the intent names a tab. Activity
 * results, resume, auth and selection callbacks are relayed to the current page or the favorites
 * fragment.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;

import app.config.PreferenceStore;
import app.description2.DescriptionView;
import text.TextUtils2;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.ui.adapters.AbstractDescriptionItemAdapter;
import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment.FragmentRefreshRequest;
import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment.FragmentRefreshResult;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.WifiStateListener;
import com.minonia.syncdrive.btcloud.R;

import java.util.HashMap;

/**
 * Music view activity, view pager behaviour. <br>
 * Allows the user to see different type of music data, the individual tabs are responsible for
 * retrieving the data they need and not this class.
 */
public class MusicViewPager extends BottomNavigationActivity implements DescriptionView, WifiStateListener {

    /**
     * Read from the "is_picker" intent extra in onCreate; the three picker flags are exposed
     * through the isPicker...Mode getters.
     */
    protected boolean isPicker;

    protected boolean isPickerForSharing;

    protected boolean isPickerForGetContent;

    /**
     * Created in onCreate, so it is null before that and after an early exit; callers null-check
     * it.
     */
    protected TabPagerAdapter pagerAdapter;

    /**
     * Array order is the pager position order: 0 artists, 1 albums, 2 songs, 3 genres, 4
     * playlists.
     */
    protected TabInfo[] tabs;

    /**
     * The favorites fragment; stays null when the layout has no favorite_layout slot, and every
     * use here checks for that.
     */
    public DataViewFragment dataViewFragment;

    /**
     * Starts at -1 so the first setPrimaryItem call always counts as a page change and triggers a
     * refresh.
     */
    private int currentPage = -1;

    MusicViewPager.TabInfo favoritesTab;

    TextUtils2 settings;

    /**
     * Holds the "lastVisitedPage" position and the "favorite_updated" flag used by this activity.
     */
    PreferenceStore preferences;

    /**
     * Does nothing until the adapter exists and a page has become the primary item.
     */
    private void refreshCurrentFragment(FragmentRefreshRequest refreshRequest) {
        if (pagerAdapter != null && pagerAdapter.currentFragment != null) {
            pagerAdapter.currentFragment.refreshContent(refreshRequest);
        }
    }

    /**
     * Refresh the favorites content if required.
     */
    public void reloadIfRequired(final boolean cacheUpdated) {
        if (dataViewFragment != null) {
            dataViewFragment.refreshContent(FragmentRefreshRequest.RELOAD_IF_REQUIRED);
        }
    }

    @Override
    public void onWifiStateChanged(boolean wifiState) {
        // While items are being selected, swiping between tabs is switched off, so the user stays
        // on the current tab, and the bottom menu shows.
        pager.setScrollDisabled(wifiState);
        if (wifiState) {
            showBottomMenu();
        } else {
            hideBottomMenu();
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // The menu item's order is used as a tabs index, so bottom menu items must be ordered 0 to
        // 4 to match the tab array.
        analytics.trackScreen(getString(tabs[item.getOrder()].getTitleResId()), new HashMap<>());
        // The flag is removed only after the playlists page has reloaded, so a switch made before
        // that page exists leaves it for a later switch.
        if(preferences.getBoolean("favorite_updated")){
            // This returns null when no playlists page exists yet, so the flag is kept for later.
            DataViewFragment playlistFragment = pagerAdapter.findFragmentByType("PLAYLISTS");
            if (playlistFragment != null) {
                playlistFragment.reloadData();
                preferences.remove("favorite_updated");
            }
        }
        super.onMenuItemSelected(item);
        return true;
    }

    @Override
    public String getActionTag() {
        return intentActivityManager.getActionMusic();
    }

    @Override
    public void refresh() {
        // A refresh request closes this activity rather than rebuilding it in place.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 3 and 2 reach the current page only with result code 10; any other result
        // is dropped.
        if (3 == requestCode || 2 == requestCode) {
            if (10 == resultCode) {
                DataViewFragment currentFragment = pagerAdapter.getCurrentFragment();
                if (currentFragment != null) {
                    currentFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (4 == requestCode
                || 5 == requestCode
                || 21 == requestCode
                || 8888 == requestCode
                        && Activity.RESULT_OK == resultCode) {
            // Reached for request codes 4, 5 and 21 with any result, and for 8888 only with
            // RESULT_OK, because && binds tighter than ||.
            DataViewFragment currentFragment = pagerAdapter.getCurrentFragment();
            if (currentFragment != null) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class has already decided to exit, no UI is built; onDestroy checks the
        // same flag before touching the pager.
        if (getExited()) {
            return;
        }
        setContentView(R.layout.view_pager);
        enableNavigationDrawer(R.string.home_btn_music);
        removeActionbarUnderLine(false);
        // Type 4 becomes the favorites fragment's "fragment_item_type"; its menu id is not passed
        // on, since the fragment gets -1 as its options menu.
        favoritesTab = new TabInfo(getString(R.string.fragment_params_favorites), "SONG_FAVORITES", 4,
                R.menu.music_favorites_options_menu, true, R.string.screen_music_favorites);

        isPicker = getIntent().getBooleanExtra("is_picker", false);
        isPickerForSharing = getIntent().getBooleanExtra("is_picker_for_sharing", false);
        isPickerForGetContent = getIntent().getBooleanExtra("is_picker_for_get_content", false);

        // Type -1 still fits the byte cast in getItem and stays -1.
        TabInfo tabSongs = new TabInfo(getString(R.string.fragment_params_songs), "SONG",
                -1, R.menu.songs_options_menu, true, R.string.screen_music_songs);
        TabInfo tabAlbums = new TabInfo(getString(R.string.fragment_params_albums), "ALBUMS", 0,
                R.menu.albums_list_options_menu, true, R.string.screen_music_albums);
        TabInfo tabArtists = new TabInfo(getString(R.string.fragment_params_artists), "ARTISTS", 1,
                R.menu.artists_list_options_menu, true, R.string.screen_music_artists);
        TabInfo tabGenres = new TabInfo(getString(R.string.fragment_params_genres), "GENRES", 2,
                R.menu.genres_list_options_menu, true, R.string.screen_music_genres);
        // Playlists is the only tab built with autoRefresh false, which setPrimaryItem reads after
        // a refresh.
        TabInfo tabPlaylists = new TabInfo(getString(R.string.fragment_params_playlists), "PLAYLISTS",
                3, R.menu.playlists_list_options_menu, false, R.string.screen_music_playlists);
        setActionBarTitle(R.string.screen_title_music);
        // Tab routing in onCreate and the default page of 1 (albums) depend on this exact order.
        tabs = new TabInfo[5];
        tabs[0] = tabArtists;
        tabs[1] = tabAlbums;
        tabs[2] = tabSongs;
        tabs[3] = tabGenres;
        tabs[4] = tabPlaylists;
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabs);

        // The favorites fragment is only added when the inflated layout contains the slot.
        if (findViewById(R.id.favorite_layout) != null) {
            // Flushes queued transactions before a new one is begun on the same manager.
            getSupportFragmentManager().executePendingTransactions();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            Bundle map = new Bundle();

            map.putBoolean("is_picker_for_get_content", isPickerForGetContent);
            map.putString("adapter_type", favoritesTab.getTag());
            map.putByte("fragment_item_type", (byte) favoritesTab.getType());
            map.putString("playlist_name", null);
            map.putString("collection_name", "");
            String tag = favoritesTab.getTag();
            // With the tag "SONG_FAVORITES" this test is false, so favorites always gets view mode
            // 0; mode 2 applies to non-song tags on tablets.
            if (showTabletUI() && !("SONG".equals(tag) || "SONG_FAVORITES".equals(tag))) {
                map.putByte("adapter_view_mode", (byte) 2);
            } else {
                map.putByte("adapter_view_mode", (byte) 0);
            }
            map.putBoolean("show_header_view", false);
            map.putInt("options_menu_res_id", -1);
            // Favorites loads its own data on creation, unlike the pager pages, which get false
            // and load through setPrimaryItem.
            map.putBoolean("auto_init_data_on_create", true);
            map.putBoolean("is_Fav_type", true);
            map.putInt("sort_by", -1);

            dataViewFragment = new DataViewFragment();

            // The tag is "SONG_FAVORITES", so the else branch applies and the fragment watches the
            // delete, upload and favorite timestamps.
            if ("PLAYLISTS".equals(favoritesTab.getTag())) {
                map.putStringArray("data_change_type_key",
                        new String[] {"data_change_type_album_timestamp",
                                "data_change_type_delete_timestamp",
                                "data_change_type_favorite_timestamp" });
            } else {
                map.putStringArray("data_change_type_key",
                        new String[] {"data_change_type_delete_timestamp",
                                "data_change_type_upload_timestamp",
                                "data_change_type_favorite_timestamp" });
            }

            // Both listeners are this activity, so its DescriptionView and selection callbacks
            // serve favorites too.
            dataViewFragment.setListener(this);
            dataViewFragment.setSelectionListener(this);

            dataViewFragment.setArguments(map);
            transaction.add(R.id.favorite_layout, dataViewFragment);

            // commit only schedules the transaction; the fragment is attached later on the main
            // thread.
            transaction.commit();
        }

        setUpPager();

        pager.setAdapter(pagerAdapter);
        // A limit of getCount() - 1, which is 4, keeps all five pages alive once created, so tab
        // switches do not destroy them.
        pager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);

        // Lets setUpViews take its full-refresh branch once auth passes.
        mUIInitialised = true;
        setUpBottomMenu(R.menu.music_view_pager_bottom_navigation_bar_menu);
        Intent intent = getIntent();
        int tabNumber;
        if (null != intent) {
            // "tab_name" wins over "page_index": for example 201 gives position 2 (songs), 202
            // gives 0 (artists); an unknown tab_name, or neither extra, falls back to the last
            // visited page.
            int tabName = intent.getIntExtra("tab_name", -1);
            tabNumber = intent.getIntExtra("page_index", -1);
            if (-1 != tabName) {
                switch (tabName) {
                    case 200:
                    case 203:
                        tabNumber = 1;
                        break;
                    case 201:
                        tabNumber = 2;
                        break;
                    case 202:
                        tabNumber = 0;
                        break;
                    case 204:
                        tabNumber = 4;
                        break;
                    case 205:
                        tabNumber = 3;
                        break;
                    default:
                        tabNumber = getLastVisitedPage();
                        break;
                }
                intent.removeExtra("tab_name"); // only apply the requested tab once
            } else if (-1 == tabNumber) {
                tabNumber = getLastVisitedPage();
            }
        } else {
            tabNumber = getLastVisitedPage();
        }
        // A "page_index" extra is used as given, so it must be 0 to 4 for the tabs lookup on the
        // next line.
        pager.setCurrentItem(tabNumber, true);
        analytics.trackScreen(getString(tabs[tabNumber].getTitleResId()), new HashMap<>());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getExited()) {
            return;
        }
        if (preferences != null && pager != null) {
            // Saves the page shown at teardown so getLastVisitedPage can restore it on the next
            // launch.
            preferences.putInt("lastVisitedPage", pager.getCurrentItem());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics session started in onResume, keeping start and stop paired with the
        // visible lifecycle.
        analyticsSessionStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        supportInvalidateOptionsMenu();
        analyticsSessionStart();

        // No page reload while waiting for auth; setUpViews refreshes the page once auth
        // completes.
        if (pagerAdapter != null && !mWaitForAuth) {
            AbstractDataFragment fragment = pagerAdapter.getCurrentFragment();
            if (fragment != null) {
                fragment.refreshContent(FragmentRefreshRequest.RELOAD_IF_REQUIRED);
            }
        }
    }

    @Override
    protected void refreshViews(boolean hasViewRecreated) {
        // Refreshes favorites and the current page together, each only if it exists.
        if (dataViewFragment != null) {
            dataViewFragment.refreshContent(FragmentRefreshRequest.RELOAD_IF_REQUIRED);
        }
        refreshCurrentFragment(FragmentRefreshRequest.RELOAD_IF_REQUIRED);
    }

    @Override
    public boolean hasPermission(int position) {
        // True only for the page that is currently primary; before any page is shown currentPage
        // is -1, so every position gets false.
        return currentPage == position;
    }

    @Override
    protected void setUpViews(Constants.AuthResponseStage responseStage, boolean loadOfflineDataOnly) {
        // After auth fully passes, the shown page refreshes existing data; otherwise an offline
        // reload is allowed once, guarded by mOfflineModeRefreshed.
        if (mUIInitialised && Constants.AuthResponseStage.ALL_PASS == responseStage) {
            refreshCurrentFragment(FragmentRefreshRequest.REFRESH_EXISTING);
        } else {
            // Refresh offline mode, only once for the lifecycle of the
            // activity.
            if (loadOfflineDataOnly && !mOfflineModeRefreshed) {
                mOfflineModeRefreshed = true;
                refreshCurrentFragment(FragmentRefreshRequest.RELOAD_IF_REQUIRED);
            }
        }
    }

    /**
     * @return latest stored position of single page in view pager
     */
    int getLastVisitedPage() {
        // Defaults to 1, the albums page, when nothing has been saved.
        return preferences.getInt("lastVisitedPage",1);
    }

    public boolean isPickerMode() {
        return isPicker;
    }

    public boolean isPickerForGetContentMode() {
        return isPickerForGetContent;
    }

    public boolean isPickerForSharingMode() {
        return isPickerForSharing;
    }

    /**
     * If the data change by executing a flow it may be necessary to refresh the tab views related
     * to the standard Music tabs. Ex: Favorites selected
     */
    public void refreshAdapter(boolean sortRequested) {
        // Acts only when the pager has a current page and the favorites fragment has an adapter;
        // the current page's adapter is then pointed at the favorites fragment, and on a sort
        // request the favorites list is rebuilt and the current adapter notified.
        if (pagerAdapter != null) {
            if (pagerAdapter.getCurrentFragment() != null) {
                DataViewFragment currentFragment = dataViewFragment;
                if (null != currentFragment && currentFragment.descriptionItemAdapter != null) {
                    AbstractDescriptionItemAdapter adapter = pagerAdapter.getCurrentFragment().descriptionItemAdapter;
                    if (null != adapter) {
                        adapter.setFragment(dataViewFragment);
                        if (sortRequested) {
                            dataViewFragment.descriptionItemAdapter.refreshList();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    public void onDataRefreshed() {}

    public String getCollectionName() {
        return null;
    }

    public boolean isActive() {
        return true;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public QueryDto createQuery(String type) {
        return null;
    }

    @Override
    public void setSelectionMode(boolean selectionMode) {
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean isLoading() {
        // Reports loading for as long as the activity waits for auth.
        return mWaitForAuth;
    }

    @Override
    public void onCloseRequested() {
        finish();
    }

    /**
     * Creates pages on demand from TabInfo entries, tracks the primary page, and refreshes a page
     * when it is shown.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * The same array as the activity's tabs, so refreshResult written here is what the
         * activity sees.
         */
        private TabInfo[] tabs;

        /**
         * Keyed by pager position 0..4. Keys are filled as pages are created or restored.
         */
        protected SparseArray<DataViewFragment> fragmentsByPosition = new SparseArray<>();

        /**
         * Null until the pager first calls setPrimaryItem with a DataViewFragment.
         */
        private DataViewFragment currentFragment;

        public TabPagerAdapter(FragmentManager fm, TabInfo[] tabs) {
            super(fm);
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

            // A page refreshes when it becomes primary on a new position, or when it has never
            // completed a refresh; repeated calls for the same shown page do nothing.
            if (object instanceof DataViewFragment) {
                currentFragment = (DataViewFragment) object;
                currentFragment.setListener(MusicViewPager.this);
                if (currentPage != position || FragmentRefreshResult.NOT_INITIALISED == tabs[position].refreshResult) {
                    // While waiting for auth only the progress dialog shows, and refreshResult
                    // stays NOT_INITIALISED, so the next call retries even on the same page.
                    if (mWaitForAuth) {
                        displayProgressDialog();
                    } else {
                        tabs[position].refreshResult = currentFragment
                                .refreshContent(FragmentRefreshRequest.RELOAD_IF_REQUIRED);
                        if ((!tabs[position].autoRefresh && FragmentRefreshResult.TO_REFRESH == tabs[position].refreshResult)
                                && isAppInWarningState()) {
                            log.e("MusicViewPager", "setPrimaryItem - error");
                        }
                    }
                }
            }
            super.setPrimaryItem(container, position, object);
            // currentPage is updated after the refresh check so the test above compares against
            // the previous page; the saved position is the pager's current item.
            if (currentPage != position) {
                if (preferences != null && pager != null) {
                    preferences.putInt("lastVisitedPage", pager.getCurrentItem());
                }
                currentPage = position;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns a restored fragment without calling getItem, so recording it here
            // keeps fragmentsByPosition filled after recreation.
            Object item = super.instantiateItem(container, position);
            if (item instanceof DataViewFragment) {
                fragmentsByPosition.put(position, (DataViewFragment) item);
            }
            return item;
        }

        /**
         * Builds the same argument keys as the favorites fragment, but with the tab's menu id and
         * no auto load on create.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle map = new Bundle();

            map.putBoolean("is_picker_for_get_content", isPickerForGetContent);
            map.putString("adapter_type", tabs[position].getTag());
            map.putByte("fragment_item_type", (byte) tabs[position].getType());
            map.putString("playlist_name", null);
            map.putString("collection_name", "");
            String tag = tabs[position].getTag();
            if (showTabletUI() && !("SONG".equals(tag) || "SONG_FAVORITES".equals(tag))) {
                map.putByte("adapter_view_mode", (byte) 2);
            } else {
                map.putByte("adapter_view_mode", (byte) 0);
            }
            map.putBoolean("show_header_view", false);
            map.putInt("options_menu_res_id", tabs[position].getMenuResId());
            map.putBoolean("auto_init_data_on_create", false);
            map.putInt("sort_by", -1);
            DataViewFragment dataViewFragment = new DataViewFragment();
            if ("PLAYLISTS".equals(tabs[position].getTag())) {
                map.putStringArray("data_change_type_key",
                        new String[] {"data_change_type_album_timestamp",
                                "data_change_type_delete_timestamp",
                                "data_change_type_favorite_timestamp" });
            } else {
                map.putStringArray("data_change_type_key",
                        new String[] {"data_change_type_delete_timestamp",
                                "data_change_type_upload_timestamp",
                                "data_change_type_favorite_timestamp" });
            }
            dataViewFragment.setListener(MusicViewPager.this);
            dataViewFragment.setSelectionListener(MusicViewPager.this);
            dataViewFragment.setArguments(map);
            // instantiateItem later puts the same fragment under the same position, so the entry
            // is not duplicated.
            fragmentsByPosition.append(position, dataViewFragment);
            return dataViewFragment;
        }

        public DataViewFragment findFragmentByType(String type) {
            // Looks up keys 0 to size() - 1 and returns the first fragment whose query type
            // matches, compared null-safely by TextUtils.equals.
            for (int i = 0; i < fragmentsByPosition.size(); i++) {
                DataViewFragment fragment = fragmentsByPosition.get(i);
                String queryType = fragment.getQueryType();
                if (TextUtils.equals(queryType, type)) {
                    return fragment;
                }
            }
            // When no tab matches, null is returned.
            return null;
        }

        public DataViewFragment getCurrentFragment() {
            return currentFragment;
        }
    }

    /**
     * An information class related to the class {@link TabPagerAdapter}
     */
    protected static class TabInfo {
        private String title;

        private String tag;

        private int type;

        private int menuResId = -1;

        /**
         * Starts as NOT_INITIALISED so the first time a tab is shown always refreshes it.
         */
        private FragmentRefreshResult refreshResult = FragmentRefreshResult.NOT_INITIALISED;

        /**
         * Read only in setPrimaryItem, together with a TO_REFRESH result and the app warning
         * state.
         */
        private boolean autoRefresh;

        private int titleResId;

        public TabInfo(String mTitle, String mTag, int mType, int menuResid, boolean autoRefresh, int titleResId) {
            title = mTitle;
            tag = mTag;
            type = mType;
            menuResId = menuResid;
            this.autoRefresh = autoRefresh;
            this.titleResId = titleResId;
        }

        public int getType() {
            return type;
        }

        public int getMenuResId() {
            return menuResId;
        }

        public int getTitleResId() {
            return titleResId;
        }

        public String getTag() {
            return tag;
        }

        @Override
        public String toString() {
            return title;
        }
    }

}
