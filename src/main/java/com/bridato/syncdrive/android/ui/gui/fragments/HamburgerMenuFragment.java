/*
 * Builds the navigation drawer as a fragment. It fills header, body and footer containers with
 * rows keyed by their title string resource, and routes each row click to a screen, dialog or
 * launcher. A loader produces media counts that appear beside rows, and each finished load, backup
 * event or auth-config signal calls refreshMenu, which clears the containers and runs populateMenu
 * again. Row visibility combines a home-button filter, whether client config is still awaited,
 * picker mode and a network-dependent exclusion list. Logout may first wait for a contacts sync,
 * through a local broadcast receiver or a backup listener, before clearing tokens and running a
 * logout task.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import static com.minonia.android.analytics.api.abtesting.AbAttribute.ALIGNMENT;
import static com.minonia.android.analytics.api.abtesting.AbAttribute.BACKGROUND_COLOR;
import static com.minonia.android.analytics.api.abtesting.AbAttribute.BUTTON_TEXT;
import static com.minonia.android.analytics.api.abtesting.AbAttribute.PLACEMENT;
import static com.minonia.android.analytics.api.abtesting.AbAttribute.SHOW_ICON;
import static com.minonia.android.analytics.api.abtesting.AbAttribute.TEXT_COLOR;
import static com.minonia.android.analytics.api.abtesting.AbAttributeValue.ABOVE_HOME;
import static com.minonia.android.analytics.api.abtesting.AbAttributeValue.ALIGN_CENTER;
import static com.minonia.android.analytics.api.abtesting.AbAttributeValue.BELOW_PRINTS;
import static com.minonia.android.analytics.api.abtesting.AbAttributeValue.VALUE_IS_NONE;
import static com.minonia.android.analytics.api.abtesting.AbScreen.HAMBURGER_MENU;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.account4.AndroidAccountHelper;
import app.analytics.AbTestTracker;
import app.analytics.AnalyticsTracker;
import app.config2.AppConfig;
import backup.BackupProgressListener;
import backup.BackupSession;
import app.config4.ConfigManager;
import app.connectivity.ConnectivityState;
import app.contacts.sync.ContactsBackUpService;
import app.contacts.sync.SyncController;
import app.contacts.sync.SyncStatus;
import app.contacts.sync.SyncWaiter;
import dialog.api.DialogNavigator;
import feature.AppFeature;
import app.font.FontLoader;
import app.font.FontNames;
import app.results.IntentFactory;
import app.logout.LogoutCallbackImpl;
import app.logout.LogoutHelper;
import app.logout.LogoutTaskFactory;
import app.ui.nav.FragmentCreator;
import app.ui.nav.HomeButtonFilter;
import app.ui.nav.NavigationHelper;
import app.navigation.ContentChangeObserver;
import app.navigation.Insets2;
import app.navigation.NavigationDrawerUtilFactory;
import app.navigation.ReceiverCallback;
import app.offline.OfflineModeManager;
import app.passwordmanager.PasswordManagerExitHandler;
import app.config.PreferenceStore;
import app.printing.PrintShopLauncher;
import app.lazy.SettingsHolder;
import app.util.singleton.BooleanToggle;
import app.analytics4.NavMenuTracker;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.UserType;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.bridato.syncdrive.android.ui.cast.CastDialogClickListener;
import com.bridato.syncdrive.android.ui.gui.activities.BackupActionActivity;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity;
import com.bridato.syncdrive.android.ui.gui.activities.ConnectionsViewPager;
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.bridato.syncdrive.android.ui.gui.activities.ListActivity;
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity;
import com.bridato.syncdrive.android.ui.gui.activities.MusicViewPager;
import com.bridato.syncdrive.android.ui.gui.activities.StandAloneMainMenuActivity;
import com.bridato.syncdrive.android.ui.gui.activities.SupportActivity;
import com.bridato.syncdrive.android.ui.gui.activities.ToolsActivity;
import com.bridato.syncdrive.android.ui.gui.fragments.navigationdrawer.util.NavigationDrawerTextView;
import com.bridato.syncdrive.android.ui.gui.widget.promocard.PromoCardContainer;
import com.bridato.syncdrive.android.ui.nab.model.DataClass;
import com.bridato.syncdrive.android.ui.nab.model.DataClassUtils;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.printshop.PrintShopParams;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.features.privatefolder.PrivateFolderActions;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.promo.card.api.Screens;
import com.minonia.syncdrive.btcloud.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HamburgerMenuFragment extends SyncBaseFragment
        implements AuthStageListener, View.OnClickListener, LoaderManager.LoaderCallbacks<Insets2>,
        ContentChangeObserver.RefreshListener {

    static final String TAG = HamburgerMenuFragment.class.getSimpleName();
    /**
     * Derived from the Insets2 class hash code. initLoader, onActivityCreated and
     * ContactSyncListener all use this same value, so they all address one loader.
     */
    static final int loaderId = Insets2.class.hashCode();
    /**
     * Drawer indexes allowed while the fragment serves as a content picker. isMenuItemVisible
     * hides every other row in that mode, leaving at most the gallery, music and documents rows.
     */
    private static final Set<Integer> sharedStringIds = new HashSet<>();

    static {
        sharedStringIds.add(R.string.home_btn_gallery);
        sharedStringIds.add(R.string.home_btn_music);
        sharedStringIds.add(R.string.home_btn_documents);
    }

    /**
     * Receives the per-category counts written in bindMenuRow, and supplies contacts_backup_status
     * to isContactsBackupEnabled.
     */
    PreferenceStore settings;

    SyncController syncController;

    AnalyticsTracker eventTracker;

    JsonStore jsonStore;

    ActivityLauncher activityLauncher;

    ConnectivityState connectivityState;

    NavMenuTracker screenTracker;

    PasswordManagerExitHandler passwordManagerLauncher;

    NavigationHelper navigationHelper;

    FragmentCreator menuItemFilterFactory;

    AbTestTracker abTestManager;

    AppFeature manageStorageLauncher;

    AppFeature scanQrLauncher;

    FontNames fontProvider;

    PrivateFolderActions privateFolderLauncher;

    BooleanToggle booleanToggle;

    ContactsBackUpService contactsBackUpService;

    DialogNavigator dialogNavigator;

    BackupController backupController;

    IntentFactory intentFactory;

    /**
     * Drawer index of the row for the current screen. That row gets the top divider, and clicking
     * it only closes the drawer. It defaults to home until setSelectedItem changes it.
     */
    private int mSelectedItemId = R.string.home_btn_home;
    /**
     * While true and the build is not stand-alone, isMenuItemVisible hides every filtered row.
     * onAuthStage clears it once client config arrives, and onCreate may clear it up front.
     */
    private boolean mNeedsWaitConfig = true;
    /**
     * Drawer indexes that are hidden whenever userState reports a network connection; onCreate
     * fills it.
     */
    protected List<Integer> specialItemIds = new ArrayList<>();
    private final ContentChangeObserver contentObserver =
            new ContentChangeObserver(new Handler());
    /**
     * Cached stand-alone flag. Null means not yet computed; see isStandAloneVersion.
     */
    private Boolean mediaUpgradeAllowed;
    private boolean isPickerForGetContent;
    private ReceiverCallback contactSyncReceiver;
    PromoCardContainer promoCardContainer;
    LinearLayout promoCardLayout;
    private ContactSyncListener contactSyncListener;
    /**
     * Set in onCreate from isContactOnlyUserButMediaUpgradeAllowed. It enables the A/B-tested
     * manage-storage rows, the campaign screen titles and the campaign dimming rule in
     * createMenuRow.
     */
    boolean hasCampaign;
    private ImageView quotaImage;
    private View promoView;
    NavigationDrawerUtilFactory navigationDrawerUtilFactory;
    private ScrollView scrollView;
    LogoutHelper tokenStore;
    ApplicationLabelFormatter resourceHelper;
    private LinearLayout accountHeaderWrapper;
    private LinearLayout mainMenuList;
    Dialog progressDialog;
    LinearLayout menuHeader;
    Logger logger;
    LinearLayout menuBody;
    LinearLayout menuFooter;
    private AppModeChangeNotifier appModeNotifier;
    ConfigManager userState;
    DialogFactory dialogFactory;
    NabUtil nabUtil;
    OfflineModeManager configLoader;
    AndroidAccountHelper accountHelper;
    com.minonia.android.features.appfeedback.AppFeedbackSender analyticsEvents;
    LogoutTaskFactory logoutTaskFactory;
    FontLoader fontLoader;
    SettingsHolder navigationConfig;
    AppConfig appConfig;
    DataClassUtils dataClassUtils;
    Resources resources;
    VaultContract.FileUris contentProvider;
    PrintShopLauncher printShopDelegate;

    /**
     * Latest loader result. It starts at zero, so no count labels show, and gallery, music and
     * documents clicks take the backup branch whenever userState reports backup not done. As
     * bindMenuRow reads it, top holds photos, end videos, bottom songs, start documents and
     * elevation contacts.
     */
    Insets2 mediaCounts = new Insets2(0, 0, 0, 0, 0);

    /**
     * Callback for receiving contact sync status.
     */
    static class ContactSyncListener implements BackupProgressListener {

        /**
         * Nulled by release, after which both restart callbacks skip their work because of the
         * null check.
         */
        private LoaderManager loaderManager;

        private HamburgerMenuFragment fragment;

        /**
         * Created in onViewCreated only when the contacts resource flag is true. It keeps a strong
         * reference to the fragment until onDestroyView calls release.
         */
        ContactSyncListener(LoaderManager loaderManager, HamburgerMenuFragment f) {
            this.loaderManager = loaderManager;
            fragment = f;
        }

        @Override
        public void onBackupStarted(BackupSession session) {

        }

        /**
         * Reloads the media counts after a backup finishes so the row counts catch up. Any
         * exception thrown by restartLoader is swallowed.
         */
        @Override
        public void onBackupFinished(BackupSession session) {
            try {
                if (loaderManager != null) {
                    loaderManager.restartLoader(loaderId, null, fragment);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onItemProgress(BackupSession session, float f) {
        }

        /**
         * An item error also restarts the loader, so the counts reflect whatever was backed up,
         * with the same null guard and swallowed exceptions as onBackupFinished.
         */
        @Override
        public void onItemError(BackupSession session, int errCode) {
            try {
                if (loaderManager != null) {
                    loaderManager.restartLoader(loaderId, null, fragment);
                }
            } catch (Exception e) {

            }
        }

        /**
         * Called from onDestroyView. Afterwards, both restart callbacks see a null loader manager
         * and do nothing.
         */
        void release() {
            fragment = null;
            loaderManager = null;
        }
    }

    /**
     * Invoked through appModeNotifier while the fragment is started. Only the first call that
     * reports clientConfigLoaded while mNeedsWaitConfig is set has an effect: it clears the flag,
     * so rows stop being hidden, and posts the rebuild with runOnUiThread because it touches
     * views. Later calls only log. If the fragment has no activity, the flag is still cleared but
     * no refresh runs.
     */
    @Override
    public void onAuthStage(@NonNull Constants.AuthResponseStage authResponseStage,
            boolean clientConfigLoaded) {
        if (logger != null) {
            logger.debug(TAG, "onAppModeChanged, authResponseStage: %s, clientConfigLoaded: %b",
                    authResponseStage, clientConfigLoaded);
        }
        if (clientConfigLoaded && mNeedsWaitConfig) {
            mNeedsWaitConfig = false;
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(() -> refreshMenu());
        }
    }

    /**
     * Builds a WARNING-type DialogDetails for both logout prompts. The trailing constructor
     * argument is always null here.
     */
    DialogDetails createWarningDialog(Activity context, String title, String message,
            String positiveButtonTitle, DialogInterface.OnClickListener positiveButtonListener,
            String negativeButtonTitle) {
        return new DialogDetails(context, DialogDetails.MessageType.WARNING, title, message,
                positiveButtonTitle, positiveButtonListener, negativeButtonTitle, null);
    }

    /**
     * Forces a fresh media-count load: restartLoader drops the previous loader's data and calls
     * onCreateLoader again, ending in onLoadFinished and refreshMenu. It does nothing when the
     * fragment is not added, and swallows any exception from the loader manager.
     */
    public void initLoader() {
        if (!isAdded()) {
            return;
        }
        LoaderManager manager = getLoaderManager();
        if (manager != null) {
            try {
                manager.restartLoader(loaderId, null, this);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Inflate and create row elements
     *
     * @param titleRes res id of row title
     * @param title row title
     * @param iconRes res id of row icon
     */
    protected View createMenuRow(int titleRes, String title, int iconRes, int level) {
        View row = null;
        NavigationDrawerTextView rowView = null;

        // The level picks the layout: 1 gives the main row, 3 the sub-item row (used by the
        // private folder), and any other value the sub row. All of them inflate against
        // mainMenuList without attaching, so the caller adds the row to the right container.
        if (1 == level) {
            row = inflateRow(mainMenuList, R.layout.sliding_menu_main_row);
        } else if (3 == level) {
            row = inflateRow(mainMenuList, R.layout.sliding_menu_sub_item_row);
        } else {
            row = inflateRow(mainMenuList, R.layout.sliding_menu_sub_row);
        }

        if (row != null) {
            rowView = (NavigationDrawerTextView) row.findViewById(R.id.row_title);
            // Stores the title resource id as the row's drawer index. onClick,
            // scrollToSelectedItem and isHomeItem identify rows by this value rather than by their
            // text.
            rowView.setDrawerIndex(titleRes);
            // The flag decides dimming: false sends the dim flag to bindMenuRow, which sets alpha
            // to 0.4. With a campaign, only the eleven listed rows stay undimmed. Without one,
            // every row stays undimmed in a full build, while a stand-alone build keeps only home,
            // connections, tools, logout and contacts undimmed. For example, in a stand-alone
            // build with no campaign, the gallery row gets false and is dimmed.
            final boolean isContactOnlyUser = hasCampaign ? titleRes == R.string.home_btn_home
                    || titleRes == R.string.home_btn_connections
                    || titleRes == R.string.home_btn_tools
                    || titleRes == R.string.home_btn_logout || titleRes
                    == R.string.home_btn_contacts || titleRes == R.string.home_btn_gallery
                    || titleRes == R.string.home_btn_music || titleRes == R.string.home_btn_documents
                    || titleRes == R.string.home_btn_browse_print_shop
                    || titleRes == R.string.home_btn_password_manager
                    || titleRes == R.string.home_btn_manage_storage
                    : !isStandAloneVersion() || (
                            titleRes == R.string.home_btn_home
                                    || titleRes == R.string.home_btn_connections
                                    || titleRes == R.string.home_btn_tools
                                    || titleRes == R.string.home_btn_logout || titleRes
                                    == R.string.home_btn_contacts);
            // Undimmed rows get the top divider only when they are the selected item; dimmed rows
            // never get it.
            if (!isContactOnlyUser) {
                bindMenuRow(titleRes, title, iconRes, rowView, level, row, false, true);
            } else if (titleRes == mSelectedItemId) {
                bindMenuRow(titleRes, title, iconRes, rowView, level, row, true, false);
            } else {
                bindMenuRow(titleRes, title, iconRes, rowView, level, row, false, false);
            }

            // Every row shares the fragment as its click listener, and onClick dispatches on the
            // row's drawer index.
            row.setOnClickListener(this);
        }

        return row;
    }

    /**
     * Fills an inflated row with its text, divider, fonts, optional count label and icon, plus A/B
     * styling for the campaign manage-storage row. The last flag dims both text and icon to 40%
     * opacity. An empty or null title hides the text view and skips everything else, including the
     * icon.
     */
    void bindMenuRow(int titleRes, String title, int iconRes, TextView rowTextView, int level,
            View row,
            boolean isTopDividerVisible, boolean isContactUser) {
        boolean bindViewValue = true;

        if (TextUtils.isEmpty(title)) {
            rowTextView.setVisibility(View.GONE);
            bindViewValue = false;
        } else {
            View top_divider = row.findViewById(R.id.divider);
            if (isTopDividerVisible) {
                top_divider.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the divider's space, so a row has the same
                // height whether or not it is selected.
                top_divider.setVisibility(View.INVISIBLE);
            }

            if (1 == level) {
                rowTextView.setTypeface(fontLoader.loadTypeface(fontProvider.getMainRowFont()));
            } else {
                rowTextView.setTypeface(fontLoader.loadTypeface(fontProvider.getSubRowFont()));
            }
            if (isContactUser) {
                rowTextView.setAlpha(0.4f);
            }

            TextView itemCount =
                    (TextView) row.findViewById(R.id.itemCount);
            itemCount.setTypeface(fontLoader.loadTypeface(fontProvider.getItemCountFont()));
            int count = -1;
            // With a campaign, media and contacts rows show their screen titles and no count.
            // Otherwise, the loader's counts are written to settings and shown.
            if (hasCampaign) {
                if (titleRes == R.string.home_btn_gallery) {
                    rowTextView.setText(R.string.screen_title_gallery);
                } else if (titleRes == R.string.home_btn_music) {
                    rowTextView.setText(R.string.screen_title_music);
                } else if (titleRes == R.string.home_btn_documents) {
                    rowTextView.setText(R.string.screen_title_documents);
                } else if (titleRes == R.string.home_btn_contacts) {
                    rowTextView.setText(R.string.screen_title_contacts_call_to_action);
                } else {
                    rowTextView.setText(title);
                }
            } else {
                if (titleRes == R.string.home_btn_gallery) {
                    // Persists the latest counts on every bind. Until the loader delivers, these
                    // writes store the initial zeros.
                    settings.putInt("photo_count", mediaCounts.getPaddingTop());
                    settings.putInt("video_count", mediaCounts.getPaddingEnd());
                    // The gallery row shows photos plus videos; for example, 120 photos and 30
                    // videos give 150.
                    count = mediaCounts.getPaddingTop() + mediaCounts.getPaddingEnd();
                } else if (titleRes == R.string.home_btn_music) {
                    settings.putInt("songs_count", mediaCounts.getPaddingBottom());
                    count = mediaCounts.getPaddingBottom();
                } else if (titleRes == R.string.home_btn_documents) {
                    settings.putInt("document_count", mediaCounts.getPaddingStart());
                    count = mediaCounts.getPaddingStart();
                } else if (titleRes == R.string.home_btn_contacts) {
                    count = mediaCounts.getElevation();
                }
                // Zero counts leave the label empty. Rows outside these four categories keep count
                // at -1 and never get a label. NumberFormat.getInstance uses the default locale's
                // grouping, so 1234 may read as 1,234.
                if (count > 0) {
                    TextView itemCountText = (TextView) row.findViewById(R.id.itemCount);
                    if (itemCountText != null) {
                        itemCountText.setText(NumberFormat.getInstance().format(count));
                    }
                }
                rowTextView.setText(title);
            }
        }

        if (bindViewValue) {
            // An icon id of 0 means no icon. Upload and tools always pass 0, and the campaign
            // manage-storage rows pass 0 when the test hides the icon or the row sits below
            // prints.
            if (0 != iconRes) {
                ImageView iconImageView = (ImageView) row.findViewById(R.id.row_image);
                if (iconImageView != null) {
                    iconImageView.setImageResource(iconRes);
                    if (isContactUser) {
                        iconImageView.setAlpha(0.4f);
                    }
                }
            }
            // A/B styling applies only to the manage-storage row while a campaign runs. Each
            // attribute defaults to VALUE_IS_NONE, which leaves the view unchanged. Colors are
            // resolved by abTestManager with a fallback literal, and only the center alignment
            // value has any effect.
            if (titleRes == R.string.home_btn_manage_storage && hasCampaign) {
                String bgColor = abTestManager
                        .getAbValue(HAMBURGER_MENU, BACKGROUND_COLOR, VALUE_IS_NONE.getAttribute());
                String textColor = abTestManager
                        .getAbValue(HAMBURGER_MENU, TEXT_COLOR, VALUE_IS_NONE.getAttribute());
                String alignment = abTestManager
                        .getAbValue(HAMBURGER_MENU, ALIGNMENT, VALUE_IS_NONE.getAttribute());
                if (!bgColor.equals(VALUE_IS_NONE.getAttribute())) {
                    logger.debug(TAG, "bgColor is %s", bgColor);
                    row.setBackgroundColor(
                            abTestManager.resolveCode(bgColor, 0xff0000ff));
                }
                if (!textColor.equals(VALUE_IS_NONE.getAttribute())) {
                    logger.debug(TAG, "textColor is %s", textColor);
                    rowTextView.setTextColor(
                            abTestManager.resolveCode(textColor, 0xff0000ff));
                }
                if (alignment.equals(ALIGN_CENTER.getAttribute())) {
                    logger.debug(TAG, "alignment is %s", alignment);
                    rowTextView.setGravity(Gravity.CENTER);
                }
            }
        }
    }

    /**
     * Changes which drawer index counts as the current screen. Rows already built keep their
     * divider until refreshMenu rebuilds them.
     */
    public void setSelectedItem(int selectedItemId) {
        mSelectedItemId = selectedItemId;
    }

    /**
     * Appends rows in a fixed order, so the containers must be cleared first, as refreshMenu does.
     * The header gets the account header and the promo card; the body gets an optional campaign
     * row, home, gallery, music, documents, then connections or contacts. The footer gets print
     * shop, family share, an optional campaign row, password manager, all files, private folder,
     * upload, trash, support, tools, QR scan and logout.
     */
    protected void populateMenu() {
        // A view can have only one parent, and adding an already attached view throws, so the
        // account header is added only when absent. In picker mode it is never added. Its help
        // visibility is refreshed just before attaching.
        if ((-1 == menuHeader.indexOfChild(accountHeaderWrapper)) && !isPickerForGetContent) {
            AccountHeaderFragment accountHeaderFragment =
                    (AccountHeaderFragment) getChildFragmentManager()
                            .findFragmentById(R.id.accountHeaderFragment);
            if (accountHeaderFragment != null) {
                accountHeaderFragment.updateHelpVisibility();
            }
            menuHeader.addView(accountHeaderWrapper);
        }

        // The promo card header follows the same guard and exists only when its layout was
        // inflated in onViewCreated.
        if (isContactOnlyUserButMediaUpgradeAllowed()) {
            if (promoCardLayout != null
                    && -1 == menuHeader.indexOfChild(promoCardLayout)) {
                menuHeader.addView(promoCardLayout);
            }
        }

        // Placement decides where the campaign manage-storage row goes. ABOVE_HOME puts it first
        // in the body as a main row; BELOW_PRINTS puts it in the footer after family share as an
        // icon-less sub row; any other value shows neither. Both rows bypass isMenuItemVisible.
        String placement = abTestManager.getAbValue(HAMBURGER_MENU, PLACEMENT,
                VALUE_IS_NONE.getAttribute());

        if (hasCampaign && placement.equals(ABOVE_HOME.getAttribute())) {
            logger.debug(TAG, "There is a campaign, and it's above home");
            String buttonText = abTestManager.getAbValue(HAMBURGER_MENU, BUTTON_TEXT,
                    getResourceString(R.string.home_btn_manage_storage));
            // The icon is hidden only for the exact value "false". Any other A/B value, including
            // the "true" default, keeps it.
            boolean showIcon = "false".equals(abTestManager.getAbValue(HAMBURGER_MENU, SHOW_ICON, "true"))
                    ? false : true;
            menuBody.addView(createMenuRow(R.string.home_btn_manage_storage,
                    buttonText, showIcon ? R.drawable.layerlist_nav_manage_storage : 0,
                    1));
        }

        if (isMenuItemVisible(R.string.home_btn_home)) {
            menuBody.addView(createMenuRow(R.string.home_btn_home,
                    getResourceString(R.string.home_btn_home),
                    R.drawable.layerlist_nav_home, 1));
        }

        if (isMenuItemVisible(R.string.home_btn_gallery)) {

            menuBody.addView(createMenuRow(R.string.home_btn_gallery,
                    getResourceString(R.string.home_btn_gallery),
                    R.drawable.layerlist_nav_gallery, 1));
        }

        if (isMenuItemVisible(R.string.home_btn_music)) {
            menuBody.addView(createMenuRow(R.string.home_btn_music,
                    getResourceString(R.string.home_btn_music),
                    R.drawable.layerlist_nav_music, 1));
        }

        if (isMenuItemVisible(R.string.home_btn_documents)) {
            menuBody.addView(createMenuRow(R.string.home_btn_documents,
                    getResourceString(R.string.home_btn_documents),
                    R.drawable.layerlist_nav_documents, 1));
        }

        // Phones with calls or messages enabled get the connections row. Tablets, or phones with
        // both disabled, get the contacts row with the tablet icon. Both rows open the same
        // connections screen.
        if (!userState.isTablet()
                && (userState.isCallsEnabled() || userState.isMessagesEnabled())) {
            if (isMenuItemVisible(R.string.home_btn_connections)) {
                menuBody.addView(createMenuRow(R.string.home_btn_connections,
                        getResourceString(R.string.home_btn_connections),
                        R.drawable.layerlist_nav_contacts, 1));
            }
        } else {

            if (isMenuItemVisible(R.string.home_btn_contacts)) {
                menuBody.addView(createMenuRow(R.string.home_btn_contacts,
                        getResourceString(R.string.home_btn_contacts),
                        R.drawable.layerlist_nav_contacts_tablet, 1));
            }

        }
        // Feature flags from featureManagerProvider gate several footer rows on top of
        // isMenuItemVisible. Family share and QR scan depend on their flags alone.
        if (featureManagerProvider.get()
                .isPrintShopEnabled()
                && isMenuItemVisible(R.string.home_btn_browse_print_shop)) {
            menuFooter.addView(createMenuRow(R.string.home_btn_browse_print_shop,
                    getResourceString(R.string.home_btn_browse_print_shop),
                    R.drawable.layerlist_nav_print_shop, 2));
        }
        if (featureManagerProvider.get().isObtaZoEnabled(
                jsonStore.getObject("sign_up_object_13_5", SignUpObject.class))) {
            menuFooter.addView(createMenuRow(R.string.home_btn_family_share,
                    getResourceString(R.string.home_btn_family_share),
                    R.drawable.layerlist_nav_family_share,
                    2));
        }
        if (hasCampaign && placement.equals(BELOW_PRINTS.getAttribute())) {
            logger.debug(TAG, "There is a campaign, and it's below prints");
            String buttonText = abTestManager.getAbValue(HAMBURGER_MENU, BUTTON_TEXT,
                    getResourceString(R.string.home_btn_manage_storage));
            menuFooter.addView(createMenuRow(R.string.home_btn_manage_storage,
                    buttonText, 0, 2));
        }

        if (featureManagerProvider.get().isPasswordManagerEnabled()
                && !userState.isTablet()
                && isMenuItemVisible(R.string.home_btn_password_manager)) {
            menuFooter.addView(createMenuRow(R.string.home_btn_password_manager,
                    getResourceString(R.string.home_btn_password_manager),
                    R.drawable.layerlist_nav_password_manager, 2));
        }

        if (isMenuItemVisible(R.string.home_btn_browse_all_files)) {
            menuFooter.addView(createMenuRow(R.string.home_btn_browse_all_files,
                    getResourceString(R.string.home_btn_browse_all_files),
                    R.drawable.layerlist_nav_all_files, 2));
        }

        // The private folder row uses level 3, so it inflates the sub-item layout and sits among
        // the footer rows rather than at the end whenever an insertion point is found.
        if (isMenuItemVisible(R.string.home_btn_private_folder)) {
            View privateFolderRow = createMenuRow(R.string.home_btn_private_folder,
                    getResourceString(R.string.home_btn_private_folder),
                    R.drawable.layerlist_nav_private_folder, 3);
            // Position of the first 'All Files' row, or -1 when it is absent or hidden.
            final String browseAllFilesTitle =
                    resources.getString(R.string.home_btn_browse_all_files);
            int browseAllFilesIndex = -1;
            for (int i = 0; i < menuFooter.getChildCount(); i++) {
                final NavigationDrawerTextView row =
                        (NavigationDrawerTextView) menuFooter.getChildAt(i)
                                .findViewById(R.id.row_title);
                final CharSequence textTitle = row.getText();
                if (textTitle == browseAllFilesTitle) {
                    if (isMenuItemVisible(R.string.home_btn_browse_all_files)) {
                        browseAllFilesIndex = i;
                    }
                    break;
                }
            }
            // Last row whose drawer index equals that position.
            int indexInsertAfter = -1;
            for (int i = (menuFooter.getChildCount() - 1); i >= 0; i--) {
                final NavigationDrawerTextView row =
                        (NavigationDrawerTextView) menuFooter.getChildAt(i)
                                .findViewById(R.id.row_title);
                final int drawerIndex = row.getDrawerIndex();
                if (drawerIndex == browseAllFilesIndex) {
                    indexInsertAfter = i;
                    break;
                }
            }
            // Inserts the row there when found, otherwise appends it.
            if (indexInsertAfter >= 0) {
                menuFooter.addView(privateFolderRow, indexInsertAfter);
            } else {
                menuFooter.addView(privateFolderRow);
            }
        }

        // Upload and tools pass icon 0, so they show text only.
        if (isMenuItemVisible(R.string.home_btn_upload)) {
            menuFooter.addView(createMenuRow(R.string.home_btn_upload,
                    getResourceString(R.string.home_btn_upload), 0, 2));
        }

        if (featureManagerProvider.get().isTrashEnabled()
                && isMenuItemVisible(R.string.home_btn_trashcan)) {
            menuFooter.addView(createMenuRow(R.string.home_btn_trashcan,
                    getResourceString(R.string.home_btn_trashcan),
                    R.drawable.layerlist_nav_trash_can, 2));
        }

        if (isMenuItemVisible(R.string.home_btn_support)) {
            menuFooter.addView(createMenuRow(R.string.home_btn_support,
                    getResourceString(R.string.home_btn_support),
                    R.drawable.layerlist_nav_support, 2));
        }

        if (isMenuItemVisible(R.string.home_btn_tools)) {
            menuFooter.addView(createMenuRow(R.string.home_btn_tools,
                    getResourceString(R.string.home_btn_tools), 0, 2));
        }

        if (featureManagerProvider.get().isFeatureEnabled("scanQRCodeEnabled")) {
            menuFooter.addView(createMenuRow(R.string.home_btn_scan_qr_code,
                    getResourceString(R.string.home_btn_scan_qr_code),
                    R.drawable.layerlist_nav_scan_qr_code, 2));
        }

        if (isMenuItemVisible(R.string.home_btn_logout)) {
            menuFooter.addView(createMenuRow(R.string.home_btn_logout,
                    getResourceString(R.string.home_btn_logout),
                    R.drawable.layerlist_nav_logout, 2));
        }
    }

    /**
     * Decides whether a row may appear, by drawer index. Stand-alone builds ask the filter's
     * shouldShowButton. Full builds hide everything while config is awaited, then ask
     * isButtonVisible. Picker mode further limits rows to sharedStringIds. For example, in picker
     * mode the home row is hidden because home is not in that set. A new filter is built on every
     * call from the logOut feature flag and the contacts resource boolean.
     */
    public boolean isMenuItemVisible(int drawerIndex) {
        boolean visibiltyRule = true;
        final HomeButtonFilter homeButtonFilter = menuItemFilterFactory
                .createFragment(
                        featureManagerProvider.get().isFeatureEnabled("logOut"),
                        resources.getBoolean(
                                R.bool.contacts));
        // True when offline, or when the index is not a special id. For example, while connected,
        // the private folder row gets false here.
        boolean userStatusCheck = !userState.isNetworkConnected() || !specialItemIds
                .contains(drawerIndex);
        if (isStandAloneVersion()) {
            visibiltyRule = homeButtonFilter.shouldShowButton(
                    drawerIndex);
        } else {
            if (mNeedsWaitConfig) {
                visibiltyRule = false;
            } else {
                visibiltyRule = homeButtonFilter.isButtonVisible(
                        drawerIndex);
            }
        }
        if (visibiltyRule) {
            if (isPickerForGetContent && !sharedStringIds.contains(drawerIndex)) {
                visibiltyRule = false;
            }
        }
        return visibiltyRule && userStatusCheck;
    }

    /**
     * Delegates to UserType with the NAB helper and is evaluated afresh on each call, unlike the
     * cached isStandAloneVersion.
     */
    boolean isContactOnlyUserButMediaUpgradeAllowed() {
        return UserType.isContactOnlyUserButMediaUpgradeAllowed(nabUtil);
    }

    /**
     * Returns the cached flag. When onCreate did not set it from navigationHelper, it is filled on
     * first use from isContactOnlyUserButMediaUpgradeAllowed and then never changes for this
     * instance.
     */
    public boolean isStandAloneVersion() {
        if (mediaUpgradeAllowed == null) {
            mediaUpgradeAllowed = isContactOnlyUserButMediaUpgradeAllowed();
        }
        return mediaUpgradeAllowed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, the fragment never waits for config. Campaign and picker mode stay
        // false, and the stand-alone flag is computed lazily.
        if (arguments != null) {
            mediaUpgradeAllowed = navigationHelper.isStandAlone();
            hasCampaign = isContactOnlyUserButMediaUpgradeAllowed();
            // Waits only when the caller asked for it and the config loader also requires it. The
            // non-short-circuit & evaluates both sides, so needsToWaitForAuth always runs.
            mNeedsWaitConfig = arguments.getBoolean("wait_for_config", false)
                    & configLoader.needsToWaitForAuth();
            // Picker mode comes from the host activity's launching intent, and
            // createArgumentsBundle later copies extras from that same intent.
            isPickerForGetContent = getActivity().getIntent()
                    .getBooleanExtra("is_picker_for_get_content", false);
        } else {
            mNeedsWaitConfig = false;
        }
        logger.debug(TAG, "onCreate.called, mNeedsWaitConfig: %b", mNeedsWaitConfig);
        // Receiver that hears contacts sync success or failure during logout; onLogoutClicked
        // registers it and unregisterContactSyncReceiver removes it.
        contactSyncReceiver = new ReceiverCallback(this);
        // These rows are hidden while connected; see isMenuItemVisible.
        specialItemIds.add(Integer.valueOf(R.string.home_btn_browse_print_shop));
        specialItemIds.add(Integer.valueOf(R.string.home_btn_password_manager));
        specialItemIds.add(Integer.valueOf(R.string.home_btn_private_folder));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflates without a parent, so the root's layout attributes are not resolved against the
        // container. The fragment manager still attaches the returned view.
        return inflater.inflate(R.layout.sliding_menu_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Promo setup runs only for contact-only users allowed to upgrade, and only when
        // onViewCreated found the promo container.
        if (promoCardContainer != null && isContactOnlyUserButMediaUpgradeAllowed()) {
            promoCardContainer.configureLayout(false, Screens.PROMO_CARD_HAMBURGER.getValue(),
                    false);
            promoCardContainer.loadPromoCard();
            // The quota image becomes clickable, and the last branch of onClick handles it.
            quotaImage.setOnClickListener(this);
            promoCardContainer.setPromoCard(new FragmentCallbackStub(this));
        }

        // initLoader reuses an existing loader with this id instead of recreating it, so a
        // retained load is not repeated.
        getLoaderManager().initLoader(loaderId, null, this);
    }

    @Override
    public void onClick(View v) {
        // Menu rows contain a row_title NavigationDrawerTextView. A view without one, such as the
        // quota image, falls through to the final branch.
        View rowView = v.findViewById(R.id.row_title);
        if (rowView instanceof NavigationDrawerTextView) {
            NavigationDrawerTextView row = rowView instanceof NavigationDrawerTextView
                    ? (NavigationDrawerTextView) rowView : null;
            final ComponentActivity activity = getActivity();
            // Clicking the row for the current screen only closes the drawer.
            if (isHomeItem(row.getDrawerIndex())) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).closeDrawerMenu();
                }
                return;
            }
            if (row.getDrawerIndex() == R.string.home_btn_home) {
                screenTracker.trackItemClick("Home");
                Intent intent;
                if (isStandAloneVersion()) {
                    intent = new Intent(activity, StandAloneMainMenuActivity.class);
                } else {
                    intent = new Intent(activity, MainMenuActivity.class);
                }
                startActivity(intent);

                // Only the home branch passes true to handleBackPressed; all other destinations
                // pass false.
                navigationHelper.handleBackPressed(activity, true);
                analyticsEvents.recordEvent("HOMESCREEN_LAUNCH");
            } else if (row.getDrawerIndex() == R.string.home_btn_gallery) {
                screenTracker.trackItemClick("Photos & Videos");
                Intent intent;
                // An empty gallery before the first backup opens the backup screen. Otherwise,
                // stand-alone builds open the backup screen only during a campaign and just close
                // the drawer when there is none; full builds open the gallery grid, carrying
                // picker extras over.
                if (!userState.isBackupDone() && mediaCounts.getPaddingTop() == 0
                        && mediaCounts.getPaddingEnd() == 0) {
                    intent = createBackupIntent(activity, "GALLERY");
                } else {
                    if (isStandAloneVersion()) {
                        if (hasCampaign) {
                            intent = createBackupIntent(activity, "GALLERY");
                        } else {
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).closeDrawerMenu();
                            }
                            return;
                        }
                    } else {
                        Bundle args = createArgumentsBundle(activity);
                        args.putString("adapter_type", "GALLERY");
                        args.putBoolean("is_stand_alone_version", isStandAloneVersion
                                ());
                        intent = new Intent(activity, GridListViewPager.class);
                        intent.putExtras(args);
                    }
                }
                // In picker mode, FLAG_ACTIVITY_FORWARD_RESULT makes the new activity's result go
                // back to whoever started the host activity, so the picked item reaches the
                // requesting app.
                if (isPickerForGetContent) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                }
                startActivity(intent);
                navigationHelper.handleBackPressed(activity, false);
            } else if (row.getDrawerIndex() == R.string.home_btn_music) {
                screenTracker.trackItemClick("Music");
                Intent intent;
                // Same decision as for the gallery, keyed on the song count alone.
                if (!userState.isBackupDone() && mediaCounts.getPaddingBottom() == 0) {
                    intent = createBackupIntent(activity, "SONG");
                } else {
                    if (isStandAloneVersion()) {
                        if (hasCampaign) {
                            intent = createBackupIntent(activity, "SONG");
                        } else {
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).closeDrawerMenu();
                            }
                            return;
                        }
                    } else {
                        intent = new Intent(activity, MusicViewPager.class);
                        intent.putExtras(createArgumentsBundle(activity));
                    }
                }
                if (isPickerForGetContent) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                }
                startActivity(intent);
                navigationHelper.handleBackPressed(activity, false);
            } else if (row.getDrawerIndex() == R.string.home_btn_documents) {
                screenTracker.trackItemClick("Documents");
                Intent intent;
                // Same decision keyed on the document count. Full builds open the grid sorted by
                // versionCreated, descending, with the documents options menu.
                if (!userState.isBackupDone() && mediaCounts.getPaddingStart() == 0) {
                    intent = createBackupIntent(activity, "DOCUMENT");
                } else {
                    if (isStandAloneVersion()) {
                        if (hasCampaign) {
                            intent = createBackupIntent(activity, "DOCUMENT");
                        } else {
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).closeDrawerMenu();
                            }
                            return;
                        }
                    } else {
                        Bundle args = createArgumentsBundle(activity);
                        args.putString("adapter_type", "DOCUMENT");
                        args.putString("field", "versionCreated");
                        args.putString("direction", "desc");
                        args.putBoolean("is_stand_alone_version",
                                isStandAloneVersion());
                        args.putString("name",
                                getResourceString(R.string.screen_title_documents));
                        args.putInt("options_menu_res_id",
                                R.menu.documents_options_menu);
                        intent = new Intent(activity, GridListViewPager.class);
                        intent.putExtras(args);
                    }
                }
                if (isPickerForGetContent) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                }
                startActivity(intent);
                navigationHelper.handleBackPressed(activity, false);
            } else if (row.getDrawerIndex() == R.string.home_btn_browse_all_files) {
                screenTracker.trackItemClick("All Files");
                // Stand-alone builds only track this click and close the drawer.
                if (!isStandAloneVersion()) {
                    Bundle args = new Bundle();
                    args.putString("adapter_type", "REPOSITORY");
                    args.putString("name",
                            getResourceString(R.string.screen_title_all_files));
                    args.putBoolean("is_stand_alone_version", isStandAloneVersion());
                    args.putInt("options_menu_res_id", R.menu.repos_options_menu);
                    Intent intent = new Intent(activity, ListActivity.class);
                    intent.putExtras(args);
                    startActivity(intent);
                    navigationHelper.handleBackPressed(activity, false);
                }
            } else if (row.getDrawerIndex() == R.string.home_btn_browse_print_shop) {
                screenTracker.trackItemClick("Prints & Gifts");
                final PrintShopLauncher printShop = printShopDelegate;
                final PrintShopParams.Builder paramBuilder = new PrintShopParams.Builder();
                paramBuilder.setActivity(getActivity());
                paramBuilder.setTitle("Hamburger PrintShop");
                // The drawer is dismissed with a back press only when the launcher reports
                // success.
                if (printShop.launchPrintShop(paramBuilder.build())) {
                    activity.onBackPressed();
                }
            } else if (row.getDrawerIndex() == R.string.home_btn_connections) {
                screenTracker.trackItemClick("Connections");
                openConnections(activity);
            } else if (row.getDrawerIndex() == R.string.home_btn_contacts) {
                screenTracker.trackItemClick("Contacts");
                openConnections(activity);
            } else if (row.getDrawerIndex() == R.string.home_btn_family_share) {
                screenTracker.trackItemClick("Shared Folder");
                // Reads the stored sign-up object again and passes its lcid, plus whether the host
                // is the main menu, to the dialog navigator.
                SignUpObject signUpObject =
                        jsonStore.getObject("sign_up_object_13_5", SignUpObject.class);
                dialogNavigator
                        .showMessage(activity, signUpObject.lcid,
                                navigationHelper.isMainMenuActivity(activity));
            } else if (row.getDrawerIndex() == R.string.home_btn_support) {
                startActivity(new Intent(activity, SupportActivity.class));
                navigationHelper.handleBackPressed(activity, false);
            } else if (row.getDrawerIndex() == R.string.home_btn_tools) {
                screenTracker.trackItemClick("Tools");
                Intent intent = new Intent(activity, ToolsActivity.class);
                Bundle args = new Bundle();
                args.putBoolean("is_stand_alone_version", isStandAloneVersion());
                intent.putExtras(args);
                startActivity(intent);
                navigationHelper.handleBackPressed(activity, false);
            } else if (row.getDrawerIndex() == R.string.home_btn_scan_qr_code) {
                screenTracker.trackItemClick("QR Code - Navigation to Scan Screen");
                navigationHelper.handleBackPressed(activity, false);
                final AppFeature scanQrLauncher = this.scanQrLauncher;
                scanQrLauncher.launch(getActivity(), -1);
            } else if (row.getDrawerIndex() == R.string.home_btn_logout) {
                // The confirmation uses different wording when uploads are pending. Its positive
                // button goes to a CastDialogClickListener bound to this fragment and activity;
                // nothing is logged out at this point.
                screenTracker.trackItemClick("Log Out");
                int messageResource;
                int titleResource;
                int positiveButtonResource;
                int negativeButtonResource;

                // Display a different message if there are pending uploads.
                if (backupController.hasPendingUploads()) {
                    messageResource = R.string.logout_backup_Prompt;
                    negativeButtonResource = R.string.home_btn_not_logout;
                    titleResource = R.string.logout_prompt_title;
                    positiveButtonResource = R.string.home_btn_logout;
                } else {
                    messageResource = R.string.logout_Prompt;
                    positiveButtonResource = R.string.yes;
                    negativeButtonResource = R.string.no;
                    titleResource = R.string.home_btn_logout;
                }
                DialogDetails details =
                        createWarningDialog(
                                activity,
                                getResourceString(titleResource),
                                resourceHelper.getFormattedString(messageResource),
                                getResourceString(positiveButtonResource),
                                new CastDialogClickListener(this, activity),
                                getResourceString(negativeButtonResource));
                Dialog warningDialog = dialogFactory.newDialogFromDetails(details);
                // Ties the dialog to the activity the click came from.
                warningDialog.setOwnerActivity(activity);
                warningDialog.show();
            } else if (row.getDrawerIndex() == R.string.home_btn_password_manager) {
                screenTracker.trackItemClick("Passwords");
                HashMap<String, String> values = new HashMap<>();
                values.put("Screen", getString(R.string.screen_passwords));
                eventTracker.trackEvent(R.string.event_hamburger_menu_interactions_passwords,
                        values);
                passwordManagerLauncher
                        .handleExit(activity, true, isStandAloneVersion(), hasCampaign);
            } else if (row.getDrawerIndex() == R.string.home_btn_trashcan) {
                screenTracker.trackItemClick("Trash");
                // Only full builds whose user is not contact-only-with-upgrade open trash;
                // otherwise the click just closes the drawer.
                if (!isStandAloneVersion() && !isContactOnlyUserButMediaUpgradeAllowed()) {
                    Intent intent =
                            intentFactory.createIntent(activity);
                    startActivity(intent);
                    navigationHelper.handleBackPressed(activity, false);
                }
            } else if (row.getDrawerIndex() == R.string.home_btn_manage_storage) {
                // Reports the A/B placement and background color, using the button text as the
                // event name. The defaults here ("default" and "Manage Storage") differ from those
                // used when rendering, so an event still carries values when the test supplies
                // none.
                HashMap<String, String> values = new HashMap<>();
                String abValue1 = abTestManager
                        .getAbValue(HAMBURGER_MENU, PLACEMENT,
                                VALUE_IS_NONE.getAttribute());
                values.put(PLACEMENT.getAttribute(), abValue1);
                String abValue2 = abTestManager
                        .getAbValue(HAMBURGER_MENU, BACKGROUND_COLOR, "default");
                values.put(BACKGROUND_COLOR.getAttribute(), abValue2);
                String buttonText = abTestManager
                        .getAbValue(HAMBURGER_MENU, BUTTON_TEXT, "Manage Storage");
                screenTracker.trackItemClickWithParams(buttonText, values);
                navigationHelper.handleBackPressed(activity, false);
                final AppFeature manageStorageLauncher = this.manageStorageLauncher;
                manageStorageLauncher.launch(getActivity(), -1);
            } else if (row.getDrawerIndex() == R.string.home_btn_private_folder) {
                // This branch only hands the activity and a Source property to
                // privateFolderLauncher.reportEvent.
                HashMap<String, String> props = new HashMap<>();
                props.put("Source", "Hamburger Menu");
                final PrivateFolderActions privateFolderLauncher = this.privateFolderLauncher;
                privateFolderLauncher.reportEvent(activity, props);
            }
            // Every row branch that does not return early ends here, including logout, so the
            // drawer closes while the logout dialog stays up.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).closeDrawerMenu();
            }
        } else if (v == quotaImage) {
            activityLauncher.launchQuotaManagementActivity(getActivity(), false);
        }
    }

    /**
     * Compares with mSelectedItemId. onClick uses it to short-circuit, and scrollToSelectedItem
     * uses it to pick the scroll target.
     */
    public boolean isHomeItem(int tag) {
        return tag == mSelectedItemId;
    }

    /**
     * In picker mode, copies the host intent's extras minus the two drawer flags, so destination
     * screens also run as pickers. Otherwise, and when there are no extras, the bundle starts
     * empty.
     */
    protected Bundle createArgumentsBundle(Activity activify) {
        Bundle args = new Bundle();
        if (isPickerForGetContent) {
            Bundle intentExtras = activify.getIntent().getExtras();
            if (intentExtras != null) {
                args.putAll(intentExtras);
            }
            args.remove("show_drawer_menu");
            args.remove("disable_drawer_menu");
        }
        return args;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listens for auth-stage changes only between onStart and onStop, so setDrawerListener
        // must have been called before onStart for this registration to happen.
        if (appModeNotifier != null) {
            appModeNotifier.addListener(this);
        }
    }

    @Override
    public void onStop() {
        if (appModeNotifier != null) {
            appModeNotifier.removeListener(this);
        }
        super.onStop();
    }

    public void setDrawerListener(AppModeChangeNotifier appModeNotifier) {
        this.appModeNotifier = appModeNotifier;
    }

    /**
     * Joins the type of each selected data class with commas. For example, selected types A and C
     * give "A,C", and no selection gives "". onLogoutClicked searches the result for
     * "contacts.sync", and logout stores it.
     */
    public String getSelectedDataClasses() {
        StringBuilder selectedDataClasses = new StringBuilder();
        DataClass[] dataClasses = dataClassUtils.getDataClasses();
        for (DataClass dataClass : dataClasses) {
            if (dataClass.selected) {
                if (selectedDataClasses.length() > 0) {
                    selectedDataClasses.append(",");
                }
                selectedDataClasses.append(dataClass.type);
            }
        }
        return selectedDataClasses.toString();
    }

    @Override
    public @NonNull Loader<Insets2> onCreateLoader(int id, Bundle args) {
        // Loader creation is delegated to the factory, and its result's five fields become
        // mediaCounts.
        return navigationDrawerUtilFactory.createDrawerUtil(getContext());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Insets2> loader, Insets2 result) {
        // Every delivered result replaces the counts and rebuilds the whole menu, so count labels
        // and backup-branch decisions use the newest values.
        mediaCounts = result;
        refreshMenu();
    }

    @Override
    public void onLoaderReset(Loader<Insets2> loader) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Waits one second so rows are laid out and their top positions are valid before
        // scrolling.
        scrollView.postDelayed(() -> scrollToSelectedItem(this), 1000);
    }

    /**
     * Scrolls the drawer to the selected row. Body rows are searched first, using the body's top
     * plus the row's top; footer rows are then searched the same way. When neither contains the
     * selected row, it scrolls to the top. Each child must hold a row_title
     * NavigationDrawerTextView.
     */
    public static void scrollToSelectedItem(HamburgerMenuFragment fragment) {
        int topOfScrollArea = 0;
        ScrollView sView = fragment.scrollView;
        for (int i = 0; i < fragment.menuBody.getChildCount(); i++) {
            NavigationDrawerTextView textView =
                    (NavigationDrawerTextView) fragment.menuBody.getChildAt(i)
                            .findViewById(R.id.row_title);
            if (fragment.isHomeItem(textView.getDrawerIndex())) {
                sView.scrollTo(0, fragment.menuBody.getTop()
                        + fragment.menuBody.getChildAt(i).getTop());
                return;
            }
        }
        for (int i = 0; i < fragment.menuFooter.getChildCount(); i++) {
            NavigationDrawerTextView textView =
                    (NavigationDrawerTextView) fragment.menuFooter.getChildAt(i)
                            .findViewById(R.id.row_title);
            if (fragment.isHomeItem(textView.getDrawerIndex())) {
                topOfScrollArea = fragment.menuFooter.getTop()
                        + fragment.menuFooter.getChildAt(i).getTop();
                break;
            }
        }
        sView.scrollTo(0, topOfScrollArea);
    }

    public void scrollToTop() {
        // Resets the scroll only when the host is the main menu activity.
        if (navigationHelper.isMainMenuActivity(getActivity())) {
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * Builds the backup-screen intent for one category, carrying picker extras, the adapter type
     * and the stand-alone flag.
     */
    private Intent createBackupIntent(Activity activity, String providerType) {
        Bundle args;
        args = createArgumentsBundle(activity);
        args.putString("adapter_type", providerType);
        args.putBoolean("is_stand_alone_version", isStandAloneVersion());
        Intent intent = new Intent(activity, BackupActionActivity.class);
        intent.putExtras(args);
        return intent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The containers must be looked up before populateMenu runs below, since it adds straight
        // into them.
        super.onViewCreated(view, savedInstanceState);
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        mainMenuList = (LinearLayout) view.findViewById(R.id.main_menu_list);
        menuHeader = (LinearLayout) view.findViewById(R.id.menu_header);
        menuBody = (LinearLayout) view.findViewById(R.id.menu_body);
        menuFooter = (LinearLayout) view.findViewById(R.id.menu_footer);
        accountHeaderWrapper = (LinearLayout) view.findViewById(R.id.account_header_wrapper);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The promo header is inflated detached; populateMenu attaches it to the header only for
        // eligible users.
        LinearLayout helpLayout =
                (LinearLayout) inflater
                        .inflate(R.layout.nav_header_with_promocard, null);
        if (helpLayout != null) {
            promoCardContainer = (PromoCardContainer) helpLayout.findViewById(R.id.promo_container);
            quotaImage = (ImageView) helpLayout.findViewById(R.id.default_image);
            promoView = promoCardContainer.getPromoView().getAdView();
        }
        promoCardLayout = helpLayout;

        contentObserver.setListener(this);
        // With notifyForDescendants false, only changes reported for this exact file URI reach the
        // observer. onDestroyView unregisters it.
        getActivity().getContentResolver()
                .registerContentObserver(contentProvider.getFileUri(),
                        false, contentObserver);

        // First build of the rows. Later builds go through refreshMenu.
        populateMenu();

        // The contacts backup listener is created only when the contacts resource flag is set.
        if (resources
                .getBoolean(R.bool.contacts)) {

            contactSyncListener = new ContactSyncListener(getLoaderManager(), this);
        }

        // The A/B screen is reported only for campaign users, matching the campaign-only rows and
        // styling.
        if (hasCampaign) {
            abTestManager.trackScreen(HAMBURGER_MENU);
        }
    }

    /**
     * Clears all three containers and repopulates. It does nothing before onViewCreated has found
     * them. Clearing is required because populateMenu appends, and only guards the two header
     * views against duplicates.
     */
    public void refreshMenu() {
        if (menuHeader != null && menuBody != null && menuFooter != null) {
            menuHeader.removeAllViews();
            menuBody.removeAllViews();
            menuFooter.removeAllViews();

            populateMenu();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onViewCreated and detaches the observer's listener from
        // this fragment.
        getActivity().getContentResolver().unregisterContentObserver(contentObserver);
        contentObserver.clearListener();

        if (contactSyncListener != null) {
            contactSyncListener.release();
        }
    }

    /**
     * Shared by the connections and contacts rows; it passes only the stand-alone flag.
     */
    void openConnections(final Activity activity) {
        Intent intent = new Intent(activity, ConnectionsViewPager.class);
        Bundle args = new Bundle();
        args.putBoolean("is_stand_alone_version", isStandAloneVersion());
        intent.putExtras(args);
        startActivity(intent);
        navigationHelper.handleBackPressed(activity, false);
    }

    /**
     * Shown when the sync broadcast reports failure. It stops listening for sync results first,
     * then asks whether to log out anyway, with DialogClickListener carrying the data classes.
     */
    void showLogoutWarning(final Activity activity,
            final String dataClassesToBackUp) {
        unregisterContactSyncReceiver();
        DialogDetails details = createWarningDialog(
                activity,
                getResourceString(R.string.home_btn_logout),
                getResourceString(R.string.logout_Prompt_warning),
                getResourceString(R.string.yes),
                new DialogClickListener(this, activity, dataClassesToBackUp),
                getResourceString(R.string.no));
        Dialog warningDialog = dialogFactory.newDialogFromDetails(details);
        warningDialog.setOwnerActivity(getActivity());
        warningDialog.show();
    }

    /**
     * Receives the broadcast action through contactSyncReceiver. It dismisses the progress dialog
     * if showing, logs out on success and warns on failure; any other action only dismisses.
     */
    public void onContactSyncResult(String action) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (action.equals("com.sync.contacts.success")) {
            logout(getActivity(), getSelectedDataClasses());
        } else if (action.equals("com.sync.contacts.failure")) {
            showLogoutWarning(getActivity(), getSelectedDataClasses());
        }
    }

    /**
     * Ends the session. It stops listening for sync results, stores which classes to back up, then
     * edits ch_prefs. Writing null for a string removes that key under SharedPreferences rules,
     * and apply updates memory at once and disk asynchronously. Finally it removes the cloud
     * account and executes a logout task with both send flags true.
     */
    public void logout(Activity activity, final String dataClassesToBackUp) {
        unregisterContactSyncReceiver();
        tokenStore.storeBackUpPreferences(dataClassesToBackUp);
        SharedPreferences preferences = activity.getSharedPreferences("ch_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("sl_token", null);
        editor.putString("refresh_token", null);
        editor.putBoolean("logout", true);
        editor.putString("selected_dataclasses", dataClassesToBackUp);
        editor.apply();
        accountHelper.removeCloudAccount();
        boolean sendLogoutToServer = true;
        boolean sendLogoutForge = true;
        logoutTaskFactory.createLogoutTask(new LogoutCallbackImpl(activity, logger),
                sendLogoutToServer, null, sendLogoutForge).execute();
    }

    /**
     * Unregisters from LocalBroadcastManager and clears the receiver's listener. Both logout and
     * the failure warning call it, so later sync broadcasts are not acted on again.
     */
    void unregisterContactSyncReceiver() {
        logger.debug(TAG, " Contact Sync Receiver - Unregistered");
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(contactSyncReceiver);
        contactSyncReceiver.clearListener();

    }

    /**
     * Static handler for the logout confirmation. It cancels the dialog first, and does nothing
     * more unless media backup is paused or the logOut feature flag is on.
     */
    public static void onLogoutClicked(HamburgerMenuFragment fragment, Activity activity,
            DialogInterface dialog, int which) {
        dialog.cancel();
        if (fragment.userState.isMediaBackupPaused()
                || fragment.featureManagerProvider.get().isFeatureEnabled("logOut")) {
            String dataClassesToBackUp = fragment.getSelectedDataClasses();
            // Without contacts backup, log out directly unless contacts are still pending sync
            if (!fragment.isContactsBackupEnabled()) {
                if (!dataClassesToBackUp.contains("contacts.sync")) {
                    fragment.logout(activity, dataClassesToBackUp);
                    return;
                }
                SyncStatus syncStatus =
                        SyncWaiter.fetchLastSyncStatus(fragment.syncController, null);
                // A null status counts as zero pending, so logout proceeds immediately.
                if ((syncStatus != null ? syncStatus.getPendingCount() : 0) <= 0) {
                    fragment.logout(activity, dataClassesToBackUp);
                    return;
                }
            }
            // Reached when contacts backup is enabled, or when contacts.sync is selected with
            // items still pending. The progress dialog cannot be cancelled and is shown only on
            // the receiver path below; onContactSyncResult dismisses it.
            fragment.progressDialog = fragment.dialogFactory
                    .createProgressDialogWithoutCancel(activity, true,
                            fragment.resourceHelper.getFormattedString(
                                    R.string.contacts_sync_progress), null);
            // With contacts backup enabled, the flow waits for a success or failure broadcast.
            // Otherwise it registers a BackupCallback and starts a contacts backup itself.
            if (fragment.isContactsBackupEnabled()) {
                fragment.logger.debug(TAG, " Contact Sync Receiver - registered");
                fragment.progressDialog.show();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.sync.contacts.success");
                filter.addAction("com.sync.contacts.failure");
                LocalBroadcastManager.getInstance(fragment.getActivity())
                        .registerReceiver(fragment.contactSyncReceiver, filter);
            } else {
                fragment.contactsBackUpService.addListener(
                        new BackupCallback(fragment, activity, dataClassesToBackUp));
                fragment.contactsBackUpService.startBackup();
            }
        }
    }

    private boolean isContactsBackupEnabled() {
        // Enabled only when the stored status is exactly 1; a missing key reads as 0.
        return 1 == settings.getSharedPreferences().getInt("contacts_backup_status", 0);
    }

    String getResourceString(int resourceId) {
        return resources.getString(resourceId);
    }

    View inflateRow(ViewGroup parent, int resId) {
        // Passing the parent gives the row correct layout params, while attachToRoot false leaves
        // insertion to the caller.
        return LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
    }
}
