/*
 * Drives a backup status screen: a status line with an icon, the last and next backup times, and a
 * button that starts a backup or asks to cancel one. The status is rebuilt from three stored
 * backup status codes in updateBackUpStatus, which returns a code (-1, 1, 2 or 3) that
 * updatePendingStatusLine turns into the final display and, for some codes, an asynchronous check
 * for pending items. Refreshes come from preference changes, a settings content observer, local
 * broadcasts, media and backup listener callbacks and onResume, each moved onto the UI thread
 * before views are touched. Listeners are registered in onCreateView and removed in onDestroyView,
 * while the backup listener follows onCreate and onDestroy. Fields such as globalBackupStatus,
 * pendingContent, hasLastSyncSuccess, backUpUserFlag and showingError carry state between these
 * paths.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsTracker;
import backup.BackupProgressListener;
import backup.BackupSession;
import broadcast.LocalBroadcastManager;
import app.callback5.AbstractListGuiCallback;
import app.config4.ConfigManager;
import javax.inject.Provider;
import menu.OptionsMenuHost;
import app.permission.PermissionManager;
import app.popup.PopUpController;
import app.config.PreferenceStore;
import app.config.SharedPreferenceStore;
import app.config5.SelectionController;
import app.settings3.SettingsContract;
import app.sync4.SyncConfigurationPreferences;
import app.tasks.factory.MediaTaskFactory;
import app.backup.analytics.BackUpAnalytics;

import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager;
import com.bridato.syncdrive.android.model.nab.utils.NabConstants;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.MessageLooperThread;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.bridato.syncdrive.android.ui.util.BackupStatusListener;
import com.minonia.android.backupskip.BackUpSkipAnalyticsProvider;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.assetscanner.loader.LatestMediaLoader;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultBackUpService;
import com.minonia.syncdrive.btcloud.R;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public class BackUpStatusFragment extends SyncBaseFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener,
        MessageLooperThread.TwoStateListener, NabConstants, LocalMediaManager.MediaListener, BackupProgressListener {

    public static final int DEFAULT_INT = 0;

    private static final String TAG = BackUpStatusFragment.class.getSimpleName();

    /**
     * Mirrors the "back_user" boolean from the ch preferences. When false, a status code of 3 is
     * shown as a failed last sync; when true, it is shown as content pending.
     */
    boolean backUpUserFlag = true;
    /**
     * Last code returned by updateBackUpStatus. The broadcast receiver redraws from it without
     * recomputing, and the status icon click reports it to analytics.
     */
    int globalBackupStatus;
    /**
     * Written directly from backup callbacks (onItemError, onBackupFinished) that are not posted
     * to the UI thread, and read on the UI thread. While true, updateBackUpStatus can never report
     * "everything is backed up".
     */
    final AtomicBoolean pendingContent = new AtomicBoolean(false);
    /**
     * At most one pending check is kept; checkPendingItems2 cancels the previous task before
     * starting a new one, so an outdated result is not applied.
     */
    protected PendingStatusCallback pendingCheckTask;
    /**
     * Chooses between the "checking for update" and "backing up" labels whenever the status code
     * is 1.
     */
    boolean checkingForUpdate;
    /**
     * Sentinel for "no last backup date known"; updateLastBackupTime compares lastBackUpDate
     * against it with equals.
     */
    private static final Date EPOCH_DATE = new Date(0);
    private Date lastBackUpDate = EPOCH_DATE;
    /**
     * Set only in updateLastBackupTime, from whether a success time above zero is stored.
     * updateBackUpStatus and the pending check read whatever value the most recent
     * updateLastBackupTime call left behind.
     */
    boolean hasLastSyncSuccess;
    /**
     * Loaded lazily from "initial_sync_key". While the stored value is 0 it stays null, so the
     * load is retried on every updateLastBackupTime call.
     */
    Date initialSyncDate;
    /**
     * Reset or set on each updateBackUpStatus call, then passed to the date formatter so the last
     * backup wording can reflect an error state.
     */
    private boolean showingError;

    protected ImageView statusIcon;
    protected TextView lastBackupText;
    protected TextView nextBackupText;
    protected TextView statusText;
    LinearLayout backUpLayout;
    protected TextView backUpButtonText;
    protected TextView lastBackupMessage;
    protected TextView nextBackupMessage;

    @Inject
    MediaTaskFactory taskManager;

    @Inject
    BackupController syncManager;
    @Inject
    Logger logger;
    @Inject
    DateAndUrlConverter dateFormatter;
    @Inject
    PreferenceStore syncPreferences;
    @Inject
    SharedPreferenceStore preferencesProvider;
    @Inject
    PreferenceManager2 userPreferencesProvider;
    @Inject
    Resources resources;
    @Inject
    ContentResolver contentResolver;
    @Inject
    SyncConfigurationPreferences scheduleManager;
    @Inject
    ConfigManager backUpManager;
    @Inject
    BackupStatusListener backUpRunningChecker;
    @Inject
    MessageLooperThread networkListenerRegistry;
    @Inject
    LocalMediaManager localMediaManager;
    @Inject
    SelectionController networkTypeChecker;
    @Inject
    DialogFactory dialogFactory;
    @Inject
    DigitalVaultBackUpService backUpService;
    @Inject
    AnalyticsTracker featureHelper;
    @Inject
    LocalBroadcastManager broadcastManager;
    @Inject
    BackUpAnalytics analyticsTracker;
    @Inject
    BackUpSkipAnalyticsProvider backUpSkipAnalyticsProvider;
    @Inject
    Provider<PermissionManager> settingsLazy;

    /**
     * -1 means no icon has been set yet. setStatusIcon compares against this value so the same
     * drawable resource is not applied twice in a row.
     */
    private int lastStatusIconRes = -1;

    /**
     * The Handler is created with the thread that builds the fragment. onChange can fire after the
     * fragment is detached, hence the null activity check before hopping to the UI thread to
     * refresh the time lines.
     */
    final ContentObserver contentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateLastBackupTime();
                }
            });
        }
    };

    /**
     * Registered for both "settings_changed" and "dismiss_popUp". Either action redraws the status
     * line from the stored globalBackupStatus; "dismiss_popUp" also closes the popup when the host
     * activity supports one.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("dismiss_popUp".equalsIgnoreCase(intent.getAction())) {
                if (getActivity() instanceof PopUpController) {
                    ((PopUpController) getActivity()).dismissPopUp();
                }
            }
            updatePendingStatusLine(globalBackupStatus, checkingForUpdate);
        }
    };

    /**
     * Static, and always called on the UI thread through onSharedPreferenceChanged. Only the keys
     * listed below do anything. For "backup_status" with a stored value of 2 or 3, it asks the
     * media manager to rescan and starts a pending check. For every key in the first group, it
     * then rereads the user flag, recomputes the status and redraws with checkingForUpdate forced
     * to false. Example: "backup_status" changes to 3, so onStorageMounted and checkPendingItems2
     * run, and then the status code is rebuilt.
     */
    public static void handleSharedPreferenceChange(BackUpStatusFragment backUpStatusFragment, String key,
            SharedPreferences prefs) {
        if (backUpStatusFragment.getActivity() == null) {
            return;
        }
        switch (key) {
            case "backup_status":
            case "mm_backup_status":
            case "contacts_backup_status":
            case "data_change_type_upload_timestamp":
            case "last_schedule_sync_failure_time":
            case "waiting_for_wifi":
            case "last_schedule_sync_sucess_time":
            case "last_schedule_sync_start_time":
            case "back_user":
            case "update_check_status":
                backUpStatusFragment.logger.debug(TAG, "onSharedPreferenceChanged key value: %s", key);
                if ("backup_status".equals(key)) {
                    int status = prefs.getInt(key, -1);
                    backUpStatusFragment.logger.debug(TAG, "triggerRescanIfRequired called with key=%s and value=%d", key,
                            status);
                    if (3 == status || 2 == status) {
                        backUpStatusFragment.localMediaManager.onStorageMounted();
                        backUpStatusFragment.checkPendingItems2();
                    }
                }
                backUpStatusFragment.backUpUserFlag = backUpStatusFragment.userPreferencesProvider.getChPreferences()
                        .getBoolean("back_user", false);
                // updateBackUpStatus runs before updatePendingStatusLine, so it still sees the
                // hasLastSyncSuccess left by the previous updateLastBackupTime call; the fresh
                // value is computed only inside updatePendingStatusLine.
                backUpStatusFragment.globalBackupStatus = backUpStatusFragment.updateBackUpStatus();
                backUpStatusFragment.updatePendingStatusLine(backUpStatusFragment.globalBackupStatus, false);
                if ("mm_backup_status".equals(key)) {
                    backUpStatusFragment.updateBackUpButton();
                    backUpStatusFragment.updateLastBackupTime();
                }
                break;
            // A new initial sync time only affects the button and the time lines, so the status
            // code is not recomputed here.
            case "initial_sync_key":
                backUpStatusFragment.updateBackUpButton();
                backUpStatusFragment.updateLastBackupTime();
                break;
            default:
                // No operations needed
                break;
        }
    }

    /**
     * Registered on two preference stores. A null key, which Android delivers when preferences are
     * cleared, is ignored. The work is posted with runOnUiThread, which runs it at once if already
     * on the UI thread.
     */
    @Override
    public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
        final Activity activity = getActivity();
        if (activity != null && key != null) {
            activity.runOnUiThread(
                    () -> BackUpStatusFragment.handleSharedPreferenceChange(BackUpStatusFragment.this, key, prefs));
        }
    }

    /**
     * Gives the text and the icon the same accessibility description; either view may be null
     * before onCreateView has run.
     */
    private void setStatusDescription(int descriptionId) {
        if (statusText != null) {
            statusText.setContentDescription(resources.getString(descriptionId));
        }
        if (statusIcon != null) {
            statusIcon.setContentDescription(resources.getString(descriptionId));
        }
    }

    /**
     * Observes the settings URI without descendants. Unregistering uses the same observer
     * instance, so registration and removal must stay paired through onCreateView and
     * onDestroyView.
     */
    private void registerMediaObserver(boolean register) {
        if (register) {
            contentResolver.registerContentObserver(SettingsContract.buildSettingsUri(getContext()), false,
                    contentObserver);
        } else {
            contentResolver.unregisterContentObserver(contentObserver);
        }
    }

    /**
     * While a backup runs, the button is drawn selected, labelled "cancel" and given the disabled
     * text color; otherwise it reads "backup now".
     */
    void updateBackUpButton() {
        boolean active = backUpRunningChecker.hasBackupRunning();
        backUpLayout.setSelected(active);
        backUpButtonText.setText(
                active ? resources.getString(R.string.cancel_backup) : resources.getString(R.string.backup_now));
        backUpButtonText.setTextColor(
                active ? resources.getColor(R.color.backup_status_button_text_disabled) :
                        resources.getColor(R.color.backup_status_button_text));
    }

    /**
     * Returns early when the view has not been created. With an active upload and the gallery
     * feature on, the text is the "backing up now" label followed by the progress string formatted
     * with itemsPending (for example 5 queued items). Otherwise only the label is shown.
     */
    private void updateBackUpProgressText(boolean active, int itemsPending) {

        String statusLabel;

        if (nextBackupMessage == null) {
            return;
        }

        if (active && featureManagerProvider.get().isGalleryFeatureEnabled()) {
            statusLabel = resources.getString(R.string.home_screen_backup_progress, itemsPending);
            statusLabel = resources.getString(R.string.navigation_drawer_backing_up_now) + statusLabel;
        } else {
            statusLabel = resources.getString(R.string.navigation_drawer_backing_up_now);
        }

        nextBackupMessage.setText(statusLabel);
    }

    /**
     * A resource id of -1 or a missing icon view is ignored, and repeating the current id changes
     * nothing.
     */
    void setStatusIcon(int statusIconRes) {
        if (null != statusIcon && -1 != statusIconRes) {
            if (lastStatusIconRes != statusIconRes) {
                lastStatusIconRes = statusIconRes;
                statusIcon.setImageResource(statusIconRes);
            }
        }
    }

    /**
     * Steps run in this order. Load the initial sync date once, raise lastBackUpDate to it if it
     * is earlier, then let a stored success time override it and set hasLastSyncSuccess. Set the
     * visibility of the last and next lines, pick the next backup message, and finally set the
     * last backup text or a fallback status. Example: initial sync at 1000 ms and success time 0
     * give lastBackUpDate = 1000 ms and hasLastSyncSuccess false, so the last backup lines are
     * hidden but their texts are still set.
     */
    public void updateLastBackupTime() {
        logger.debug(TAG, "setLastBackupTime.called");
        long initialSyncTime;
        if (getActivity() == null) {
            return;
        }
        if (initialSyncDate == null) {
            initialSyncTime = syncPreferences.getLong("initial_sync_key", 0L);
            if (initialSyncTime != 0) {
                this.initialSyncDate = new Date(initialSyncTime);
            }
        }
        if (initialSyncDate != null && lastBackUpDate.before(initialSyncDate)) {
            lastBackUpDate = initialSyncDate;
        }
        // initialSyncTime is reused here to hold the last success time.
        initialSyncTime = preferencesProvider.getSharedPreferences()
                .getLong("last_schedule_sync_sucess_time", 0L);
        if (initialSyncTime > 0L) {
            lastBackUpDate = new Date(initialSyncTime);
            hasLastSyncSuccess = true;
        } else {
            hasLastSyncSuccess = false;
        }
        lastBackupText.setVisibility(hasLastSyncSuccess ? View.VISIBLE : View.GONE);
        lastBackupMessage.setVisibility(hasLastSyncSuccess ? View.VISIBLE : View.GONE);

        // The next backup lines are shown only while at least one backup type is enabled; their
        // text is still updated below when they are hidden.
        if (scheduleManager.isAnyBackupEnabled()) {
            nextBackupMessage.setVisibility(View.VISIBLE);
            nextBackupText.setVisibility(View.VISIBLE);
        } else {
            nextBackupText.setVisibility(View.GONE);
            nextBackupMessage.setVisibility(View.GONE);
        }

        // The next line is chosen by priority: wifi-only with no wifi, then no network of any
        // kind, then a running backup, then the stored server error flag, and otherwise the
        // formatted next scheduled time. getValue may return null, which counts as wifi-only being
        // off.
        Integer isWifiCheckBox = SettingsContract.getValue("is.wifi.on", getContext());
        if (isWifiCheckBox != null && (isWifiCheckBox.intValue() == 1) && !(networkTypeChecker.containsId("WiFi"))) {
            nextBackupMessage.setText(resources.getString(R.string.navigation_drawer_back_up_waiting_for_wifi));
        } else {
            if (!networkTypeChecker.containsId("Any")) {
                nextBackupMessage.setText(getString(R.string.navigation_drawer_back_up_wait_for_coverage));
            } else {
                if (backUpRunningChecker.hasBackupRunning()) {
                    statusText.setText(R.string.home_screen_backing_up);
                    updateBackUpProgressText(backUpService.isUploadActive(), backUpService.getQueuedCount());
                } else if (preferencesProvider.getSharedPreferences().getBoolean("server 500 error", false)) {
                    nextBackupMessage.setText(resources.getString(R.string.server_on_hold_message));
                } else {
                    nextBackupMessage.setText(dateFormatter.formatNextBackUp(
                            new Date(updateNextSyncTime())));
                }
            }
        }

        // lastBackUpDate remains at the epoch only when neither an initial sync time nor a success
        // time has ever been stored; only then is the status line overwritten here.
        if (!lastBackUpDate.equals(EPOCH_DATE)) {
            lastBackupText.setText(this.dateFormatter.backupCompletedMessage(this.showingError).toUpperCase());
            lastBackupMessage.setText(this.dateFormatter.formatLastBackUp(this.lastBackUpDate, this.showingError));
        } else if (backUpRunningChecker.hasBackupRunning()) {
            statusText.setText(R.string.home_screen_backing_up);
            setStatusDescription(R.string.home_screen_backing_up);
            setStatusIcon(R.drawable.asset_status_progress);
            statusText.setCompoundDrawablesWithIntrinsicBounds(loadStatusDrawable(R.drawable.asset_status_progress),
                    null, null, null);
        } else {
            if (!hasLastSyncSuccess) {
                statusText.setText(R.string.home_screen_pending_first_backup);
                setStatusDescription(R.string.home_screen_pending_first_backup);
                setStatusIcon(R.drawable.asset_status_pending);
                statusText.setCompoundDrawablesWithIntrinsicBounds(loadStatusDrawable(R.drawable.asset_status_pending),
                        null, null, null);
            }
        }
    }

    // Returns the stored next sync time; when none is stored yet, schedules one from the last success time.
    private long updateNextSyncTime() {

        // When a start time is already stored it is returned unchanged; when none is stored, one
        // is scheduled, saved and returned on this call.
        long nextSyncTime = this.preferencesProvider.getSharedPreferences()
                .getLong("last_schedule_sync_start_time", 0L);
        if (nextSyncTime == 0L) {
            long initialTime = this.preferencesProvider.getSharedPreferences()
                    .getLong("last_schedule_sync_sucess_time", 0L);
            logger.debug(TAG, "BackupTime : updateNextSyncTime : initialTime :  %d",initialTime);
            if(initialTime == 0L) {
                initialTime = System.currentTimeMillis();
            }

            // The 1000L literal makes the product long arithmetic. Example: success time 1,000,000
            // ms and an interval of 3600 s give 1,000,000 + 3,600,000 = 4,600,000 ms, which is
            // stored and returned. With no success time, the current time is the base instead.
            long nextSchedule = initialTime + (this.scheduleManager.getSyncIntervalSeconds() * 1000L);
            SharedPreferences.Editor editor = preferencesProvider.getSharedPreferences().edit();
            editor.putLong("last_schedule_sync_start_time", nextSchedule);
            // apply writes asynchronously, but the local nextSyncTime is returned, so this call
            // does not depend on the write finishing.
            editor.apply();
            nextSyncTime = nextSchedule;
        }
        return nextSyncTime;
    }

    /**
     * The options menu is requested only when the host can hold the status icon. The backup
     * listener is added only when the gallery feature is on, and onDestroy removes it under the
     * same check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof OptionsMenuHost) {
            setHasOptionsMenu(true);
        }

        localMediaManager.addListener(this);

        if (featureManagerProvider.get().isGalleryFeatureEnabled()) {
            backUpService.addListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.back_up_status_fragment_layout, container, false);
        // The status icon is inflated on its own, outside the fragment layout, because
        // onCreateOptionsMenu places it into a menu item as that item's action view.
        View statusIconView = inflater.inflate(R.layout.image_view, null, false);
        statusIcon = (ImageView) statusIconView.findViewById(R.id.status_icon);
        statusIcon.setOnClickListener(this);

        // Replaces the injected resolver with the activity's resolver before registerMediaObserver
        // uses it below.
        contentResolver = getActivity().getContentResolver();

        lastBackupMessage = (TextView) view.findViewById(R.id.lastbackup_message);
        nextBackupMessage = (TextView) view.findViewById(R.id.nextbackup_message);
        nextBackupText = (TextView) view.findViewById(R.id.nextbackup);
        statusText = (TextView) view.findViewById(R.id.backupStatusTextView);
        backUpLayout = (LinearLayout) view.findViewById(R.id.back_up_layout_btn);
        backUpButtonText = (TextView) view.findViewById(R.id.back_up_status);
        lastBackupText = (TextView) view.findViewById(R.id.lastbackup);
        // The click listener receives its collaborators through its constructor, because it is a
        // static class and holds no reference to the fragment.
        backUpLayout.setOnClickListener(
                new BackUpClickListener(this.backUpRunningChecker, this.backUpManager, this.syncManager, getActivity(),
                        resources, dialogFactory, backUpSkipAnalyticsProvider, settingsLazy));
        // Every registration from here down is undone in onDestroyView, so callbacks cannot reach
        // views after they are released.
        networkListenerRegistry.addListener(this);
        preferencesProvider.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        userPreferencesProvider.getChPreferences().registerOnSharedPreferenceChangeListener(this);
        registerMediaObserver(true);

        // The same receiver is registered once per action, and the single unregisterReceiver call
        // in onDestroyView is relied on to remove it.
        broadcastManager.registerReceiver(statusReceiver, new IntentFilter("settings_changed"));
        broadcastManager.registerReceiver(statusReceiver, new IntentFilter("dismiss_popUp"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshStatus();
    }

    /**
     * A null backUpLayout means the view has not been created yet. updateLastBackupTime runs
     * before updateBackUpStatus so that hasLastSyncSuccess is current when the status is computed.
     */
    protected void refreshStatus() {
        if (backUpLayout == null) {
            return;
        }
        setStatusIcon(lastStatusIconRes);
        updateBackUpButton();
        updateLastBackupTime();
        globalBackupStatus = updateBackUpStatus();
        updatePendingStatusLine(globalBackupStatus, checkingForUpdate);
    }

    /**
     * Clicking the status icon opens the backup popup when the host supports it, and reports the
     * current status, pending flag and user flag to analytics.
     */
    @Override
    public void onClick(View view) {
        if (getActivity() instanceof PopUpController) {
            ((PopUpController) getActivity()).backUpPopWindow();
        }
        analyticsTracker.trackStatusIconClick(this.globalBackupStatus, this.pendingContent.get(), this.backUpUserFlag);
    }

    /**
     * Also forces the last backup lines visible, even when updateLastBackupTime hid them for lack
     * of a success time.
     */
    private void showEverythingBackedUp() {
        statusText.setText(R.string.home_screen_everything_is_backed_up);
        setStatusDescription(R.string.home_screen_everything_is_backed_up);
        setStatusIcon(R.drawable.asset_status_complete);
        statusText.setCompoundDrawablesWithIntrinsicBounds(loadStatusDrawable(R.drawable.asset_status_complete), null,
                null, null);
        lastBackupMessage.setVisibility(View.VISIBLE);
        lastBackupText.setVisibility(View.VISIBLE);
    }

    private void showPendingStatus(int labelRes) {
        statusText.setText(labelRes);
        setStatusDescription(labelRes);
        setStatusIcon(R.drawable.asset_status_pending);
        statusText.setCompoundDrawablesWithIntrinsicBounds(loadStatusDrawable(R.drawable.asset_status_pending), null,
                null, null);
    }

    /**
     * Returns null when the resource yields no drawable; otherwise the bounds are set to half the
     * intrinsic size, truncated. Example: a 48 by 48 drawable gets bounds 0,0,24,24, and a width
     * of 25 gives 12.
     */
    protected Drawable loadStatusDrawable(int id) {
        Drawable drawable = resources.getDrawable(id);
        if (null == drawable) {
            return null;
        }
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
        return drawable;
    }

    /**
     * The backup button and time lines are refreshed first, and updateLastBackupTime may itself
     * rewrite the status text. Code 1 shows progress; code 2 shows "everything backed up" and then
     * starts a pending check that may replace it. Code 3 with the user flag false shows a failure
     * only if a success time exists. Code 3 with the flag true changes nothing further, and code
     * -1 only starts a pending check.
     */
    protected void updatePendingStatusLine(int backupStatus, boolean isCheckingForUpdate) {
        logger.debug(TAG, "updatePendingStatusLine.called - 0, globalBackupStatus: %d", backupStatus);
        updateBackUpButton();
        updateLastBackupTime();
        if (1 == backupStatus) {
            statusText.setCompoundDrawablesWithIntrinsicBounds(loadStatusDrawable(R.drawable.asset_status_progress),
                    null, null, null);
            int textLabelId = isCheckingForUpdate ? R.string.home_screen_checking_for_update : R.string.home_screen_backing_up;
            statusText.setText(textLabelId);
            setStatusDescription(textLabelId);
            setStatusIcon(R.drawable.asset_status_progress);
            return;
        }
        if (2 == backupStatus || (3 == backupStatus && !this.backUpUserFlag)) {
            if (3 == backupStatus && !this.backUpUserFlag) {
                if (hasLastSyncSuccess) {
                    setStatusDescription(R.string.home_screen_last_sync_failed);
                    setStatusIcon(R.drawable.asset_status_error);
                    statusText.setCompoundDrawablesWithIntrinsicBounds(
                            loadStatusDrawable(R.drawable.asset_status_error), null, null, null);
                    statusText.setText(R.string.home_screen_last_sync_failed);
                }
                return;
            }
            showEverythingBackedUp();
            checkPendingItems2();
            return;
        }
        if( -1 == backupStatus){
            checkPendingItems2();
        }
        return;
    }

    /**
     * Runs the check through the task factory; the result arrives later in
     * PendingStatusCallback.onSuccess.
     */
    protected void checkPendingItems2() {
        logger.debug(TAG, "checkPendingItems()");
        if (pendingCheckTask != null) {
            pendingCheckTask.cancel();
            pendingCheckTask = null;
        }

        pendingCheckTask = new PendingStatusCallback();
        taskManager.create(pendingCheckTask).execute();
    }

    /**
     * Returns -1 when content or the first backup is pending, 1 while any part is backing up, 2
     * when everything is backed up, and 3 after a prior success with nothing running. It also
     * draws the matching status line. A -1 from any source counts as "no status reported".
     */
    int updateBackUpStatus() {
        int returnStatus; // -1 pending, 1 backing up, 2 everything is backed up, 3 last sync failed or content pending.
        backUpUserFlag = userPreferencesProvider.getChPreferences()
                .getBoolean("back_user", false);
        int backupStatus = preferencesProvider.getSharedPreferences().getInt("backup_status", -1);
        int mmbackupStatus = preferencesProvider.getSharedPreferences().getInt("mm_backup_status", -1);
        int contactsBackupStatus = userPreferencesProvider.getChPreferences()
                .getInt("contacts_backup_status", -1);
        logger.debug(TAG, "updateBackStatus, mediaBackupStatus: %d, mmBackupStatus: %d, contactsBackupStatus: %d",
                backupStatus, mmbackupStatus, contactsBackupStatus);
        showingError = false;
        // OR-ing the three codes equals 2 only when each code is 0 or 2 and at least one is 2:
        // 2|0|0 = 2, while 2|1|0 = 3 fails, and any -1 makes the result -1. The other clauses
        // accept specific -1 mixes. Example: media 2, mm 2, contacts -1 matches the fourth clause,
        // but mm 2, contacts 2, media -1 matches none and falls to the later branches.
        if (!this.pendingContent.get() && ((2 == (backupStatus | mmbackupStatus | contactsBackupStatus))
                || (2 == contactsBackupStatus && -1 == mmbackupStatus && -1 == backupStatus)
                || (2 == backupStatus && -1 == mmbackupStatus && -1 == contactsBackupStatus)
                || (2 == mmbackupStatus && 2 == backupStatus
                && -1 == contactsBackupStatus)
                || (2 == contactsBackupStatus && 2 == backupStatus
                && -1 == mmbackupStatus))) {
            statusText.setCompoundDrawablesWithIntrinsicBounds(loadStatusDrawable(R.drawable.asset_status_complete),
                    null, null, null);
            statusText.setText(R.string.home_screen_everything_is_backed_up);
            setStatusDescription(R.string.home_screen_everything_is_backed_up);
            setStatusIcon(R.drawable.asset_status_complete);
            returnStatus = 2;
        } else if (1 == backupStatus || 1 == mmbackupStatus
                || 1 == contactsBackupStatus) {
            int statusLabelId = this.checkingForUpdate ? R.string.home_screen_checking_for_update : R.string.home_screen_backing_up;
            statusText.setText(statusLabelId);
            statusText.setCompoundDrawablesWithIntrinsicBounds(loadStatusDrawable(R.drawable.asset_status_progress),
                    null, null, null);
            setStatusDescription(statusLabelId);
            setStatusIcon(R.drawable.asset_status_progress);
            returnStatus = 1;
        } else {
            // Pending content returns -1 before hasLastSyncSuccess is checked, so a failure is not
            // shown while items are still waiting.
            if (pendingContent.get()) {
                showingError = false;
                showPendingStatus(R.string.home_screen_content_pending);
                return -1;
            }
            // With a prior success, the user flag picks the outcome: false shows a failure and
            // sets showingError for the date formatter, true shows content pending. Both return 3.
            if (this.hasLastSyncSuccess) {
                if (!this.backUpUserFlag) {
                    showingError = true;
                    statusText.setText(R.string.home_screen_last_sync_failed);
                    setStatusDescription(R.string.home_screen_last_sync_failed);
                    setStatusIcon(R.drawable.asset_status_error);
                    statusText.setCompoundDrawablesWithIntrinsicBounds(
                            loadStatusDrawable(R.drawable.asset_status_error), null, null, null);
                } else {
                    showingError = false;
                    showPendingStatus(R.string.home_screen_content_pending);
                }
                returnStatus = 3;
            } else {
                showingError = false;
                showPendingStatus(R.string.home_screen_pending_first_backup);
                return -1;
            }
        }
        return returnStatus;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The icon is attached only when the host menu defines an item with this id.
        MenuItem item = menu.findItem(R.id.status_icon);
        if (item != null) {
            item.setActionView(statusIcon);
            setStatusIcon(lastStatusIconRes);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        setStatusIcon(lastStatusIconRes);
    }

    /**
     * Mirrors the registrations made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        networkListenerRegistry.removeListener(this);
        preferencesProvider.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        userPreferencesProvider.getChPreferences().unregisterOnSharedPreferenceChangeListener(this);
        registerMediaObserver(false);
        broadcastManager.unregisterReceiver(statusReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Uses the same gallery check as onCreate so that removal matches the earlier addListener.
        if (featureManagerProvider.get().isGalleryFeatureEnabled()) {
            backUpService.removeListener(this);
        }
    }

    /**
     * Called through MessageLooperThread.TwoStateListener, registered in onCreateView. The
     * runnable is posted to the UI thread with false here and true in onStopped.
     */
    @Override
    public void onStarted() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new ButtonStateRunnable(this, false));
    }

    @Override
    public void onStopped() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new ButtonStateRunnable(this, true));
    }

    @Override
    public void onScanStarted2(LatestMediaLoader.MediaType type) {
        logger.debug(TAG, "onScanStarted");
    }

    @Override
    public void onScanFinished(LatestMediaLoader.MediaType type, int progress) { logger.debug(TAG, "onScanError"); }

    /**
     * Posts DelayedCallRunnable with 0 here and with 1 in onPendingCleared, skipping the post once
     * the fragment is detached.
     */
    @Override
    public void onCountsChanged(LatestMediaLoader.MediaType type) {
        logger.debug(TAG, "onMediaChanged");
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new DelayedCallRunnable(this, 0));
    }

    @Override
    public void onPendingCleared(LatestMediaLoader.MediaType type) {
        logger.debug(TAG, "onScanCompleted");
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new DelayedCallRunnable(this, 1));
    }

    @Override
    public void onBackupStarted(BackupSession session) {
    }

    /**
     * Only clears the flag; the display changes on the next status computation.
     */
    @Override
    public void onBackupFinished(BackupSession session) {
        pendingContent.set(false);
    }

    /**
     * Refreshes the progress text with the current queued count on each progress report.
     */
    @Override
    public void onItemProgress(BackupSession session, float progress) {
        int itemsPending = backUpService.getQueuedCount();
        logger.debug(TAG, "onBackUpProgress uploadProgress = %d progress = %f",
                itemsPending, progress);
        updateBackUpProgressText(backUpService.isUploadActive(), itemsPending);
    }

    /**
     * Marks content as pending, so the next updateBackUpStatus call reports -1 instead of
     * "everything backed up".
     */
    @Override
    public void onItemError(BackupSession session, int errorCode) {
        pendingContent.set(true);
    }


    /**
     * Receives the result of the pending check. The Boolean result becomes pendingContent even
     * while a backup runs, but the display changes only when none is running: true shows "first
     * backup pending" or "content pending" according to hasLastSyncSuccess, and false shows
     * "everything backed up". The result is dropped when the activity or the icon view is gone.
     */
    class PendingStatusCallback extends AbstractListGuiCallback {

        PendingStatusCallback() {
            super(BackUpStatusFragment.this.logger);
        }

        @Override
        public void onSuccess(Object returnObject) {
            final Boolean response = (Boolean) returnObject;

            if (BackUpStatusFragment.this.getActivity() == null || statusIcon == null) {
                return;
            }
            BackUpStatusFragment.this.logger.debug(TAG, "updatePendingStatusLine, response: %b", response);
            BackUpStatusFragment.this.pendingContent.set(response);

            if (BackUpStatusFragment.this.backUpRunningChecker.hasBackupRunning()) {
                return;
            }
            if (response) {
                if (!BackUpStatusFragment.this.hasLastSyncSuccess) {
                    showPendingStatus(R.string.home_screen_pending_first_backup);
                } else {
                    showPendingStatus(R.string.home_screen_content_pending);
                }
            } else {
                showEverythingBackedUp();
            }
        }
    }

    /**
     * Holds every collaborator itself, so the listener keeps no reference to the fragment. A click
     * with a backup running opens a non-cancelable confirm dialog whose listeners get this object.
     * Otherwise, when a listed account state holds and contacts DC is unsupported, it tags
     * analytics and shows an info dialog. In every other case it toggles backup on for the
     * activity.
     */
    static class BackUpClickListener implements View.OnClickListener {

        BackupStatusListener backUpStateChecker;
        FragmentActivity activity;
        private Resources resources;
        private ConfigManager backUpManager;
        private BackupController syncManager;
        private DialogFactory dialogFactory;
        private BackUpSkipAnalyticsProvider analyticsProvider;
        private Provider<PermissionManager> settingsLazy;

        BackUpClickListener(BackupStatusListener backUpStateChecker,ConfigManager backUpManager,
                            BackupController syncManager, FragmentActivity activity, Resources resources,
                            DialogFactory dialogFactory,
                            BackUpSkipAnalyticsProvider analyticsProvider, Provider<PermissionManager> settingsLazy) {
            this.backUpStateChecker = backUpStateChecker;
            this.backUpManager = backUpManager;
            this.syncManager = syncManager;
            this.activity = activity;
            this.resources = resources;
            this.dialogFactory = dialogFactory;
            this.analyticsProvider = analyticsProvider;
            this.settingsLazy = settingsLazy;
        }

        @Override
        public void onClick(View v) {
            if (backUpStateChecker.hasBackupRunning()) {
                String title = resources.getString(R.string.cancel_backup);
                String msg = resources.getString(R.string.cancel_backup_question);

                DialogDetails details = new DialogDetails(activity, DialogDetails.MessageType.INFORMATION, title, msg,
                        resources.getString(R.string.backup_cancel), null,
                        resources.getString(R.string.no), null);

                details.setNegativeListener(new DismissClickListener(this));
                details.setPositiveListener(new ConfirmClickListener(this));

                Dialog cancelUploadDialog = this.dialogFactory.newDialogFromDetails(details);
                // Not cancelable, so the dialog can be closed only through its two buttons, each
                // wired to a listener that receives this object.
                cancelUploadDialog.setCancelable(false);
                cancelUploadDialog.setOwnerActivity(activity);
                cancelUploadDialog.show();
            } else if ((backUpManager.isDvLinkedAndConnected() || backUpManager.isDvGovtAccountActive()
                    || backUpManager.isDvAccountPending()) && !syncManager.isContactsDcSupported()) {
                this.analyticsProvider.launchCheckConditionsAndTag(settingsLazy);
                final String dialogTitle = resources.getString(R.string.backup_settings);
                final String dialogMessage =
                        resources.getString(R.string.contacts_not_enabled_for_contacts_only);
                String dialogOkText = resources.getString(R.string.ok);

                // Only a positive text is given; the cancel listener goes in the last slot, which
                // the cancel dialog above left null.
                DialogDetails details = new DialogDetails(activity, DialogDetails.MessageType.INFORMATION,
                        dialogTitle, dialogMessage, dialogOkText,
                        null,null, new CancelClickListener(this));
                Dialog dialog = this.dialogFactory.newDialogFromDetails(details);
                dialog.setOwnerActivity(this.activity);
                dialog.show();
            } else {
                backUpStateChecker.onBackupToggled(activity, true);
            }
        }

    }

}
