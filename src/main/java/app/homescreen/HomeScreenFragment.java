/*
 * Shows the home screen: one contacts snapshot card, a last-backup line, a standalone account
 * status message, a merge alert and optional promo cards. The lifecycle drives everything.
 * onCreate sizes the arrays and may start an initial backup. onCreateView inflates and wires the
 * views before any refresh. onResume re-registers the preference listener and redraws. The
 * contacts card is filled through fetchContactsSummary; its callback stores sync counts and times
 * in prefsStore and moves lastBackupDate forward, which updateLastBackupText then formats. Account
 * status comes back through handleNabCallSuccess after onResume requests an account summary at
 * most once per half hour.
 */
package app.homescreen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandler;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.callback.NabCallback;
import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.SignatureVerifier;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.bridato.syncdrive.android.ui.adapters.DescriptionListAdapter;
import com.bridato.syncdrive.android.ui.gui.activities.BackupActionActivity;
import com.bridato.syncdrive.android.ui.gui.activities.ConnectionsViewPager;
import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment;
import com.bridato.syncdrive.android.ui.gui.widget.SnapshotView;
import com.bridato.syncdrive.android.ui.gui.widget.promocard.PromoCardContainer;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayerFactory;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto;
import com.minonia.promo.card.api.Screens;
import com.minonia.syncdrive.btcloud.R;

import app.config.PreferenceStore;
import app.contacts.sync.SyncController;
import app.contacts.sync.SyncResultCallback;
import app.contacts.sync.SyncStatus;
import app.permission.PermissionGroups;
import app.permission.PermissionManager;
import promocard.PromoCardListener;
import app.di.placeholder.Placeholder;
import app.lazy.SettingsHolder;
import sync.config.EvdaRelTaskFactory;
import app.sync4.SyncConfigurationPreferences;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import javax.inject.Provider;

public class HomeScreenFragment extends SyncBaseFragment
        implements SnapshotView.ClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The single drawable id passed to the contacts card through setVisibilityIds in onCreateView.
     */
    private static final int[] VISIBILITY_IDS = new int[] {R.drawable.asset_action_proceed};
    private static final String TAG = HomeScreenFragment.class.getSimpleName();
    /**
     * Marks that no backup time is known yet: lastBackupDate starts here, and updateLastBackupText
     * shows the pending-first-backup text while the two are still equal.
     */
    private static final Date EPOCH_DATE = new Date(0);

    LinearLayout enabledGroup;
    LinearLayout disabledGroup;

    PermissionManager permissionChecker;

    PreferenceManager2 preferencesProvider;

    PreferenceStore prefsStore;

    SyncConfigurationPreferences featureFlags;

    ErrorDisplayerFactory errorDisplayerFactory;

    SyncController contactsSyncer;

    BackupController syncScheduler;

    private TextView backupStatusText;
    private LinearLayout standaloneContainer;
    private TextView standaloneStatusText;
    private CardView mergeAlertLayout;
    private TextView mergeAlertText;
    /**
     * Sized to one in onCreate; refreshAll and onDestroy both skip null slots.
     */
    DescriptionListAdapter[] adapters;
    /**
     * Holds exactly one card, created with length one in onCreate and filled in onCreateView.
     * Every access uses index 0, so both of those methods must run before any refresh or click
     * handling.
     */
    SnapshotView[] snapshotViews;
    /**
     * Latest known backup time. It only moves forward: the contacts callback and
     * updateLastBackupText replace it only with a later date.
     */
    private Date lastBackupDate = EPOCH_DATE;
    /**
     * Loaded lazily from initial_sync_key in keyValueStore; it stays null while that stored value
     * is 0.
     */
    private Date initialSyncDate;
    /**
     * NAB preferences, assigned in onCreateView; handleNabCallSuccess writes the reactivation days
     * and date into it.
     */
    private SharedPreferences preferences;
    /**
     * Read with default true in onCreateView; together with isDvGovtAccountActive it decides
     * whether onCreateView and onResume show the merge alert.
     */
    private boolean govtAccountHuxStatus;
    PromoCardContainer upperPromoCard;
    PromoCardContainer lowerPromoCard;

    Placeholder router;

    Provider<SignatureVerifier> certProvider;

    SettingsHolder navigator;

    PreferenceStore keyValueStore;

    AppInfo packageInfo;

    DateAndUrlConverter dateFormatter;

    NabSyncServiceHandlerFactory syncServiceHandlerFactory;

    /**
     * Built in onCreateView from the factory and nabCallback; onResume uses it for the account
     * summary request, so onCreateView must have run first.
     */
    NabSyncServiceHandler syncServiceHandler;

    protected NabUiUtils uiUtils;

    NabUtil nabUtil;

    JsonStore jsonStore;

    NabCallback nabCallback;

    ActivityLauncher activityLauncher;

    EvdaRelTaskFactory configLoader;

    /**
     * Preference key recording that the config download task has been started. It is protected and
     * non-final, so a subclass may assign another key.
     */
    protected String downloadConfigKey = "download_snc_config";

    /**
     * Hands the contacts sync status to callback. contactsSyncer supplies the real status only
     * when the contacts resource flag is on and the contacts and accounts permissions are granted.
     * Otherwise callback receives null at once, on the caller's thread, so every caller must treat
     * null as an unknown status.
     */
    private void fetchContactsSummary(final SyncResultCallback callback) {
        if (this.getResources().getBoolean(R.bool.contacts)
            && permissionChecker.hasPermissions(getActivity(),
                PermissionGroups.contactsAccountsPermissions)) {
            SyncResultCallback syncStatusCallback = new SyncResultCallback() {

                @Override
                public void onSyncStatus(SyncStatus syncStatus) {
                    callback.onSyncStatus(syncStatus);
                }
            };
            contactsSyncer.retrieveLastSyncInformation(syncStatusCallback, null);
        } else {
            callback.onSyncStatus(null);
        }
    }

    /**
     * Fetches the contacts status and redraws snapshotViews[0] inside the callback. The branch
     * depends on whether any sync has succeeded (lastSuccessTime above 0) and on the contacts.sync
     * flag. Only the succeeded case reaches the second block, which sets the final icon and title.
     */
    @SuppressLint("StringFormatMatches")
    private void refreshContactsCard() {
        SyncResultCallback callback = new SyncResultCallback() {

            @Override
            public void onSyncStatus(SyncStatus syncStatus) {
                // The status can arrive after the fragment detached, so the callback stops without
                // an activity. A null status, meaning no permission or the flag is off, leaves the
                // card unchanged.
                if (getActivity() == null || syncStatus == null) {
                    return;
                }
                int totalCount = syncStatus.getTotalCount();
                long lastSuccessTime = syncStatus.getLastSuccessTime();
                // Stored for every non-null status, including one where lastSuccessTime is still
                // 0.
                prefsStore.putLong("contacts_last_sync_key", lastSuccessTime);
                prefsStore.putInt("contacts_sync_count", totalCount);
                boolean backupIndicatorIconSet = false;
                int backupIndicatorIcon = R.drawable.asset_status_progress;
                // A positive time means a sync has finished. Example: lastSuccessTime 1000 gives
                // Date(1000), which replaces lastBackupDate only while that is still EPOCH_DATE or
                // earlier.
                if (0 < lastSuccessTime) {
                    backupIndicatorIconSet = true;
                    Date contactsLastBackupDate = new Date(lastSuccessTime);
                    if (lastBackupDate.before(contactsLastBackupDate)) {
                        lastBackupDate = contactsLastBackupDate;
                    }
                } else if (featureFlags.getSettingAsBoolean("contacts.sync")) {
                    int contactBackupStatus = -1;
                    if (mApiConfigManager.isContactsBackupStatusEnabled()) {
                        contactBackupStatus = preferencesProvider.getChPreferences()
                                                                 .getInt("contacts_backup_status",
                                                                     0);
                    }
                    // 0 maps to the pending icon, 1 to progress, and 2 or 3 to error. -1 or any
                    // other value leaves 0, which is then passed as the icon id.
                    int indicatorIcon = 0;
                    switch (contactBackupStatus) {
                        case 0:
                            indicatorIcon = R.drawable.asset_status_pending;
                            break;
                        case 1:
                            indicatorIcon = R.drawable.asset_status_progress;
                            break;
                        case 2:
                        case 3:
                            indicatorIcon = R.drawable.asset_status_error;
                            break;
                    }
                    snapshotViews[0].updateWithStartBackup(getString(R.string
                                                                                  .home_screen_data_class_contacts_update_pending_first_sync),
                            indicatorIcon, true);
                } else {
                    snapshotViews[0].updateWithStartBackup(
                            getString(R.string.home_screen_start_backup_contacts),
                            R.drawable.asset_action_proceed, true);
                }

                // backupIndicatorIcon starts as the progress icon, so a status other than 1, 2 or
                // 3 keeps that icon.
                if (backupIndicatorIconSet) {
                    switch (syncStatus.getStatus()) {
                        case 1:
                            backupIndicatorIcon = R.drawable.asset_status_complete;
                            break;
                        case 2:
                        case 3:
                            backupIndicatorIcon = R.drawable.asset_status_error;
                            break;
                    }
                    String title;
                    if (featureFlags.getSettingAsBoolean("contacts.sync")) {
                        // With nothing counted and nothing pending, the card shows the no-content
                        // title, after placeholderHelper has formatted it.
                        if (totalCount == 0 && syncStatus.getPendingCount() == 0) {
                            title = getString(R.string.home_screen_no_content_contacts);
                            title = placeholderHelper.formatLabel(title);
                            snapshotViews[0].updateWithNoBackup(getResources()
                                                                        .getString(R.string
                                    .home_screen_data_class_contacts_update_pending_first_sync),
                                    title, R.drawable.asset_status_pending);
                        } else {
                            title = getResources().getString(R.string
                                    .home_screen_data_class_contacts_update_pending_first_sync);
                            snapshotViews[0].updateWithStartBackup(title, backupIndicatorIcon, true);
                        }
                    } else {
                        // Sync switched off: the indicator is forced to the disabled icon. A zero
                        // count falls back to the start-backup title with the proceed icon.
                        backupIndicatorIcon = R.drawable.asset_status_disabled;
                        if (totalCount > 0) {
                            title = getResources().getString(R.string
                                    .home_screen_data_class_contacts_update_pending_first_sync);
                            snapshotViews[0].updateWithStartBackup(title,
                                    R.drawable.asset_status_disabled, true);
                        } else {
                            title = getString(R.string.home_screen_start_backup_contacts);
                            snapshotViews[0].updateWithStartBackup(title,
                                    R.drawable.asset_action_proceed, true);
                        }
                    }
                    // Runs after the branches, so this icon and title override the ones the update
                    // calls set. In the no-content case the pending icon becomes
                    // backupIndicatorIcon; in the disabled zero-count case the proceed icon
                    // becomes the disabled icon.
                    snapshotViews[0].setIndicatorIcon(backupIndicatorIcon);
                    snapshotViews[0].setTitle(title);
                }
            }
        };

        fetchContactsSummary(callback);
    }

    /**
     * Opens the screen for a tapped card. For CONTACTS with sync on it goes straight to
     * ConnectionsViewPager. Otherwise the target waits for the contacts status, whatever
     * adapterType is: ConnectionsViewPager when the total count is above zero,
     * BackupActionActivity when the status is null or empty.
     */
    @Override
    public void onSnapshotClicked(SnapshotView caller, final String adapterType) {
        if (getActivity() == null) {
            return;
        }
        // On tablets the card opens only when the contacts resource flag is set, as on the backup screens.
        if (mBaseActivityUtils.isTablet()
                && !getResources().getBoolean(R.bool.contacts)) {
            return;
        }
        // Reset to 0 on every tap that passes the checks above, before either path runs.
        prefsStore.putInt("ccvp_last_visited", 0);
        boolean contactSync = false;
        if ("CONTACTS".equals(adapterType)) {
            contactSync = featureFlags.getSettingAsBoolean("contacts.sync");
        }
        if (contactSync) {
            Intent intent = new Intent(getActivity(), ConnectionsViewPager.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_stand_alone_version", true);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            SyncResultCallback syncStatusCallback = new SyncResultCallback() {

                @Override
                public void onSyncStatus(SyncStatus syncStatus) {
                    // Checked again because the status can arrive after the fragment detached.
                    if (getActivity() == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    Intent syncActivity;
                    bundle.putString("adapter_type", adapterType);
                    // on this fragment standalone mode always true
                    bundle.putBoolean("is_stand_alone_version", true);
                    if (syncStatus != null && syncStatus.getTotalCount() > 0) {
                        syncActivity = new Intent(getActivity(), ConnectionsViewPager.class);
                    } else {
                        syncActivity = new Intent(getActivity(), BackupActionActivity.class);
                    }
                    syncActivity.putExtras(bundle);
                    startActivity(syncActivity);
                }
            };
            // Without permissions or the resource flag this answers null at once, so the tap opens
            // BackupActionActivity.
            fetchContactsSummary(syncStatusCallback);
        }
    }

    /**
     * Puts the contacts card into the enabled or disabled group according to contacts.sync; a card
     * that is not VISIBLE is left out of both. Clearing both groups first removes the card from
     * its old parent, because Android's addView throws for a view that already has one.
     */
    void refreshCardLayout() {
        enabledGroup.removeAllViews();
        disabledGroup.removeAllViews();

        boolean contactsEnabled = featureFlags.getSettingAsBoolean("contacts.sync");

        if (snapshotViews[0].getVisibility() == View.VISIBLE) {
            if (contactsEnabled) {
                enabledGroup.addView(snapshotViews[0]);
            } else {
                disabledGroup.addView(snapshotViews[0]);
            }
        }
    }

    /**
     * Stops when detached. It then refreshes the non-null adapters, the contacts card and the
     * last-backup line. If the status arrives asynchronously, the line can show the previous
     * lastBackupDate until the next call.
     */
    public void refreshAll() {
        if (getActivity() == null) {
            return;
        }

        for (int i = 0; i < adapters.length - 1; i++) {
            DescriptionListAdapter adapter = adapters[i];
            if (adapter != null) {
                adapter.refresh();
            }
        }
        refreshContactsCard();
        updateLastBackupText();
    }

    /**
     * Shows the formatted last backup time, or the pending-first-backup text. lastBackupDate is
     * first raised to the initial sync date when that is later. Example: lastBackupDate at
     * EPOCH_DATE and initial_sync_key 5000 give Date(5000); that date is shown, and it is stored
     * as last_schedule_sync_sucess_time when the stored value is below 5000.
     */
    void updateLastBackupText() {
        if (getActivity() == null || backupStatusText == null) {
            return;
        }

        // Read only until a non-zero value turns up; after that the cached date is kept.
        if (initialSyncDate == null) {
            long initialSyncTime = keyValueStore.getLong2("initial_sync_key", 0L);
            if (0L != initialSyncTime) {
                initialSyncDate = new Date(initialSyncTime);
            }
        }

        if (initialSyncDate != null && lastBackupDate.before(initialSyncDate)) {
            lastBackupDate = initialSyncDate;
        }

        // Leaves EPOCH_DATE only after a contacts sync time or an initial sync time has moved
        // lastBackupDate forward.
        if (!lastBackupDate.equals(EPOCH_DATE)) {
            // Only raises the stored schedule success time, never lowers it.
            if (lastBackupDate != null && prefsStore.getLong2(
                    "last_schedule_sync_sucess_time", 0L) < lastBackupDate.getTime()) {
                prefsStore.putLong("last_schedule_sync_sucess_time",
                        lastBackupDate.getTime());
            }
            backupStatusText.setText(getActivity().getString(R.string.home_screen_last_backup,
                    dateFormatter.formatMonthDayAndHour(lastBackupDate)));
        } else {
            backupStatusText.setText(R.string.home_screen_pending_first_backup);
        }
    }

    /**
     * Shows the merge alert card with its fixed message, but not for prepaid accounts, where the
     * card keeps the visibility set by the layout. The view fields come from onCreateView, so it
     * must run after that.
     */
    protected void showMergeAlert() {

        if (!nabUtil.isPrepaidAccount()) {
            mergeAlertLayout.setVisibility(View.VISIBLE);
            String messgaeToShow;
            messgaeToShow = getResources().getString(R.string
                    .govt_dialog_body_media_code_removed);

            mergeAlertText.setText(messgaeToShow);
        }
    }

    /**
     * Handles replies for service method code 2, the code onResume sends to makeServiceCall; other
     * codes and null or empty params are ignored. It copies the reactivation values into
     * preferences and refreshes the standalone message for non-government, non-prepaid accounts.
     * It then stamps the summary time, stores the service level and may broadcast a logout.
     */
    protected void handleNabCallSuccess(int methodName, Map<String, Object> params) {
        if (getActivity() == null) {
            return;
        }
        if (methodName == 2 && params != null && !params.isEmpty()) {
            String numberOfDaysToReactivate = null;
            // The days value also goes to updateStandaloneStatus; it stays null when absent, which
            // selects the messages without a day count.
            if (params.containsKey("daystoreactivatedv")) {
                numberOfDaysToReactivate = (String) params.get("daystoreactivatedv");
                preferences.edit().putString("daystoreactivatedv", numberOfDaysToReactivate).apply();
            }
            if (params.containsKey("datetoreactivatedv")) {
                preferences.edit()
                        .putString("datetoreactivatedv", (String) params.get("datetoreactivatedv"))
                        .apply();
            }
            int cloudStatus = uiUtils.getDvAccountStatusCode(getActivity());
            if (!mApiConfigManager.isDvGovtAccountActive() && !nabUtil.isPrepaidAccount()) {
                updateStandaloneStatus(cloudStatus, numberOfDaysToReactivate);
            }

            // Stamped before the sign-up object is read; onResume measures its half-hour gap from
            // this time.
            nabUtil.getNabPreferences().edit()
                    .putLong("last_account_summary_time", System.currentTimeMillis())
                    .apply();
            // Expects a SignUpObject under this key whenever params is non-empty. A missing one
            // makes signUpObject null and throws on the next line.
            SignUpObject signUpObject = (SignUpObject) params.get("ParsedSignUpObject");
            prefsStore.putStringAndApply("dv_user_service_level", signUpObject.featureCode);

            if (signUpObject.needProvision) {
                mLog.d(TAG, "30 days over, logout is called and user has login again");
                // The logout broadcast carries the app signature bytes and a relogin flag. Its
                // action is the package name plus .LOGOUT, and setPackage limits delivery to this
                // app's package.
                byte[] sigature = certProvider.get().getSignature();
                Intent intent = new Intent(packageInfo.getPackageName() + ".LOGOUT");
                intent.putExtra("cert_bytes", sigature);
                intent.putExtra("app_logout_and_relogin", true);
                intent.setPackage(packageInfo.getPackageName());
                getActivity().getApplicationContext().sendBroadcast(intent);
            }
        }
    }

    /**
     * Picks the standalone message from three inputs: the status code, whether a day count exists,
     * and tablet UI. With promo cards enabled the container is hidden and no text is set. Example:
     * status 4548, days "5", phone gives dialog_message_cloud_blocked_enabled_with_days formatted
     * with "5".
     */
    void updateStandaloneStatus(int cloudStatus, String daysToReactivate) {
        if (this.mApiConfigManager.isPromoCardEnabled()) {
            standaloneContainer.setVisibility(View.GONE);
            return;
        }
        standaloneContainer.setVisibility(View.VISIBLE);
        // Only 4548 selects the cloud_blocked strings; every other status selects the
        // media_code_removed strings.
        if (4548 == cloudStatus) {
            if (daysToReactivate != null) {
                if (showTabletUI()) {
                    standaloneStatusText.setText(
                            getString(R.string.dialog_message_cloud_blocked_enabled_with_days_tablet,
                                    daysToReactivate));
                } else {
                    standaloneStatusText.setText(
                            getString(R.string.dialog_message_cloud_blocked_enabled_with_days,
                                    daysToReactivate));
                }
            } else {
                if (showTabletUI()) {
                    standaloneStatusText
                            .setText(R.string.dialog_message_new_user_blocked_enabled_tablet);
                } else {
                    standaloneStatusText.setText(R.string.dialog_message_new_user_blocked_enabled);
                }
            }
        } else {
            if (daysToReactivate != null) {
                if (showTabletUI()) {
                    standaloneStatusText.setText(
                            getString(R.string.dialog_message_media_code_removed_with_days_tablet,
                                    daysToReactivate));
                } else {
                    standaloneStatusText
                            .setText(getString(R.string.dialog_message_media_code_removed_with_days,
                                    daysToReactivate));
                }
            } else {
                if (showTabletUI()) {
                    standaloneStatusText
                            .setText(R.string.dialog_message_media_code_removed_tablet);
                } else {
                    standaloneStatusText.setText(R.string.dialog_message_media_code_removed);
                }
            }
        }
        // Runs after every branch, so the placeholder label applies to whichever message was set.
        placeholderHelper.applyLabelToView(standaloneStatusText);
    }

    /**
     * Prepares state before any view exists. It sizes both arrays to one, may start an initial
     * contacts backup, and forwards a launch with the settings action.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLog.d("StandAloneSlidesHomeScreenFragment", "creating SlidesHomeScreenFragment");

        SortInfoDto sortingDto = new SortInfoDto();
        sortingDto.setField("versionCreated");
        sortingDto.setSortType("desc");
        ListQueryDto[] queries = new ListQueryDto[] {new ListQueryDto()};
        queries[0].setSorting(sortingDto);
        queries[0].setTypeOfItem("CONTACTS");

        snapshotViews = new SnapshotView[1];
        adapters = new DescriptionListAdapter[1];

        // The sync status is reset before the initial backup starts, and only when contacts sync
        // is on and isSyncTriggerAfterUpgrade is false.
        if (featureFlags.getSettingAsBoolean("contacts.sync") &&
                !nabUtil.isSyncTriggerAfterUpgrade()) {
            mLog.d("StandAloneSlidesHomeScreenFragment", "onCreate, trigger contact sync on launch");
            syncScheduler.resetSyncStatus();
            syncScheduler.startInitialBackup(getActivity(), 1);
        }

        // A launch with the settings action opens settings in standalone mode and finishes the
        // host activity.
        String action = getActivity().getString(R.string.action_settings);
        if (action.equals(getActivity().getIntent().getAction())) {
            Intent intent = activityLauncher.createIntentForSettings(getActivity());
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_stand_alone_version", true);
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Inflates the layout and builds the contacts card, then creates the service handler and
     * chooses between the merge alert and the standalone message. Returns null when container is
     * null, which leaves every view field set below unassigned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }

        // Inflated without a parent, so the inflater applies no layout params from the root
        // element.
        View rootView = inflater.inflate(R.layout.slides_main_screen, null);
        enabledGroup = (LinearLayout) rootView.findViewById(R.id.home_screen_enabled_group);
        disabledGroup = (LinearLayout) rootView.findViewById(R.id.home_screen_disabled_group);
        backupStatusText = (TextView) rootView.findViewById(R.id.backup_status_text);
        mergeAlertLayout = (CardView) rootView.findViewById(R.id.merge_alert_layout);
        mergeAlertText = (TextView) rootView.findViewById(R.id.text_merge_alert);
        // The card starts with the proceed icon and the start-backup title until
        // refreshContactsCard replaces them.
        snapshotViews[0] =
                (SnapshotView) inflater.inflate(R.layout.snapshot_item, null);
        snapshotViews[0].setVisibilityIds(VISIBILITY_IDS);
        snapshotViews[0].setId(R.id.last_backup_contacts);
        snapshotViews[0].setTypeIcon(R.drawable.asset_dataclass_contacts_enabled);
        snapshotViews[0].setIndicatorIcon(R.drawable.asset_action_proceed);
        snapshotViews[0].setTitle(getActivity() != null ? getActivity().getString(R.string.home_screen_start_backup_contacts) : null);
        snapshotViews[0].setTopClickable(true);
        // stand alone container and textview used to display stand alone message in home screen
        standaloneContainer = (LinearLayout) rootView
                .findViewById(R.id.backup_status__standalone_container);

        standaloneStatusText = (TextView) rootView.findViewById(R.id.backup_status_standalone_text);
        placeholderHelper.applyLabelToView(standaloneStatusText);

        // NAB service handler.
        nabCallback = new NabCallbackHandler(this);
        // Built around nabCallback, which wraps this fragment; onResume needs the handler set
        // here.
        syncServiceHandler = syncServiceHandlerFactory.create(nabCallback);
        preferences = nabUtil.getNabPreferences();
        String numberOfDaysToReactivate =
                preferences.getString("daystoreactivatedv", null);
        // Defaults to true, so an active government account shows the merge alert until this flag
        // is stored as false.
        govtAccountHuxStatus = preferences.getBoolean("govtAccountHuxStatus", true);

        // Active government account with the flag set: merge alert. Otherwise a non-prepaid
        // account gets the standalone message, using the stored reactivation days.
        if (mApiConfigManager.isDvGovtAccountActive() && govtAccountHuxStatus) {
            showMergeAlert();
        } else if (!mApiConfigManager.isDvGovtAccountActive() && !nabUtil.isPrepaidAccount()) {
            final int dvAccountStatusCode = uiUtils.getDvAccountStatusCode(getActivity());
            updateStandaloneStatus(dvAccountStatusCode, numberOfDaysToReactivate);
        }
        snapshotViews[0].setSnapshotId("CONTACTS");
        for (SnapshotView snapshotView : snapshotViews) {
            snapshotView.setClickListener(this);
        }
        snapshotViews[0].setVisibility(View.VISIBLE);

        // The flag is written before execute, so the config task starts once per stored flag;
        // later view creations skip it even if the task did not complete.
        if (!preferences.getBoolean(downloadConfigKey, false)) {
            nabUtil.getNabPreferences().edit().putBoolean(downloadConfigKey, true).apply();
            configLoader.createTask(null).execute();
        }
        // The card is placed in its group before the first refresh.
        refreshCardLayout();
        refreshContactsCard();

        // With this option the card is refreshed again and refreshAll runs, which refreshes the
        // card and the last-backup line once more.
        if (mApiConfigManager.shouldRefreshOnCreateView()) {
            refreshContactsCard();
            updateLastBackupText();
            refreshAll();
        }
        // Promo containers are looked up only when promo cards are enabled; otherwise they stay
        // null, and onStart and onStop skip them.
        if (mApiConfigManager.isPromoCardEnabled()) {
            upperPromoCard = (PromoCardContainer) rootView
                    .findViewById(R.id.promo_card_home_upper);
            lowerPromoCard = (PromoCardContainer) rootView
                    .findViewById(R.id.promo_card_home_lower);
        }
        return rootView;
    }

    /**
     * Releases each non-null adapter and drops the promo card references.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapters != null) {
            for (DescriptionListAdapter adapter : adapters) {
                if (adapter != null) {
                    adapter.release();
                }
            }
        }
        lowerPromoCard = null;
        upperPromoCard = null;
    }

    /**
     * Unregisters the listener that onResume registers; it skips this when preferencesProvider is
     * null.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (preferencesProvider != null) {
            preferencesProvider.getChPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    /**
     * Registers the preference listener, then redraws the card, the text and the layout. For
     * non-government, non-prepaid accounts, with summaries on and promo cards off, it may request
     * an account summary. Otherwise an active government account with the stored flag shows the
     * merge alert.
     */
    @Override
    public void onResume() {
        super.onResume();
        preferencesProvider.getChPreferences().registerOnSharedPreferenceChangeListener(this);
        refreshContactsCard();
        updateLastBackupText();
        refreshCardLayout();
        if (mApiConfigManager.isAccountSummaryEnabled() && !mApiConfigManager.isDvGovtAccountActive() && !nabUtil.isPrepaidAccount() && (!mApiConfigManager.isPromoCardEnabled())) {
            long timeQuotaCallMade = nabUtil.getNabPreferences().getLong(
                    "last_account_summary_time", 0);
            // Example: a stored time 10 minutes ago gives 600000, below 1800000, so nothing is
            // sent. A stored 0 makes duration the current time, so the first resume sends the
            // request.
            long duration = System.currentTimeMillis() - timeQuotaCallMade;
            // request the account summary at most every 30 minutes
            if (1800000L <= duration) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("onlyAccountSummaryNeeded", true);
                syncServiceHandler.makeServiceCall(2, params);
            }
        } else if (mApiConfigManager.isDvGovtAccountActive() && govtAccountHuxStatus) {
            showMergeAlert();
        }
    }

    /**
     * Runs its work on the UI thread and checks the activity again there, since the fragment can
     * detach in between. Changes to backup_status or contacts_backup_status redraw the contacts
     * card.
     */
    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
            final String key) {
        mLog.d("StandAloneSlidesHomeScreenFragment",
                "onSharedPreferenceChanged.called, key: %s", key);
        if (getActivity()==null) {
            return;
        }
        // The fragment is reached again inside the Runnable; the earlier activity check does not
        // carry over.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (getActivity()==null) {
                    return;
                }
                if ("backup_status".equals(key) || "contacts_backup_status".equals(key)) {
                    refreshContactsCard();
                    if ("initial_sync_key".equals(key)) {
                        updateLastBackupText();
                    }
                }
            }
        });
    }

    /**
     * Configures both promo containers before showing either one: the upper gets true as its first
     * flag and the lower false, and each gets a fresh listener. Both are null unless promo cards
     * were enabled in onCreateView.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (upperPromoCard != null) {
            upperPromoCard.configureLayout(true, Screens.PROMO_CARD_HOME_SCREEN_UPPER.getValue(), false);
            upperPromoCard.setPromoCard(new PromoCardListener(upperPromoCard, null));
        }
        if (lowerPromoCard != null) {
            lowerPromoCard.configureLayout(false, Screens.PROMO_CARD_HOME_SCREEN_LOWER.getValue(), false);
            lowerPromoCard.setPromoCard(new PromoCardListener(lowerPromoCard, null));
        }
        if (upperPromoCard != null) {
            upperPromoCard.showIfNotDismissed();
        }
        if (lowerPromoCard != null) {
            lowerPromoCard.showIfNotDismissed();
        }
    }

    /**
     * Hides the promo cards before calling super, undoing what onStart showed.
     */
    @Override
    public void onStop() {
        if (upperPromoCard != null) {
            upperPromoCard.stopAndHide();
        }
        if (lowerPromoCard != null) {
            lowerPromoCard.stopAndHide();
        }
        super.onStop();
    }

}
