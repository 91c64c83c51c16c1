/*
 * Serves as the shared base for the app's screens, giving each one a navigation drawer, action bar
 * title handling, header bars and casting hooks. Every setContentView variant can wrap the
 * screen's layout in a drawer wrapper that supplies a toolbar, and then runs initContentView to
 * add the storage meter, mini music player and message board when their containers exist.
 * Subclasses call enableNavigationDrawer to size the drawer, commit the menu fragment and attach
 * the toggle; if no drawer fragment exists by onPostCreate, the drawer is locked closed and
 * forgotten. Cast callbacks and the terms observer are attached on resume and detached on pause,
 * and the connectivity receiver lives from onStart to onStop. Inherited members such as
 * mApiConfigManager, log, nabUiUtils and preferenceManager come from RootActivity.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.SpannableString;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.PopupWindowCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.view.ActionMode;
import app.analytics.AnalyticsTracker;
import app.backup.analytics.FeatureFlagBackUpAnalytics;
import app.backup3.HowToBackUpSettingHelper;
import com.minonia.android.features.settings.backup.model.HowToBackUpSetting;
import castsdk.CastError;
import app.config5.SelectionController;
import app.deeplink.MenuActionListener;
import app.description.GroupDescriptionItemManager;
import app.stories.image.LoggingHelper;
import app.font.FontSpan;
import javax.inject.Provider;
import app.share.intents.PermissionGate;
import app.sync.listener.SyncStateListener;
import app.logout.NabSettingsHolder;
import app.lazy.SettingsHolder;
import app.analytics4.NavMenuTracker;
import app.ui.nav.NavDrawerListener;
import app.navigation.BaseHolder;
import app.offline.AuthStateController;
import app.offline.OfflineModeManager;
import app.popup.PopUpController;
import app.util.singleton.BooleanToggle;
import app.backup.tracking.ErrorCallback;
import app.usage.StorageMeterFeature;
import app.warning.LargeFileWarningIntentFactory;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.SignatureVerifier;
import com.bridato.syncdrive.android.ui.cast.CastAppListener;
import com.bridato.syncdrive.android.ui.cast.CastControllerListener;
import com.bridato.syncdrive.android.ui.cast.CastPresenter;
import com.bridato.syncdrive.android.ui.cast.CastingTriggerSource;
import com.bridato.syncdrive.android.ui.cast.TVStatusListener;
import com.bridato.syncdrive.android.ui.gui.dialogs.NetworkSwitchingDialogs;
import com.bridato.syncdrive.android.ui.gui.fragments.AppModeChangeNotifier;
import com.bridato.syncdrive.android.ui.gui.fragments.BackUpStatusFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.HamburgerMenuFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.LocationReminderFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.TermsAndConditionsFragment;
import com.bridato.syncdrive.android.ui.musicplayer.MiniMusicPlayerFragment;
import com.bridato.syncdrive.android.ui.nab.model.DataClassUtils;
import com.bridato.syncdrive.android.ui.util.ActivityStateHandler;
import com.minonia.android.features.obtazo.ui.ObtaZoCopyReceiver;
import com.minonia.android.features.storage.fragments.StorageMeterFragment;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;

/**
 * Abstract base for the app's activities. None of its collaborator fields are assigned in this
 * class, so they must be populated before the lifecycle methods that dereference them run. It
 * answers backup errors, cast app and TV status changes, and requests to dismiss the backup status
 * popup.
 */
public abstract class BaseActivity extends RootActivity implements ErrorCallback,
                                                                   CastAppListener, PopUpController, TVStatusListener {

    /**
     * Supplies the Bundle that becomes the storage meter fragment's arguments. A fresh get() is
     * made each time addStorageMeterBar runs.
     */
    protected Provider<Bundle> mBundleProvider;
    public ActivityStateHandler mActivityStateHandler;
    /**
     * Read once in onCreate into mActivityStateHandler, which onResume uses to save the intent
     * extras under getActionTag(). If onCreate returns early, the handler stays null, and
     * onResume's null check covers that.
     */
    public Provider<ActivityStateHandler> mActivityStateHandlerProvider;

    LoggingHelper loggingHelper;
    public SettingsHolder mBundleFactory;

    /**
     * Tells setTermsAndConditionsUpdateBar whether a terms update exists. tosUpdateListener is
     * added to it in onPostResume and removed in onPause.
     */
    public SyncStateListener tosManger;

    /**
     * Set on a menu key down that reports a long press, and cleared on the next menu key up. While
     * it is set, that up event neither clicks the overflow button nor is marked handled.
     */
    private boolean mMenuKeyIsLongPress;
    /**
     * Toggled by onSupportActionModeStarted and onSupportActionModeFinished. It decides which
     * overflow button the menu key clicks, and it makes onKeyDown swallow the menu key.
     */
    private boolean mIsActionModeActive;

    protected OfflineModeManager mOfflineModeManager;
    /**
     * Created and registered only by addMessageBoardBar. onDestroy passes it to removeListener
     * whether or not it was ever set.
     */
    private OfflineModeManager.OfflineModeListener mOnAppNetworkChangedListener;
    protected ProgressDialog progressDialog;

    DataClassUtils dataClassUtils;
    StorageMeterFeature storageInfoUpdateController;
    Provider<SignatureVerifier> packageSignatureHelperProvider;
    AppInfo packageNameHelper;
    BooleanToggle betaLabFeatureConfiguration;
    AppModeChangeNotifier onAppModeChangedObservable;
    protected GroupDescriptionItemManager mGroupDescriptionItemManager;
    AnalyticsTracker analyticsService;
    NavMenuTracker analyticsNavigationMenu;
    BaseHolder navigationDrawerFragmentFactory;
    public DialogFactory dialogFactory;
    public CastPresenter castInteractionManager;
    HowToBackUpSettingHelper howToBackUpSettingHelper;
    FeatureFlagBackUpAnalytics howToBackUpSettingProfile;
    public JsonStore jsonStore;
    public FontSpan mCustomTypefaceSpan;
    protected LargeFileWarningIntentFactory mWarningFactory;
    public AuthStateController intentActivityManager;
    NabSettingsHolder logoutUtil;
    protected SelectionController reachability;
    public ObtaZoCopyReceiver obtaZoCopyResultHandler;
    public BaseActivityUtils mBaseActivityUtils;
    public AuthenticationStorage mAuthenticationStorage;

    /**
     * Makes the 30-second discovery in onPrepareOptionsMenu start at most once per activity
     * instance. Discoveries started by the connectivity receiver do not consult it.
     */
    private boolean isDiscoveryDone;

    protected static final String LOG_TAG = "BaseActivity";
    protected boolean mIsStandAloneVersion;
    /**
     * A new receiver is created and registered in every onStart and unregistered in onStop. An
     * IllegalArgumentException from that unregister is only logged.
     */
    BroadcastReceiver networkChangeReceiver;

    public static final String EXTRA_DISABLE_DRAWER_MENU = "disable_drawer_menu";
    public static final String EXTRA_SHOW_DRAWER_MENU = "show_drawer_menu";
    public static final String EXTRA_DISMISS_ON_APP_EXIT = "dismiss_on_app_exit";
    /**
     * Discovery timeout used after a connectivity broadcast. At 3000 ms it is a tenth of the 30000
     * ms that startInitialCastingDevicesDiscovery uses when given null.
     */
    private static final int DISCOVERY_TIMEOUT_ON_NETWORK_CHANGE = 3000;// milliseconds

    /**
     * Built in updateDrawerLayoutListener. It stays null when enableNavigationDrawer never took
     * the drawer path, and onConfigurationChanged and onPostCreate skip it in that case.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    public static final int RESULT_UNFREEZE_ACTIVITY = Activity.RESULT_FIRST_USER;

    protected boolean mNeedsWaitForConfig;
    protected NetworkSwitchingDialogs mNetworkSwitchingDialogs;
    public DrawerLayout mDrawerLayout;

    /**
     * Passed to mNetworkSwitchingDialogs.onActivityStarted on every onStart.
     */
    protected boolean mIsListenToWifiInBase = true;
    // should be set according to the activity type
    protected boolean shouldScanTvs = false;
    /**
     * Rebuilt from scratch by each backUpPopWindow call. A touch dismissal nulls it, but
     * dismissPopUp keeps the reference to a window that is no longer showing.
     */
    protected PopupWindow popupWindow;
    /**
     * Created only by initiateBackUpFragment, and only when content backup is enabled. Its view is
     * detached and re-parented into the popup by getStatusView.
     */
    protected BackUpStatusFragment backupStatusFragment;
    protected static final String IS_APP_ENTRY_ACTIVITY = "is_app_entry_activity";

    /**
     * Has three states: null until setNeedDrawerMenu or the two-argument onPostCreate sets it.
     * needDrawerMenu treats null as true, so the drawer wrapper is used by default.
     */
    Boolean mNeedDrawerMenu;

    /**
     * mToolbar, mAppTitle and mUnderLine are assigned only when setContentView(int) wraps the
     * layout. The title and underline methods fall back to other paths, or do nothing, when they
     * are null.
     */
    protected Toolbar mToolbar;
    protected TextView mAppTitle;
    protected View mUnderLine;
    protected HamburgerMenuFragment mNavigationDrawerFragment;

    /**
     * Observer with no overridden methods. The same instance is used for both addObserver and
     * removeObserver, so the remove in onPause matches the add in onPostResume.
     */
    private SyncStateListener.Observer tosUpdateListener =
            new SyncStateListener.Observer() {
            };

    /**
     * Registers a network error listener if the message board container is present
     */
    protected void addMessageBoardBar() {
        // In two-pane mode no network error listener is registered at all.
        if (!mApiConfigManager.isTwoPaneMode()) {
            if (getViewById(R.id.message_board_fragment_container) != null) {
                // This listener only logs network errors and ignores the online and connected
                // callbacks.
                mOnAppNetworkChangedListener = new NetworkErrorListener(log);
                mOfflineModeManager.addListener(mOnAppNetworkChangedListener);
            }
        }
    }

    /**
     * Adds the storage meter bar if storage info updates are enabled
     */
    protected void addStorageMeterBar() {
        // The meter is added only when the feature reports it enabled and the layout contains the
        // alert header container.
        if (storageInfoUpdateController.isStorageMeterEnabled()) {
            if (getViewById(R.id.alert_header_fragment_container) != null) {
                StorageMeterFragment storageInfoFragment = createStorageMeterFragment();

                // The arguments carry "dismissable" from the overridable
                // isStorageMeterBarDismissable hook and "wait_for_config" from
                // mNeedsWaitForConfig.
                Bundle bundle = mBundleProvider.get();
                bundle.putBoolean("dismissable", isStorageMeterBarDismissable());
                bundle.putBoolean("wait_for_config", mNeedsWaitForConfig);
                storageInfoFragment.setArguments(bundle);
                storageInfoFragment.setMeterListener(onAppModeChangedObservable);

                // replace rather than add, so a repeated setContentView swaps the meter instead of
                // stacking a second one. commitAllowingStateLoss lets this run after state is
                // saved, at the cost of the change possibly not surviving a restore.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.alert_header_fragment_container, storageInfoFragment, null);
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Method which add Mini Music Player Fragment
     */
    protected void addMiniMusicPlayer() {
        // Layouts without this container get no player.
        if (getViewById(R.id.mini_music_player_fragment_container) != null) {
            MiniMusicPlayerFragment playerFragment = new MiniMusicPlayerFragment();
            // Add the fragment to the mini music player container
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // replace keeps a single player in the container across repeated setContentView calls.
            ft.replace(R.id.mini_music_player_fragment_container, playerFragment, null);
            ft.commitAllowingStateLoss();
        }
    }

    protected void addLocationReminderBar() {
        // Skipped entirely when the layout has no reminder container.
        if (getViewById(R.id.stories_location_reminder_container) != null) {
            // check if 15 days crossed after stories viewed
            boolean is15DaysCrossed = nabUiUtils.checkIf15DaysLimitCrossed();
            // check if user tapped Location Bar
            boolean isTapped = nabUiUtils.locationReminderNotificationTapCount();
            // The reminder shows only when location service status is true, the 15-day limit has
            // been crossed and the bar was not tapped. Any other combination removes a previously
            // shown reminder by its tag.
            if ((mNabUtil.getLocationServiceStatus()) && (is15DaysCrossed) && !(isTapped)) {
                showStoriesLocationReminder();
            } else {
                removeStoriesLocationReminder();
            }

        }
    }

    /**
     * Starts the inherited analytics session.
     */
    public void analyticsSessionStart() {
        log.debug(LOG_TAG, "analyticsSessionStart(), class name: %s", getClass().getName());
        analyticsSessionManager.onStart();
    }

    /**
     * Stops the inherited analytics session.
     */
    public void analyticsSessionStop() {
        log.debug(LOG_TAG, "analyticsSessionStop(), class name: %s", getClass().getName());
        analyticsSessionManager.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only a second press reaches the default back handling.
        if (isNavigationDrawerShowing()) {
            mDrawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void backUpPopWindow() {
        // Any earlier window reference is dropped before a new one is built.
        // onConfigurationChanged relies on this when it recreates the popup.
        popupWindow = null;
        // Inflated with no parent, so the root's layout params come from the PopupWindow size
        // given below.
        final View popupView = getLayoutInflater().inflate(R.layout.back_up_status_pop_up, null, false);
        LinearLayout backUpStatusPopUp = (LinearLayout) popupView.findViewById(R.id.pop_up_main_layout);
        backUpStatusPopUp.addView(getStatusView());
        // A full-screen, focusable window, so every touch outside the status content still lands
        // on popupView and reaches its touch listener.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Height of the action bar in pixels. It is read at show time, so a rotation changes it.
        int ActionBarHeight = getSupportActionBar().getHeight(); // in order to get the height of action bar
        PopupWindowCompat.setOverlapAnchor(popupWindow, true);
        PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
        // Shown at the top gravity relative to the toolbar. For example, an action bar 168 px tall
        // gives a y offset of 168 - 30 = 138, with x fixed at 100.
        popupWindow.showAtLocation(mToolbar, Gravity.TOP, 100, ActionBarHeight - 30);
        // Any touch on the popup dismisses it and clears the reference. Returning true consumes
        // every touch so nothing passes through to the activity.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isBackupDetailPopupShown()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return true;
            }
        });
    }

    /**
     * True only while a popup reference exists and that window is still showing.
     */
    private boolean isBackupDetailPopupShown() {
        return (popupWindow != null && popupWindow.isShowing());
    }

    /**
     * Returns the backup status fragment's view ready to be re-parented, or null when no fragment
     * was created.
     */
    public View getStatusView() {
        if (backupStatusFragment != null) {
            // An Android view may have only one parent, so the view is removed from its current
            // parent (an earlier popup) before it is returned; adding it while still attached
            // would throw IllegalStateException.
            if (backupStatusFragment.getView().getParent() != null) {
                ((ViewGroup) backupStatusFragment.getView().getParent()).removeView(backupStatusFragment.getView());
            }
            return backupStatusFragment.getView();
        }
        return null;
    }

    /**
     * Hands the intent to the campaign service, which records an open from a push message.
     */
    protected void handlePushNotificationOpened(Intent intent) {
        campaignService.handleIntent(intent);
    }

    /**
     * Delegates menu setup to the cast presenter.
     */
    public void disallowCreateSlideShowIfNeeded(Menu menu) {
        castInteractionManager.setupMenu(menu);
    }

    /**
     * Sets the drawer's width from the current configuration. A null view, as when the layout has
     * no drawer, leaves it untouched.
     */
    protected void calculateAndSetDrawerWidth(View drawerView) {
        if (drawerView == null) {
            return;
        }

        int drawerWidth;
        // Two-pane and landscape screens use a fixed dimension. A portrait phone gets the screen
        // width minus the action bar height; for example, 1080 px wide with a 168 px bar gives 912
        // px, which leaves a strip of content visible.
        if (mApiConfigManager.isTwoPaneMode() || Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            drawerWidth = getResources().getDimensionPixelSize(R.dimen.navigation_drawer_width);
        } else {
            int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.norvinia_actionbar_height);
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            drawerWidth = size.x - actionBarHeight;
        }

        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerView.getLayoutParams();
        params.width = drawerWidth;
        drawerView.setLayoutParams(params);
    }

    /**
     * Called from onPause to undo setCastListener from onResume. The cast state is refreshed only
     * when this screen's menu offered the connect item.
     */
    void cleanCastProcesses() {
        castInteractionManager.removeCastCallback(this);
        castInteractionManager.setStatusListener(null);
        if (shouldScanTvs) {
            castInteractionManager.updateCastState();
        }
    }

    public void closeDrawerMenu() {
        // Safe to call on screens without a drawer, because of the null check.
        if (mDrawerLayout != null && isNavigationDrawerShowing()) {
            mDrawerLayout.closeDrawers();
        }
    }

    /**
     * Pending transactions are flushed first, so the drawer fragment replace is applied after
     * anything already queued. Plain commit throws if state is already saved, so this must run
     * before onSaveInstanceState.
     */
    protected void commitReplaceTransaction() {
        getSupportFragmentManager().executePendingTransactions();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.navigation_drawer_container, mNavigationDrawerFragment, null);
        ft.commit();
    }

    protected ActionBarDrawerToggle createActionBarDrawerToggle() {
        // The open description comes from the overridable getNavigationMenuString, and the close
        // description is the application label.
        return new ActionBarDrawerToggle(this, mDrawerLayout, getNavigationMenuString(), R.string.application_label);
    }

    /**
     * Listener that reports drawer events to navigation analytics. It is added next to the toggle
     * in updateDrawerLayoutListener.
     */
    protected NavDrawerListener createNavigationDrawerListener() {
        return new NavDrawerListener(analyticsNavigationMenu, log);
    }

    StorageMeterFragment createStorageMeterFragment() {
        return new StorageMeterFragment();
    }

    @Override
    public void dismissPopUp() {
        // Dismisses the window but keeps the reference, so isBackupDetailPopupShown turns false
        // through isShowing.
        if (isBackupDetailPopupShown()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean handled = false;
        // Only the menu key gets special handling; every other key goes straight to the inherited
        // dispatch.
        if (KeyEvent.KEYCODE_MENU == event.getKeyCode()) {
            // A long-press down only sets the flag. The down event is still passed on because
            // handled stays false.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.isLongPress()) {
                mMenuKeyIsLongPress = true;
            } else if (KeyEvent.ACTION_UP == event.getAction()) {
                if (!mMenuKeyIsLongPress) {
                    // Posting defers the lookup until after the current event, so overflow buttons
                    // that are being laid out can be found.
                    final View decorView = getWindow().getDecorView();
                    decorView.post(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<View> outViews = new ArrayList<View>();
                            // Collects views whose content description matches "OVERFLOW".
                            decorView.findViewsWithText(outViews, "OVERFLOW", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);

                            // In action mode the second matching button is clicked, which needs at
                            // least two matches. Otherwise the first match is clicked, and nothing
                            // happens when there are none.
                            if (isActionModeActive() && 1 < outViews.size()) {
                                View view = outViews.get(1);// select the second overflow button while action mode is active
                                view.performClick();
                            } else if (!isActionModeActive() && !outViews.isEmpty()) {
                                View view = outViews.get(0);// select the first overflow button
                                view.performClick();
                            }
                        }
                    });
                    // A short-press up is consumed here, so the inherited handler never sees it.
                    handled = true;
                }
                // The flag is reset on every menu key up, whether or not it was a long press.
                mMenuKeyIsLongPress = false;
            }
        }
        // Short-circuits, so the inherited dispatch runs only for events not handled above.
        return handled || superDispatchKeyEventBaseActivity(event);
    }

    public void enableNavigationDrawer(int selectedItem) {
        final Intent intent = getIntent();
        // Removing the extra means the next call on the same intent, for example after a recreate,
        // builds the drawer instead of showing the back arrow.
        if (null != intent && intent.getBooleanExtra(EXTRA_DISABLE_DRAWER_MENU, false)) {
            intent.removeExtra(EXTRA_DISABLE_DRAWER_MENU);
            if (hasActionBar()) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setHomeButtonEnabled(false);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.norvinia_asset_action_back);
                getSupportActionBar().setHomeActionContentDescription(R.string.back);
            }

        } else {
            // Also assigns mDrawerLayout as a side effect; the width then adapts to orientation
            // and two-pane mode.
            final View view = getDrawerContainer();
            calculateAndSetDrawerWidth(view);

            // The fragment is configured before the replace is committed, so it starts with the
            // selected item and the mode-change listener.
            mNavigationDrawerFragment = getNavigationDrawerFragmentInstance();
            mNavigationDrawerFragment.setSelectedItem(selectedItem);
            mNavigationDrawerFragment.setDrawerListener(onAppModeChangedObservable);
            commitReplaceTransaction();

            if (hasActionBar()) {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.asset_action_menu);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setHomeActionContentDescription(R.string.content_label_navigation_menu);
            }
            // The toggle and analytics listener are attached before the drawer may be auto-opened,
            // so an opening triggered by the intent extra is reported to the drawer listeners.
            updateDrawerLayoutListener();
            showDrawerMenu();
        }
    }

    @SuppressWarnings("deprecation")
    public CharSequence getActionBarTitle() {
        // Reads the title from the toolbar TextView when the wrapper layout is in use, otherwise
        // from the custom action bar view. Returns null when neither exists.
        if (hasActionBar()) {
            if (null != mToolbar && mAppTitle != null) {
                return mAppTitle.getText();
            }
            ActionBar actionBar = getSupportActionBar();
            if ((TextView) actionBar.getCustomView() != null) {
                return ((TextView) actionBar.getCustomView()).getText();
            }
        }
        return null;
    }

    protected View getDrawerContainer() {
        // Stores the drawer layout found in the current content. It yields null when the layout
        // has none, which makes calculateAndSetDrawerWidth return early.
        mDrawerLayout = (DrawerLayout) getViewById(R.id.drawer_layout);
        if (mDrawerLayout == null) {
            return null;
        }
        return mDrawerLayout.findViewById(R.id.navigation_drawer_container);
    }

    protected HamburgerMenuFragment getNavigationDrawerFragmentInstance() {
        // Passes stand-alone mode and wait_for_config to the new menu fragment as arguments.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_stand_alone_version", mIsStandAloneVersion);
        bundle.putBoolean("wait_for_config", mNeedsWaitForConfig);
        HamburgerMenuFragment fragment = new HamburgerMenuFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    protected CastingTriggerSource getOpenCastDialogSource() {
        // Default cast trigger source, passed to startCasting by openCastDialog.
        return CastingTriggerSource.APP;
    }

    public ImageView getSearchMenuItemView(final String menuItemTag, final MenuActionListener menuItemActionListener,
                                           final PermissionGate permissionGate) {
        // create an ImageView that triggers the menu action when clicked
        final ImageView searchMenuItem = new ImageView(this);
        // The tag lets the view be found later by menuItemTag.
        searchMenuItem.setImageResource(R.drawable.asset_action_search);
        searchMenuItem.setTag(menuItemTag);
        // Permission state is read at click time rather than when the view is built, so a grant
        // made in between is reflected.
        searchMenuItem.setOnClickListener(searchMenuItemClicked -> menuItemActionListener.showConfirmation(this, menuItemTag,
                permissionGate.isGranted()));
        return searchMenuItem;
    }

    // Over-ride this method if you want to change the way text in ActionBar is set up
    //OverRide this method for title with font span
    public SpannableString getSpanString(CharSequence actionBarTitle) {
        // Plain span with no styling. Used by both paths of setActionBarTitle(int) and by the
        // custom view path of the CharSequence version.
        return new SpannableString(actionBarTitle);
    }

    public View getViewById(int id) {
        return findViewById(id);
    }

    protected boolean hasTermsAndConditionsFragment() {
        // Uses the same tag that showTermsAndConditionsFragment assigns.
        return getSupportFragmentManager().findFragmentByTag("TermsAndConditionsHeaderFragment") != null;
    }

    protected void hideActionBarElevation() {
        if (hasActionBar()) {
            // An elevation of 0 removes the action bar's shadow.
            getSupportActionBar().setElevation(0.0f);
        }
    }

    /**
     * Runs after every setContentView variant. Each helper checks for its own container, so
     * layouts lacking one simply skip that bar.
     */
    protected void initContentView() {
        addStorageMeterBar();
        addMiniMusicPlayer();
        addMessageBoardBar();
    }

    public void initiateBackUpFragment() {
        if (mApiConfigManager.isBackupContentEnabled()) {
            // Headless fragment: it is added with tag "status" and no container, and its view is
            // later borrowed by getStatusView.
            backupStatusFragment = new BackUpStatusFragment();
            FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
            ft1.add(backupStatusFragment, "status");
            ft1.commit();
        } else {
            log.debug(LOG_TAG, " BackupStatusFragment not created since content backup disabled ");
        }
    }

    public boolean isActionModeActive() {
        return mIsActionModeActive;
    }

    protected boolean isAppInWarningState() {
        // The warning state is the same as offline mode here.
        return mOfflineModeManager.isAppInOfflineMode();
    }

    public boolean isMandatoryPermissionGranted() {
        // True only if every mandatory permission is granted.
        String[] permissions = mPermissionManager.getMandatoryPermissions();
        return mPermissionManager.hasPermissions(this, permissions);
    }

    protected boolean isNavigationDrawerShowing() {
        // Checks the start/left drawer. It is false when there is no drawer layout, so callers can
        // treat it as "no drawer to close".
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START | Gravity.LEFT);
    }

    public boolean isTwoPane() {
        return mApiConfigManager.isTwoPaneMode();
    }

    public void launchPermissionActivity(boolean showSkipButton) {
        // Opens the permission screen through the activity launcher, passing whether a skip button
        // is shown.
        mActivityLauncher.launchPermissionActivity(this, 3, 2, showSkipButton);
    }

    protected boolean needDrawerMenu() {
        // A null value means no explicit choice was made, and that counts as needing the drawer.
        return (null == mNeedDrawerMenu) || mNeedDrawerMenu.booleanValue();
    }

    /**
     * to monitor the changes to the App connection state on the Receiver.
     */
    @Override
    public void onAppConnectionStatusChanged(CastControllerListener.AppStatus appstatus) {
        // invalidateOptionsMenu makes onPrepareOptionsMenu redraw the cast menu item. A disconnect
        // also marks the cast pending, which updateMenuFromCastDisconnection clears on the next
        // resume.
        invalidateOptionsMenu();
        if (CastControllerListener.AppStatus.APP_DISCONNECTED == appstatus) {
            castInteractionManager.setCastPending();
        }
        castInteractionManager.handleAppStatus(appstatus);
    }

    @Override
    protected void onApplicationExitBroadcastReceived() {
        super.onApplicationExitBroadcastReceived();
        // Clears the group description items when the app exit broadcast arrives.
        if (mGroupDescriptionItemManager != null) {
            mGroupDescriptionItemManager.clear();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        superOnConfigurationChanged(newConfig);
        // A popup shown before the change is dismissed and rebuilt, so it uses the new action bar
        // height and layout.
        if (isBackupDetailPopupShown()) {
            popupWindow.dismiss();
            backUpPopWindow();
        }
        if (null != mDrawerToggle) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
        // Drawer width is recomputed only when a drawer fragment was set up; for example, rotating
        // to landscape switches from screen width minus bar height to the fixed dimension.
        if (mDrawerLayout != null && mNavigationDrawerFragment != null) {
            final View view = getDrawerContainer();
            calculateAndSetDrawerWidth(view);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        log.debug(LOG_TAG, "onCreate(), class name: %s", getClass().getName());
        // An exited app returns before any setup, leaving mActivityStateHandler null and skipping
        // the analytics profile work.
        if (getExited()) {
            return;
        }

        mIsStandAloneVersion = getIntent().getBooleanExtra("is_stand_alone_version", false);
        boolean isAppEntryActivity = getIntent().getBooleanExtra(IS_APP_ENTRY_ACTIVITY, false);
        // A screen that is not the app entry finishes when beta enrollment is required. Execution
        // still continues to the handler and analytics calls below.
        if (!isAppEntryActivity && mApiConfigManager.isFreeBetaEnrollmentRequired()) {
            finish();
        } else {
            registerReceiver();

            if (hasActionBar()) {
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // Non-wrapped action bars get an elevation of 8 here; hideActionBarElevation and
                // setActionBarTitle may later reset it to 0.
                getSupportActionBar().setElevation(8.0f);
            }
        }
        mActivityStateHandler = mActivityStateHandlerProvider.get();

        tagProfileAttributeForAnalyticsDataClassStatus();
        sendHowToBackUpProfileAttributeIfNeeded();
    }

    @Override
    protected void onDestroy() {
        log.debug(LOG_TAG, "onDestroy(), class name: %s", getClass().getName());
        // Removes the message board listener, which may be null if no message board bar was added.
        if (mOfflineModeManager != null) {
            mOfflineModeManager.removeListener(mOnAppNetworkChangedListener);
        }
        if (preferenceManager.isLoginWithIntent()) {
            // When login came through an intent and offline-only mode was chosen, the stage is
            // cleared only as the task's last activity is destroyed.
            if (intentActivityManager.getAuthResponseStage() == Constants.AuthResponseStage.OFFLINE_MODE_ONLY
                    && isTaskRoot()) { // reset the auth response stage when offline mode was selected
                intentActivityManager.setAuthResponseStage(null);
            }
        }

        unregisterReceiver();
        // Explicit collection is requested only when the app has not exited.
        if (!getExited()) {
            System.gc();
        }

        superOnDestroyBaseActivity();
    }

    @Override
    public void onError(String message) {
        mWarningFactory.showWarning2(this, message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            // Consumed in action mode, so the options menu does not open over the contextual bar;
            // onKeyUp opens it instead.
            if (isActionModeActive()) {
                return true;// To prevent opening of the option menu when the action bar is already up.
            }
            // With the drawer open, the menu key closes it instead of opening the menu.
            if (isNavigationDrawerShowing()) {
                mDrawerLayout.closeDrawers();
                return true;
            }
        }

        return superOnKeyDownBaseActivity(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While action mode is active, open the options menu manually on menu key up.
        if (KeyEvent.KEYCODE_MENU == keyCode && isActionModeActive()) {
            openOptionsMenu();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Analytics sees the new intent before the campaign service handles a possible push open.
        analyticsSessionManager.onNewIntent(intent);
        // detect if Activity was opened via PUSH notification
        handlePushNotificationOpened(intent);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (android.R.id.home == item.getItemId()) {
            // When a drawer exists, home only toggles it.
            if (toggleNavigationDrawer()) {
                return true;
            }

            final Intent intent = new Intent();
            // Without a drawer, a logged-in user is sent to the main menu with CLEAR_TOP, which
            // removes the activities above it, and this screen finishes. Otherwise the screen just
            // finishes.
            if (mAuthenticationStorage.getLoginStatus()) {
                intent.setClass(this, StandAloneMainMenuActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
            return true;
        }

        // The connect item opens the cast dialog instead of reaching the inherited handler.
        if (item.getItemId() == R.id.connect_tv) {
            openCastDialog();
            return true;
        }

        return superOnOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        log.debug(LOG_TAG, "onPause(), class name: %s", getClass().getName());

        // Listeners and receivers are detached before the inherited pause runs: the terms
        // observer, then the cast callbacks, then the copy result handler.
        teardownTermsAndConditionsUpdateListener();
        cleanCastProcesses();
        obtaZoCopyResultHandler.unregister();
        superBaseActivityOnPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // The two-argument onPostCreate defaults the drawer flag. The one-argument override near
        // the end of the class handles the toggle sync and drawer lock.
        onSuperPostCreate(savedInstanceState, persistentState);
        // in case a subclass did not set it, show the drawer menu by default
        if (null == mNeedDrawerMenu) {
            mNeedDrawerMenu = Boolean.TRUE;
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Listen for terms and conditions updates and show the update bar if needed.
        setupTosUpdateListener();
        // The bar is re-evaluated on every resume, so an update that arrived while the screen was
        // away is shown or removed.
        setTermsAndConditionsUpdateBar();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Scanning turns on only when the menu has a connect item and this is not a get-content
        // picker. Nothing here sets it back to false.
        if (menu.findItem(R.id.connect_tv) != null
                && !getIntent().getBooleanExtra("is_picker_for_get_content", false)) {
            shouldScanTvs = true;
            // Only the first menu preparation starts the default 30-second discovery.
            if (!isDiscoveryDone) {
                isDiscoveryDone = true;
                startInitialCastingDevicesDiscovery(null);
            }
        }
        // The cast item is refreshed on every preparation, including each invalidateOptionsMenu
        // from cast status changes.
        castInteractionManager.updateCastMenu(menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code and grant results are forwarded, together with a fixed true flag;
        // the permission names are not used.
        mPermissionManager.onRequestPermissionsResult(requestCode, grantResults, true);
    }

    @Override
    protected void onRestart() {
        log.debug(LOG_TAG, "onRestart(), class name: %s", getClass().getName());
        super.onRestart();
    }

    /**
     * Whether the app's connectivity warnings may show over this screen (the dialog screens allow
     * them while resumed).
     */
    protected void setAllowConnectivityWarnings(boolean allow) {
        // Does nothing when the runtime state is not available.
        if (mActivityRuntimeState != null) {
            mActivityRuntimeState.setAllowConnectivityWarnings(this, allow);
        }
    }

    @Override
    protected void onResume() {
        log.debug(LOG_TAG, "onResume(), class name: %s", getClass().getName());
        // Cast callbacks are attached before the pending disconnect is cleared and before the
        // inherited resume. The beta check follows and can finish the screen, but the state save
        // and analytics attach below still run.
        setCastListener();
        updateMenuFromCastDisconnection();
        obtaZoCopyResultHandler.register(this);
        onSuperResumeBaseActivity();
        boolean launchFreeBetaEnrollmentActivity = mApiConfigManager.isFreeBetaEnrollmentRequired();
        if (!launchFreeBetaEnrollmentActivity)
        {
            mApiConfigManager.onActivityResumed(this);
        } else {
            finish();
        }
        // State is saved only for a non-empty action tag. getActionTag returns "" by default, so
        // the default never saves anything.
        if (mActivityStateHandler != null && getActionTag() != null && !getActionTag().isEmpty()) {
            mActivityStateHandler.saveState(getActionTag(), getIntent().getExtras());
        }
        analyticsSessionManager.onAttach(this);
    }

    @Override
    protected void onStart() {
        log.debug(LOG_TAG, "onStart(), class name: %s", getClass().getName());
        // A fresh connectivity receiver is registered before the inherited onStart runs.
        registerNetworkChangeReceiver();
        mNetworkSwitchingDialogs.onActivityStarted(this, mIsListenToWifiInBase);
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (null != networkChangeReceiver) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is only logged here.
                unregisterReceiver(networkChangeReceiver);
            } catch (IllegalArgumentException e) {
                log.error(LOG_TAG, "networkChangeReceiver not registered", e);
            }
        }
        log.debug(LOG_TAG, "onStop(), class name: %s", getClass().getName());
        // The network switching dialogs are told of the stop before the inherited onStop runs.
        mNetworkSwitchingDialogs.onActivityStopped(this);
        superBaseActivityOnStop();
    }

    void onSuperPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
    }

    public void onSuperResumeBaseActivity() {
        super.onResume();
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
        // When action mode ends the drawer is unlocked again, undoing the lock set when it
        // started.
        mIsActionModeActive = false;
        if (mDrawerLayout != null) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        super.onSupportActionModeFinished(mode);
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        mIsActionModeActive = true;
        if (mDrawerLayout != null) {
            // The drawer stays closed and cannot be swiped open while a contextual action mode is
            // shown.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        super.onSupportActionModeStarted(mode);
    }

    @Override
    public void onTVStatusChanged(CastControllerListener.TVStatus tvStatus) {
        // Rebuilds the menu so the cast item reflects the new TV status.
        invalidateOptionsMenu();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    protected void openCastDialog() {
        // The source defaults to APP through getOpenCastDialogSource.
        castInteractionManager.startCasting(this, getOpenCastDialogSource());
    }

    public void refreshBackupStatusonConnectivityChange() {
        if (backupStatusFragment != null) {
            // Updates the backup time shown by the status fragment, if it exists.
            backupStatusFragment.updateLastBackupTime();
        }
    }

    public void refreshNavigationAdapterCount() {
        if (null != mNavigationDrawerFragment) {
            // Reloads the drawer adapter's data, if the drawer fragment exists.
            mNavigationDrawerFragment.initLoader();
        }
    }

    protected void refreshNavigationDrawerIfNeeded() {
        if (null != mNavigationDrawerFragment) {
            // Called before every programmatic open of the drawer so its menu is current.
            mNavigationDrawerFragment.refreshMenu();
        }
    }

    protected void registerNetworkChangeReceiver() {
        // On each connectivity broadcast the backup time is refreshed, and screens that scan for
        // TVs restart discovery with the 3-second timeout.
        networkChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshBackupStatusonConnectivityChange();
                if (null != castInteractionManager && shouldScanTvs) {
                    startInitialCastingDevicesDiscovery(DISCOVERY_TIMEOUT_ON_NETWORK_CHANGE);
                }
            }
        };
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    protected void removeActionbarUnderLine(final boolean isVisible) {
        // Does nothing without a toolbar underline. The change is posted to the UI thread, so it
        // can be called from any thread.
        if (mUnderLine != null)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isVisible) {
                        mUnderLine.setVisibility(View.VISIBLE);
                    } else {
                        mUnderLine.setVisibility(View.GONE);
                    }
                }
            });
    }

    protected void removeStoriesLocationReminder() {
        // Removes the reminder by the tag given in showStoriesLocationReminder; does nothing if it
        // is not present.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("StoriesLocationReminderFragment");
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    protected void removeTermsAndConditionsFragment() {
        // Removes the terms fragment by the tag shared with showTermsAndConditionsFragment; does
        // nothing if it is not present.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("TermsAndConditionsHeaderFragment");
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * @throws NotFoundException
     */
    public void setActionBarTitle(int titleId) {
        if (hasActionBar()) {
            // Resources.getString throws NotFoundException for an unknown id.
            CharSequence actionBarTitle = getResources().getString(titleId);
            SpannableString actionBarTitleSpannableString = getSpanString(actionBarTitle);
            // With the wrapper toolbar, the built-in title is blanked and the styled text goes
            // into mAppTitle. Otherwise a custom view layout is installed and its TextView gets
            // the text.
            if (null != mToolbar && mAppTitle != null) {
                getSupportActionBar().setTitle("");
                mAppTitle.setText(actionBarTitleSpannableString);
                getSupportActionBar().setHomeActionContentDescription(R.string.content_label_navigation_menu);
            } else {
                ActionBar actionBar = getSupportActionBar();
                actionBar.setDisplayOptions(22);
                actionBar.setHomeActionContentDescription(R.string.back);
                actionBar.setCustomView(R.layout.action_bar_custom_layout);
                ((TextView) actionBar.getCustomView()).setText(actionBarTitleSpannableString);
            }
        }
    }

    protected void setCastListener() {
        // Registers this activity for cast callbacks and status changes; cleanCastProcesses undoes
        // both.
        castInteractionManager.addCastCallback(this);
        castInteractionManager.setStatusListener(this);
    }

    public void setContentView(final int layoutResID, final boolean showActionBar) {
        // The overridden setContentView(int) runs first, so wrapping and the header bars happen
        // before the bar may be hidden.
        setContentView(layoutResID);
        if (!showActionBar && hasActionBar()) {
            getSupportActionBar().hide();
        }
    }

    protected void setHomeActionBar() {
        // Switches the home button to a back arrow, with an empty icon and a back description.
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.norvinia_asset_action_back);
            actionBar.setHomeActionContentDescription(R.string.back);
            actionBar.setIcon(R.drawable.norvinia_asset_empty);
        }
    }

    protected void setNeedDrawerMenu(final boolean needDrawerMenu) {
        // Throws on a second call, or once the two-argument onPostCreate has defaulted the flag.
        // It must also run before setContentView to affect wrapping, because needDrawerMenu is
        // read there.
        if (null != mNeedDrawerMenu) {
            throw new IllegalStateException("Must be called from onCreate and only once !!!!");
        }
        mNeedDrawerMenu = needDrawerMenu;
    }

    void setSuperContentView(View view) {
        super.setContentView(view);
    }

    protected void setTermsAndConditionsUpdateBar() {
        // Skipped on layouts without the terms container.
        View view = getViewById(R.id.terms_and_conditions_accept_fragment_container);
        if (view == null) {
            return;
        }
        // Shows the terms bar when an update is available and removes a stale one otherwise.
        if (tosManger.isUpdateAvailable()) {
            showTermsAndConditionsFragment();
        } else {
            removeTermsAndConditionsFragment();
        }
    }

    private void setupTosUpdateListener() {
        tosManger.addObserver(tosUpdateListener);
    }

    protected void showDrawerMenu() {
        final Intent intent = getIntent();
        // Opens the drawer only when the intent asks for it, a drawer exists and it is closed. The
        // extra is not removed, so a later call on the same intent opens it again.
        if (null != intent && intent.getBooleanExtra(EXTRA_SHOW_DRAWER_MENU, false) && !isNavigationDrawerShowing() && mDrawerLayout != null) {
            refreshNavigationDrawerIfNeeded();
            mDrawerLayout.openDrawer(Gravity.START | Gravity.LEFT);
        }
    }

    public void showDrawerMenuForStatusIcon() {
        if (!isNavigationDrawerShowing()) {
            refreshNavigationDrawerIfNeeded();
            // Opens the drawer with a refreshed menu.
            mDrawerLayout.openDrawer(Gravity.START | Gravity.LEFT);
            // scroll the drawer to the top so the latest backup status is visible
            if (null != mNavigationDrawerFragment) {
                mNavigationDrawerFragment.scrollToTop();
            }
        }
    }

    protected void showStoriesLocationReminder() {
        LocationReminderFragment storiesLocationBarFragment = new LocationReminderFragment();
        // Add the fragment to the stories location reminder container
        // With fragment Transaction
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.stories_location_reminder_container, storiesLocationBarFragment, "StoriesLocationReminderFragment");
        ft.commitAllowingStateLoss();
    }

    private void showTermsAndConditionsFragment() {
        TermsAndConditionsFragment termsAndConditionsHeaderFragment = new TermsAndConditionsFragment();

        // Add the fragment to the TAC container
        // With fragment Transaction
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft
                .replace(R.id.terms_and_conditions_accept_fragment_container, termsAndConditionsHeaderFragment,
                        "TermsAndConditionsHeaderFragment");
        ft.commitAllowingStateLoss();
    }

    public boolean showTabletUI() {
        return mBaseActivityUtils.isTablet();
    }

    protected void startInitialCastingDevicesDiscovery(Integer timeout) {

        // A null timeout means the default 30 * 1000 = 30000 ms discovery.
        if (null == timeout) {
            // The default path, used by the first menu preparation.
            castInteractionManager.startTvDiscovery(this, (30 * 1000));
        } else {
            castInteractionManager.startTvDiscovery(this, timeout);
        }
    }

    private void tagProfileAttributeForAnalyticsDataClassStatus() {
        // home screen accessed for first time
        if (nabUiUtils.isHomeScrFirstUse()) {
            dataClassUtils.tagProfileAttributeForAnalyticsDataClassStatus();
            tagCustomDimensionForBetaFeature();
        }
    }

    /**
     * Each super* method forwards straight to the inherited implementation; the overrides in this
     * class call these methods rather than super directly.
     */
    void superBaseActivityOnPause() {
        super.onPause();
    }

    void superBaseActivityOnStop() {
        super.onStop();
    }

    boolean superDispatchKeyEventBaseActivity(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    protected void superOnConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    void superOnDestroyBaseActivity() {
        super.onDestroy();
    }

    boolean superOnKeyDownBaseActivity(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public boolean superOnOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    void superSetContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Method which tags a custom dimension if user is enrolled in Beta lab
     */
    public void tagCustomDimensionForBetaFeature() {
        // Adds the enrollment dimension only when the beta lab feature is visible.
        if (betaLabFeatureConfiguration.isVisible()) {
            // Create an enrolled custom dimension
            analyticsService.trackAction(3, "DimensionBetaLabEnrollmentStatus", "Yes");
        }
    }

    protected void teardownTermsAndConditionsUpdateListener() {
        tosManger.removeObserver(tosUpdateListener);
    }

    protected boolean toggleNavigationDrawer() {
        // Returns true when a drawer exists and was toggled. false lets onOptionsItemSelected fall
        // through to up navigation.
        if (mDrawerLayout != null) {
            if (isNavigationDrawerShowing()) {
                mDrawerLayout.closeDrawers();
            } else {
                refreshNavigationDrawerIfNeeded();
                mDrawerLayout.openDrawer(Gravity.START | Gravity.LEFT);
            }
            return true;
        }
        return false;
    }

    protected void updateDrawerLayoutListener() {
        // The toggle is created even when there is no drawer layout, but it is attached only to an
        // existing one.
        mDrawerToggle = createActionBarDrawerToggle();
        if (mDrawerLayout == null) {
            return;
        }

        // setDrawerListener replaces any listener set earlier, then the analytics listener is
        // added alongside it.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerLayout.addDrawerListener(createNavigationDrawerListener());
    }

    public void updateMenuFromCastDisconnection() {
        // Clears a pending disconnect recorded by onAppConnectionStatusChanged and redraws the
        // menu once.
        if (castInteractionManager.isCastPending()) {
            castInteractionManager.clearPending();
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onError(CastError error) {
        // Shows the cast error dialog through the presenter.
        castInteractionManager.showErrorDialog(this, error);
    }

    void superSetContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (null != mDrawerToggle) {
            mDrawerToggle.syncState();
        }
        // Without a drawer fragment, the wrapper's drawer is locked closed and mDrawerLayout is
        // nulled. Back, the menu key and the home button then treat the screen as having no
        // drawer.
        if (null == mNavigationDrawerFragment) {
            mDrawerLayout = (DrawerLayout) getViewById(R.id.drawer_layout);
            if (mDrawerLayout != null) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mDrawerLayout = null;
            }
        }
    }

    @Override
    public void setContentView(final int layoutResID) {
        // Wraps only when the requested layout is not the wrapper itself, the drawer is needed and
        // no action bar exists yet. The wrapper's toolbar becomes the support action bar and the
        // requested layout is inflated into content_container.
        if (layoutResID != R.layout.navigation_drawer_wrapper && needDrawerMenu() && !hasActionBar()) {
            superSetContentView(R.layout.navigation_drawer_wrapper);
            ViewGroup wrapper = (ViewGroup) getViewById(R.id.content_container);
            mToolbar = (Toolbar) getViewById(R.id.mtoolbar);
            mAppTitle = (TextView) mToolbar.findViewById(R.id.appTitle);
            mUnderLine = getViewById(R.id.underLine);
            setSupportActionBar(mToolbar);
            getLayoutInflater().inflate(layoutResID, wrapper);
        } else {
            // Unwrapped layouts are set directly; initContentView still runs afterwards.
            superSetContentView(layoutResID);
        }
        initContentView();
    }

    /**
     * @throws NotFoundException
     */
    public void setActionBarTitle(CharSequence actionBarTitle) {
        // A null title leaves the current title unchanged.
        if (actionBarTitle == null) {
            return;
        }
        if (hasActionBar()) {
            if (null != mToolbar && mAppTitle != null) {
                ActionBar actionBar = getSupportActionBar();
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeActionContentDescription(R.string.back);
                actionBar.setTitle("");
                // A title recognised as a Facebook title is reformatted and gets a leading
                // Facebook icon with padding. Other titles clear the icon and padding so an
                // earlier icon does not linger.
                if (mBaseActivityUtils.isFacebookTitle(actionBarTitle.toString())) {
                    mAppTitle.setText(mBaseActivityUtils.formatFacebookTitle(actionBarTitle.toString()));
                    mAppTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.asset_social_facebook, 0, 0, 0);
                    int icon_padding = (int) getResources().getDimension(R.dimen.facebook_icon_padding);
                    mAppTitle.setCompoundDrawablePadding(icon_padding);
                } else {
                    mAppTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mAppTitle.setCompoundDrawablePadding(0);
                    mAppTitle.setText(actionBarTitle);
                }
            } else {
                SpannableString actionBarTitleSpannableString = getSpanString(actionBarTitle);
                ActionBar actionBar = getSupportActionBar();
                // Non-toolbar bars get the custom title layout and an elevation of 0.
                actionBar.setDisplayOptions(22);
                actionBar.setHomeActionContentDescription(R.string.back);
                actionBar.setCustomView(R.layout.action_bar_custom_layout);
                actionBar.setElevation(0.0f);// For removing the underline shadow in action bar
                ((TextView) actionBar.getCustomView()).setText(actionBarTitleSpannableString);
            }
        }
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        // Uses the same wrapping rule as the int variant, with the check made on the view's id
        // against the drawer layout.
        if (view.getId() != R.id.drawer_layout && needDrawerMenu() && !hasActionBar()) {
            superSetContentView(R.layout.navigation_drawer_wrapper);
            ViewGroup wrapper = (ViewGroup) getViewById(R.id.content_container);
            // The view is added with the caller's layout params inside the wrapper's content
            // container.
            wrapper.addView(view, params);
        } else {
            superSetContentView(view, params);
        }
        initContentView();
    }

    @Override
    public void setContentView(final View view) {
        // Unlike the other variants, this one wraps any view that is not the drawer layout,
        // without checking needDrawerMenu or the action bar. It also does not set up the toolbar
        // fields.
        if (view.getId() != R.id.drawer_layout) {
            superSetContentView(R.layout.navigation_drawer_wrapper);
            ViewGroup wrapper = (ViewGroup) getViewById(R.id.content_container);
            wrapper.addView(view);
        } else {
            setSuperContentView(view);
        }
        initContentView();
    }

    /**
     * The key under which onResume saves intent extras. The empty default disables saving.
     */
    public String getActionTag() {
        return "";
    }

    /**
     * Content description used when the drawer toggle opens.
     */
    protected int getNavigationMenuString() {
        return R.string.content_label_navigation_menu;
    }

    /**
     * Override this in extending class if the storage meter bar must not be dismissable
     */
    protected boolean isStorageMeterBarDismissable() {
        // The default lets the storage meter bar be dismissed.
        return true;
    }

    /**
     * Static nested class, so it holds only the logger and no reference to the activity. Network
     * errors are logged, except a ModelException with the code "err_io_snc_pin", which returns
     * silently; the online and connected callbacks do nothing.
     */
    static class NetworkErrorListener implements OfflineModeManager.OfflineModeListener {
        private Logger logger;

        NetworkErrorListener(Logger log) {
            logger = log;
        }

        @Override
        public void notifyNetworkError(Exception e) {
            if (e instanceof ModelException && "err_io_snc_pin".equals(((ModelException) e).getCode())) {
                return;
            }
            logger.error(LOG_TAG, "network error detected");
        }

        @Override
        public void notifyAppOnline() {

        }

        @Override
        public void notifyNetworkConnected(Constants.AuthResponseStage stage) {

        }
    }

    private void sendHowToBackUpProfileAttributeIfNeeded() {
        // A shared preferences flag limits this to once while the flag is stored. The current
        // setting is read and reported, then the flag is written.
        if (!preferenceManager.getSharedPreferences().getBoolean("how_to_back_up_profile_sent_app_launch", false)) {
            HowToBackUpSetting initialValue = howToBackUpSettingHelper.readSetting();
            howToBackUpSettingProfile.onSettingChanged(initialValue);
            updateHowToBackUpProfileSendStatus();
        }

    }

    private void updateHowToBackUpProfileSendStatus() {
        SharedPreferences.Editor prefEditor = preferenceManager.getSharedPreferences().edit();
        prefEditor.putBoolean("how_to_back_up_profile_sent_app_launch", true);
        // apply writes in the background. The flag is visible to later reads in this process
        // straight away.
        prefEditor.apply();
    }
}
