/*
 * Builds a tabbed screen with a contacts tab and, depending on configuration flags, call-log and
 * message tabs, shown through a pager and a bottom menu. onCreate fills tabs, picks the starting
 * tab and only then creates TabPagerAdapter, which reads tabs for its count, titles and fragment
 * choice. For each tab, getItem picks either a BackupActionFragment or a sync/item fragment, using
 * stored sync counts or the sync settings and granted permissions. The adapter saves the visited
 * page and remembers the current BackupActionFragment, which onRequestPermissionsResult updates
 * after a permission prompt. refreshTabState reports whether the selected tab's sync setting is on
 * to tabStateHelper.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bridato.syncdrive.android.model.Constants.AuthResponseStage;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.nab.utils.NabUtilPreferences;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.bridato.syncdrive.android.ui.gui.fragments.BackupActionFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.ItemBackupScreenFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.SyncAbstractFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.WifiStateListener;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.BackupStatusListener;
import com.minonia.syncdrive.btcloud.R;
import app.analytics4.ConnectionsScreenController;
import app.description2.DescriptionView;
import app.permission.PermissionGroups;
import app.permission.PermissionManager;
import app.sync4.SyncConfigurationPreferences;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConnectionsViewPager extends BottomNavigationActivity implements DescriptionView,
        WifiStateListener {

    /**
     * Ordered contacts, call logs, messages, from the map keys 1, 3 and 4 in onCreate; it must be
     * filled before the adapter is set, since getCount, getPageTitle and getItem all index it.
     */
    protected TabInfo[] tabs;

    /**
     * Tab tag from the "navigation_from" intent extra; when it equals a tab's tag, that tab opens
     * first instead of the last visited one.
     */
    private String navigationFrom;

    /**
     * When true and all connections are not enabled, only the contacts tab is built and the calls
     * and messages menu items are removed.
     */
    protected boolean isStandAlone;

    protected TabPagerAdapter pagerAdapter;

    /**
     * Its listeners are registered at the end of onCreate and unregistered in onDestroy.
     */
    BackupStatusListener lifecycleHelper;

    BackupController syncManager;

    NabUtil nabUtil;

    NabUiUtils nabUiUtils;

    SyncConfigurationPreferences syncPreferences;

    PermissionManager permissionHelper;

    ConnectionsScreenController tabStateHelper;

    /**
     * Supplies the contacts fragment when contacts are already synced; the other tabs create their
     * fragments directly.
     */
    javax.inject.Provider<Fragment> fragmentProvider;

    /**
     * The selected bottom-menu position is used as an index into tabs, so the menu items left
     * after removal must line up with the tab order.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        super.onMenuItemSelected(item);
        refreshTabState(bottomSimpleMenuView.getMenuView().getSelectedItemPosition());
        return true;
    }

    @Override
    public String getActionTag() {
        return intentActivityManager.getActionContacts();
    }

    /**
     * A refresh request ends the activity instead of reloading its views.
     */
    @Override
    public void refresh() {
        this.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * title is returned as the page title and tag drives fragment choice, bundle keys and tab
     * matching; the third constructor argument is not stored.
     */
    static class TabInfo {
        private String title;

        String tag;

        TabInfo(String label, String tag, String viewTag) {
            this.title = label;
            this.tag = tag;
        }
    }

    class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        /**
         * Last primary page that was a BackupActionFragment; it keeps its old value while another
         * fragment type is primary, and onRequestPermissionsResult calls into it.
         */
        BackupActionFragment currentFragment;

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position].title;
        }

        /**
         * Besides tracking the current fragment, it stores the pager's current item under
         * "ccvp_last_visited", which onCreate reads when no navigation_from extra is given.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof SyncAbstractFragment) {
            } else if (object instanceof BackupActionFragment) {
                currentFragment = (BackupActionFragment) object;
            }
            if (pager != null) {
                mPreferencesEndPoint.putInt("ccvp_last_visited", pager.getCurrentItem());
            }
        }

        /**
         * Chooses a fragment per tab tag in one of two modes, then attaches a bundle with the tab
         * tag and that tab's stored sync data. Example: MESSAGES with permission-based sync off
         * and a stored messages_sync_count of 12 gives an ItemBackupScreenFragment, while a count
         * of 0 gives a BackupActionFragment.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            bundle.putString("adapter_type", tabs[position].tag);

            String tabTag = tabs[position].tag;

            // FAVORITES shares the contacts rules and the contacts sync setting.
            if ("CONTACTS".equals(tabTag) || "FAVORITES".equals(tabTag)) {
                // Without permission-based sync, only the stored sync count decides: any backed-up
                // contacts give the provided fragment.
                if(!mApiConfigManager.isPermissionBasedSyncEnabled()) {
                        if(mPreferencesEndPoint.getIntOrZero("contacts_sync_count")>0){
                            fragment = fragmentProvider.get();
                            if(fragment instanceof SyncAbstractFragment){
                            }
                        } else {

                            fragment = new BackupActionFragment();
                        }

                } else {
                    // With permission-based sync, the setting must be on and the contacts
                    // permissions granted; otherwise the setting is rewritten to "0", so
                    // refreshTabState will also treat the tab as not synced.
                    if (!syncPreferences.getSettingAsBoolean("contacts.sync")
                            || !permissionHelper.hasPermissions(ConnectionsViewPager.this,
                                    PermissionGroups.contactsAccountsPermissions)) {
                        syncPreferences.saveSetting("contacts.sync", "0");
                        fragment = new BackupActionFragment();
                    } else {

                        fragment = fragmentProvider.get();
                        if(fragment instanceof SyncAbstractFragment){
                        }
                    }
                }
            } else if ("MESSAGES".equals(tabTag)) {
                if(!mApiConfigManager.isPermissionBasedSyncEnabled()) {
                    // The count is read as a long first and re-read as an int when the stored
                    // value has the other type and the long read throws ClassCastException.
                    long syncCount;
                    try {
                        syncCount = mPreferencesEndPoint.getLong("messages_sync_count", 0L);
                    } catch (ClassCastException e) {
                        // the count may be stored as an int
                        syncCount = mPreferencesEndPoint.getIntOrZero("messages_sync_count");
                    }
                    if(syncCount > 0){
                        fragment = new ItemBackupScreenFragment();
                    } else {
                        fragment = new BackupActionFragment();
                    }
                    
                } else {
                    // Messages also fall back to the action fragment, with the setting reset to
                    // "0", when all connections are enabled, even if permissions are granted.
                    if (!syncPreferences.getSettingAsBoolean("messages.sync")
                            || !permissionHelper.hasPermissions(ConnectionsViewPager.this,
                                    PermissionGroups.smsPermissions) || mApiConfigManager.isAllConnectionsEnabled()) {
                        syncPreferences.saveSetting("messages.sync", "0");
                        fragment = new BackupActionFragment();
                    } else {
                        fragment = new ItemBackupScreenFragment();
                    }
                }
            } else if ("CALL_LOGS".equals(tabTag)) {
                if(!mApiConfigManager.isPermissionBasedSyncEnabled()) {
                    long syncCount;
                    try {
                        syncCount = mPreferencesEndPoint.getLong("call_logs_sync_count", 0L);
                    } catch (ClassCastException e) {
                        // the count may be stored as an int
                        syncCount = mPreferencesEndPoint.getIntOrZero("call_logs_sync_count");
                    }
                    if(syncCount > 0){
                        fragment = new ItemBackupScreenFragment();
                    } else {
                        fragment = new BackupActionFragment();
                    }
                } else {
                    // Same rule as messages, with the call-log setting and permissions.
                    if (!syncPreferences.getSettingAsBoolean("calllogs.sync")
                            || !permissionHelper.hasPermissions(ConnectionsViewPager.this,
                                    PermissionGroups.callLogPermissions)
                            || mApiConfigManager.isAllConnectionsEnabled()) {
                        syncPreferences.saveSetting("calllogs.sync", "0");
                        fragment = new BackupActionFragment();
                    } else {
                        fragment = new ItemBackupScreenFragment();
                    }
                }
            }
            // Each tab's bundle carries its last sync timestamp, backed-up count and, for calls
            // and messages, whether sync is enabled; the contacts count is passed as an int, the
            // others as longs.
            if (tabTag.equals("CALL_LOGS")) {
                bundle.putLong("calls_items_timestamp",
                        mPreferencesEndPoint.getLong("call_logs_last_sync_key", 0L));
                try {
                    bundle.putLong("calls_items_backedup_count",
                            mPreferencesEndPoint.getLong("call_logs_sync_count", 0L));
                } catch (ClassCastException e) {
                    bundle.putLong("calls_items_backedup_count",
                            mPreferencesEndPoint.getIntOrZero("call_logs_sync_count"));
                }
                bundle.putBoolean("call_logs_enabled",
                        syncPreferences.getSettingAsBoolean("calllogs.sync"));
            } else if (tabTag.equals("MESSAGES")) {
                bundle.putLong("mms_items_timestamp",
                        mPreferencesEndPoint.getLong("message_last_sync_key", 0L));
                try {
                    bundle.putLong("mms_items_backedup_count",
                            mPreferencesEndPoint.getLong("messages_sync_count", 0L));
                } catch (ClassCastException e) {
                    bundle.putLong("mms_items_backedup_count",
                            mPreferencesEndPoint.getIntOrZero("messages_sync_count"));
                }
                bundle.putBoolean("message_data_class_enabled",
                        syncPreferences.getSettingAsBoolean("messages.sync"));
            } else if (tabTag.equals("CONTACTS")) {
                bundle.putLong("contacts_items_timestamp",
                        mPreferencesEndPoint.getLong("contacts_last_sync_key", 0L));
                bundle.putInt("contacts_items_backedup_count",
                        mPreferencesEndPoint.getIntOrZero("contacts_sync_count"));
            }
            // Position 1 is the second tab in tabs order, which is call logs when that tab exists
            // and messages otherwise.
            if (1 == position) {
                bundle.putBoolean("show_history_view", true);
            }
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When getExited() is true, pending fragment transactions are flushed and the screen is
        // not built.
        if (getExited()) {
            getSupportFragmentManager().executePendingTransactions();
            return;
        }

        setContentView(R.layout.view_pager);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            navigationFrom = extras.getString("navigation_from");
            isStandAlone = extras.getBoolean("is_stand_alone_version", false);
        }

        // Insertion order here matches the key order 1, 3, 4, which the LinkedHashMap keeps, so
        // tabs come out as contacts, call logs, messages.
        Map<Integer, TabInfo> tabsMap = new LinkedHashMap<>();
        TabInfo tabInfo;

        final String contactsName = getString(R.string.connections_contact_name);
        syncPreferences.getSettingAsBoolean("contacts.sync");

        tabInfo = new TabInfo(contactsName, "CONTACTS", "Contacts");
        tabsMap.put(1, tabInfo);

        // Call and message tabs need either the non-stand-alone version or all connections
        // enabled, and each also needs its own flag or all connections.
        if (!isStandAlone || mApiConfigManager.isAllConnectionsEnabled()) {
            if (mApiConfigManager.isCallsEnabled() || mApiConfigManager.isAllConnectionsEnabled()) {
                final String callsName = getString(R.string.dataclass_connections_calls);
                syncPreferences.getSettingAsBoolean("calllogs.sync");
                tabInfo = new TabInfo(callsName, "CALL_LOGS", "CallLogs");
                tabsMap.put(3, tabInfo);
            }

            if (mApiConfigManager.isMessagesEnabled() || mApiConfigManager.isAllConnectionsEnabled()) {
                final String messagesName = getString(R.string.dataclass_messages);
                syncPreferences.getSettingAsBoolean("messages.sync");
                tabInfo = new TabInfo(messagesName, "MESSAGES", "Messages");
                tabsMap.put(4, tabInfo);
            }
        }

        Collection<TabInfo> values = tabsMap.values();
        tabs = values.toArray(new TabInfo[values.size()]);

        // The contacts title is used with bottom navigation or when neither messages nor calls are
        // enabled; otherwise the connections title.
        if (mApiConfigManager.isBottomNavigationEnabled()
                || (!mApiConfigManager.isMessagesEnabled() && !mApiConfigManager.isCallsEnabled())) {
            setActionBarTitle(R.string.dataclass_contacts);
            enableNavigationDrawer(R.string.home_btn_contacts);
        } else {
            setActionBarTitle(R.string.home_btn_connections);
            enableNavigationDrawer(R.string.home_btn_connections);
        }

        removeActionbarUnderLine(mApiConfigManager.isBottomNavigationEnabled());

        if (mWaitForAuth) {
            displayProgressDialog();
        }
        // Start tab: the tab whose tag matches navigationFrom (0 if none matches), else the saved
        // last visited index if it is below the tab count. Example: saved 2 with only the contacts
        // tab gives 0.
        int currentTabIndex = 0;
        if (navigationFrom != null) {
            for (int index = 0; index < tabs.length; index++) {
                if (tabs[index].tag.equals(navigationFrom)) {
                    currentTabIndex = index;
                    break;
                }
            }
        } else {
            int lastVisited = mPreferencesEndPoint.getInt("ccvp_last_visited", 0);
            currentTabIndex = lastVisited < tabs.length ? lastVisited : 0;
        }

        // setUpViews returns at once when this flag is set, so later auth callbacks do not redo
        // the pager setup.
        mUIInitialised = true;
        setUpPager();
        getSupportFragmentManager().executePendingTransactions();
        // The adapter is created only after tabs is final, because getCount reads its length.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // With at most three tabs, a limit of 4 keeps every tab's page created while switching.
        pager.setOffscreenPageLimit(4);
        setUpBottomMenu(R.menu.connections_view_pager_bottom_navigation_bar_menu);
        Menu bottomMenu = bottomSimpleMenuView.getMenu();
        // Menu removal follows the same flags as the tab building above, so menu positions keep
        // matching tab indexes.
        if (isStandAlone && !mApiConfigManager.isAllConnectionsEnabled()) {
            ((MenuBuilder) bottomMenu).removeItem(R.id.context_calls);
            ((MenuBuilder) bottomMenu).removeItem(R.id.context_messages);
        } else {

            if (!mApiConfigManager.isMessagesEnabled() && !mApiConfigManager.isAllConnectionsEnabled()) {
                ((MenuBuilder) bottomMenu).removeItem(R.id.context_messages);
            }
            if (!mApiConfigManager.isCallsEnabled() && !mApiConfigManager.isAllConnectionsEnabled()) {
                ((MenuBuilder) bottomMenu).removeItem(R.id.context_calls);
            }
        }
        pager.setCurrentItem(currentTabIndex);
        // The bottom menu is shown for bottom navigation or when only one tab exists.
        if (mApiConfigManager.isBottomNavigationEnabled() || pagerAdapter.getCount() == 1) {
            showBottomMenu();
        }
        // Reports the starting tab's sync state right away, because menu selection only triggers
        // refreshTabState on later changes.
        refreshTabState(currentTabIndex);
        lifecycleHelper.registerListeners();
        // On the first home-screen use, starts one contacts backup, then sets
        // "is_contact_first_sync" so later launches skip it.
        if (nabUiUtils.isHomeScrFirstUse() && !nabUtil.getNabPreferences().getBoolean(
                "is_contact_first_sync", false)) {
            syncManager.startContactsBackupNow(true, true);
            NabUtilPreferences.putBooleanPreference(nabUtil, "is_contact_first_sync", true);
}
    }

    @Override
    public void onDestroy() {
        // Listeners are unregistered before the superclass tears the activity down.
        lifecycleHelper.unregisterListeners();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with analyticsSessionStart in onResume.
        analyticsSessionStop();
    }

    /**
     * Request codes 4, 7 and 2 map to the messages, call-log and contacts settings, saved as "1"
     * only when every permission was granted and "0" otherwise. On denial, the auto checkbox of
     * the adapter's current BackupActionFragment is unchecked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log.d("ConnectionsViewPager", "onRequestPermissionsResult called");
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults, true);
        boolean allGranted = permissionHelper.allGranted(grantResults);
        BackupActionFragment current = pagerAdapter.currentFragment;
        switch (requestCode) {
            case 4: {
                syncPreferences.saveSetting("messages.sync", allGranted ? "1" : "0");
                if (!allGranted) {
                    current.setAutoCheckBoxChecked(false);
                }
                break;
            }

            case 7: {
                syncPreferences.saveSetting("calllogs.sync", allGranted ? "1" : "0");
                if (!allGranted) {
                    current.setAutoCheckBoxChecked(false);
                }
                break;
            }

            case 2: {
                syncPreferences.saveSetting("contacts.sync", allGranted ? "1" : "0");
                if (allGranted) {
                    // For contacts, a full grant may also open the account dialog, when nabUiUtils
                    // reports that it is needed.
                    if (nabUiUtils.checkGoogleDialogNeedToShow(this)) {
                        current.showGoogleAccountDialog();
                    }
                } else {
                    current.setAutoCheckBoxChecked(false);
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        analyticsSessionStart();
        if (mApiConfigManager.isRefreshOnResumeEnabled()) {
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Maps the tab tag to its sync setting: on shows the sync state, off shows the plain
     * connections screen. A tag outside these cases leaves isSync false and takes the off path.
     */
    protected void refreshTabState(int position) {
        boolean isSync = false;
        String tag = tabs[position].tag;
        switch (tag) {
            case "CONTACTS":
            case "FAVORITES":
                isSync = syncPreferences.getSettingAsBoolean("contacts.sync");
                break;
            case "MESSAGES":
                isSync = syncPreferences.getSettingAsBoolean("messages.sync");
                break;
            case "CALL_LOGS":
                isSync = syncPreferences.getSettingAsBoolean("calllogs.sync");
                break;
        }
        if (!isSync) {
            tabStateHelper.showConnectionsScreen(tabs[position].tag, mApiConfigManager.isAllConnectionsEnabled());
        } else {
            tabStateHelper.showConnectionsSync(tabs[position].tag, mApiConfigManager.isAllConnectionsEnabled());
        }
}

    @Override
    protected void refreshViews(boolean comingInForeground) {
    }

    @Override
    public void setSelectionMode(boolean on) {
    }

    @Override
    public void onCloseRequested() {
    }

    @Override
    protected void setUpViews(AuthResponseStage stage, boolean accountChanged) {
        // onCreate sets mUIInitialised before returning, so after a normal creation this method
        // returns here.
        if(mUIInitialised){
            return;
        }
        if (accountChanged) {
            if (!mUIInitialised) {
                return;
            }
            if (!mOfflineModeRefreshed) {

                mOfflineModeRefreshed = true;
            }
        }

        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * DescriptionView is satisfied with fixed values: no query, null title and content type,
     * always loading and no permission for any position.
     */
    @Override
    public QueryDto createQuery(String query){
        return null;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public String getDescriptionTitle() {
        return null;
    }

    @Override
    public String getContentType(){
        return null;
    }

    @Override
    public boolean isLoading() {
        return true;
    }

    @Override
    public boolean hasPermission(int position) {
        return false;
    }

    @Override
    public void onWifiStateChanged(boolean isWifiEnabled) {
    }
}
