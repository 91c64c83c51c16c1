/*
 * Builds the restore selection screen and starts a restore from it. updateRestoreActionView2 reads
 * counts and sizes from the RestoreTimeRangePlanner in restoreSession for photos, videos, music,
 * documents, messages and call logs, then fills each row of the RestoreActionView. It adds up the
 * sizes of the checked rows, compares the sum with free space under the download root, and enables
 * the restore menu item only when something can be restored. Choosing restore runs startRestore,
 * which checks for a running restore or download, logs analytics and then picks a path by network.
 * On WiFi it goes straight to the default SMS app check. On cellular it asks first, with the
 * answer coming back through onActivityResult. All successful paths end in triggerRestoreTask,
 * which runs a RestoreTask and finishes the host activity.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.StatFs;
import android.provider.Telephony;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import analytics.backup.AnalyticsTracker;
import app.backup.di.IntPairBundles;
import app.api.model.MessageCounts;
import description4.DescriptionBuffer;
import app.di.placeholder.Marker;
import app.config5.SelectionController;
import app.permission.PermissionManager;
import app.config.PreferenceStore;
import app.rcs.RcsSettings;
import app.settings3.SettingsContract;
import app.sync4.DefaultSmsAppUtils;
import app.restore5.DataCounter;
import app.restore5.RestoreTimeRange;
import app.transfer.DownloadQueue;
import app.warning.LargeFileWarningIntentFactory;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.gui.activities.ComposeSmsActivity;
import com.bridato.syncdrive.android.ui.gui.activities.RestoreSetDefaultSmsAppQuestionActivity;
import com.bridato.syncdrive.android.ui.gui.activities.RoamingActivity;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity;
import com.bridato.syncdrive.android.ui.gui.widget.RestoreActionView;
import com.bridato.syncdrive.android.ui.messaging.NoConfirmationSendService;
import com.bridato.syncdrive.android.ui.messaging.PushReceiver;
import com.bridato.syncdrive.android.ui.messaging.SmsReceiver;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.features.restore.RestoreTimeRangePlanner;
import com.minonia.mobilecomponents.android.messageminder.restore.RestoreTimeRangeType;
import com.minonia.mobilecomponents.android.restore.RestoreTask;
import com.minonia.mobilecomponents.android.restore.RestoreTaskFactory;
import com.minonia.syncdrive.btcloud.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RestoreActionFragment extends SyncBaseFragment
        implements View.OnClickListener, AdapterView.OnItemSelectedListener, View.OnTouchListener {

    /**
     * Runnable posted by refreshRestoreView so that the whole view update runs on the UI thread.
     */
    private class RestoreViewRefresher implements Runnable {

        @Override
        public void run() {
            FragmentActivity activity = RestoreActionFragment.this.getActivity();
            RestoreActionView view = RestoreActionFragment.this.restoreActionView;
            // The update touches both the activity and the view, so it is skipped when the view
            // was never inflated or the fragment is detached or being removed.
            if (view != null && activity != null && RestoreActionFragment.this.isAdded() && !RestoreActionFragment.this.isRemoving()) {
                RestoreActionFragment.this.updateRestoreActionView2(activity, view);
            }
        }
    }

    private static final String TAG = RestoreActionFragment.class.getSimpleName();

    /**
     * Builds the RestoreTask in triggerRestoreTask; none of the collaborator fields below is
     * assigned in this file.
     */
    RestoreTaskFactory restoreTaskLauncher;

    /**
     * When active, checkRestoreState blocks the restore with a warning and finishes the activity.
     */
    DownloadQueue downloadTracker;

    /**
     * Its isRestoreInProgress() blocks a second restore in checkRestoreState.
     */
    DownloadDescriptionItemHolder transportManager;

    LargeFileWarningIntentFactory intentFactory;

    /**
     * Its "WiFi" and "Cellular" ids choose the path taken in startRestore.
     */
    SelectionController networkChecker;

    /**
     * Decides whether the app must become the default SMS app before messages are restored.
     */
    DefaultSmsAppUtils defaultSmsChecker;

    PreferenceStore preferenceStore;

    DateAndUrlConverter sizeFormatter;

    /**
     * Enables the messaging components in setReceiverEnabled.
     */
    PackageManager packageManager;

    /**
     * Supplies the download root whose free space limits the restore size.
     */
    DataStorage storageLocator;

    PermissionManager permissionManager;

    AnalyticsTracker analyticsTracker;

    Marker fileSystemInfo;

    /**
     * When RCS is enabled, RCS messages are added to the message counts and size estimates.
     */
    RcsSettings deviceCapabilities;

    AppFeedbackSender appFeedbackManager;

    public interface RestoreHost {
        void showPage(int tabIndex);
    }

    /**
     * Null until onCreateView inflates the layout; RestoreViewRefresher checks for null before it
     * updates.
     */
    RestoreActionView restoreActionView;

    /**
     * Set when messages are checked but the messages permission check fails in the no-counter
     * mode. While it is set, checking call logs defers the call-log permission request instead of
     * making it at once.
     */
    boolean messageCountPending = false;

    /**
     * Read by onPrepareOptionsMenu to enable or disable the restore item.
     */
    private boolean menuEnabled;

    /**
     * Supplied through setRestoreSession and may be null. updateRestoreActionView2 falls back to
     * an empty DescriptionBuffer, but the restore paths dereference it directly.
     */
    RestoreTimeRangePlanner restoreSession;

    /**
     * Set when the cellular-data prompt returns RESULT_OK; from then on, isWifiSettingOn returns
     * false.
     */
    boolean roamingAccepted;

    /**
     * Marks a deferred call-log permission request, which handleRoamingPrompt performs later.
     */
    boolean roamingPromptPending = false;

    /**
     * Enables the given component through the PackageManager. DONT_KILL_APP keeps the running
     * process alive while the component state changes.
     */
    private void setReceiverEnabled(Class receiver) {
        packageManager.setComponentEnabledSetting(new ComponentName(getActivity()
                .getApplicationContext(), receiver),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Rounding a long through double leaves whole byte counts as they are; concatenating with an
     * empty string turns the formatter's result into a String.
     */
    private CharSequence formatSize(long bytes) {
        return "" + sizeFormatter.formatSize(Math.round((double) bytes));
    }

    /**
     * Adds up item sizes in a long; an empty list gives 0, which the view update treats as nothing
     * to restore for that category.
     */
    private long totalSize(List<DescriptionItem> items) {
        long sum = 0;
        for (DescriptionItem item : items) {
            sum = sum + item.getSize();
        }
        return sum;
    }

    /**
     * NO_HISTORY keeps the warning out of the back stack, and CLEAR_TOP removes activities above
     * an existing instance.
     */
    private void startWarningActivity(String resKey) {
        Intent intent = intentFactory.getWarningIntent(getActivity(), resKey);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }

    /**
     * Because && binds tighter than ||, a positive count is always logged. A zero count is logged
     * only for Messages, and only when the restoreNoMMCounters feature is on.
     */
    private void logRestoreCount(String category, int count, String range) {
        if (count > 0 || "Messages".equals(category)
                && featureManagerProvider.get().isFeatureEnabled("restoreNoMMCounters")) {
            analyticsTracker.trackRestoreCount(category, count, range);
        }
    }

    /**
     * Stops the flow with a warning and finishes the activity if a restore or download is already
     * running. Otherwise it sends one analytics count for each checked category.
     */
    void checkRestoreState(Activity activity) {
        if (transportManager.isRestoreInProgress()) {
            startWarningActivity("cant_restore_restore_in_progress");
            activity.finish();
            return;
        }
        if (downloadTracker.isActive()) {
            startWarningActivity("cant_restore_download_in_progress");
            activity.finish();
            return;
        }
        DescriptionBuffer items = restoreSession.getConversationStats();
        if (restoreActionView.isPhotosChecked()) {
            logRestoreCount("Photos", items.getPhotos().size(), "All");
        }
        if (restoreActionView.isVideosChecked()) {
            logRestoreCount("Videos", items.getVideos().size(), "All");
        }
        if (restoreActionView.isMusicChecked()) {
            logRestoreCount("Songs", items.getSongs().size(), "All");
        }
        if (restoreActionView.isDocumentsChecked()) {
            logRestoreCount("Documents", items.getDocuments().size(), "All");
        }
        if (restoreActionView.isMessagesChecked()) {
            int count = 0;
            String timeRangeLabel = "All";
            // Without a selected range, the message count comes from the counter with the label
            // "All". For a non-ALL range, the label is the range type's localized label and the
            // count is its total, cast to int. If a range is said to be selected but
            // getSelectedRange returns null, the count stays 0 and the label stays "All".
            if (!restoreSession.hasSelectedRange()) {
                count = getMessageCount();
            } else {
                RestoreTimeRange timeRange = restoreSession.getSelectedRange();
                if (timeRange != null) {
                    if (!RestoreTimeRangeType.ALL.equals(timeRange.getType())) {
                        int labelResId = timeRange.getType().getLabelResourceId();
                        timeRangeLabel = getResources().getString(labelResId);
                    } else {
                        timeRangeLabel = "All";
                    }
                    count = (int) timeRange.getTotalCount();
                }
            }
            logRestoreCount("Messages", count, timeRangeLabel);
        }
        if (restoreActionView.isCallsChecked()) {
            logRestoreCount("Calls", restoreSession.getCounter().getCall(), "All");
        }
    }

    /**
     * Gathers only file items, in the order photos, videos, songs, documents. Messages and calls
     * reach the task as flags, not as items.
     */
    ArrayList<DescriptionItem> collectSelectedItems() {
        ArrayList<DescriptionItem> items = new ArrayList<DescriptionItem>();
        DescriptionBuffer db = restoreSession.getConversationStats();
        if (restoreActionView.isPhotosChecked()) {
            items.addAll(db.getPhotos());
        }
        if (restoreActionView.isVideosChecked()) {
            items.addAll(db.getVideos());
        }
        if (restoreActionView.isMusicChecked()) {
            items.addAll(db.getSongs());
        }
        if (restoreActionView.isDocumentsChecked()) {
            items.addAll(db.getDocuments());
        }
        return items;
    }

    /**
     * Adds MMS and SMS, plus RCS when RCS is enabled. For example, 3 MMS, 10 SMS and 2 RCS give 15
     * with RCS and 13 without.
     */
    int getMessageCount() {
        MessageCounts counts = restoreSession.getCounter();
        int total = counts.getMms() + counts.getSms();
        if (deviceCapabilities.isRcsEnabled()) {
            total += counts.getRcs();
        }
        return total;
    }

    public void onRestoreUpdated() {
        refreshRestoreView();
    }

    /**
     * Page index 1 is shown only when the host activity implements RestoreHost; any other host is
     * left alone.
     */
    void switchToRestoreTab() {
        if (getActivity() instanceof RestoreHost) {
            ((RestoreHost) getActivity()).showPage(1);
        }
    }

    /**
     * Shows the given text on the messages row, hides its time range spinner and unchecks and
     * disables the row, so messages cannot be selected.
     */
    void setRestoreMessage(String message) {
        restoreActionView.setMessagesDetails(message);
        restoreActionView.hideTimeRangeSpinner();
        restoreActionView.setMessagesChecked(false);
        restoreActionView.setMessagesEnabled(false);
    }

    void inflateRestoreMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.restore_menu, menu);
    }

    /**
     * Reads the "is.wifi.on" entry from the settings provider. A missing cursor, a missing row or
     * a null value counts as on. After the user accepts cellular data, the result is always false.
     * The result is passed to createRestoreTask.
     */
    boolean isWifiSettingOn() {
        Cursor cursor = SettingsContract.queryByName("is.wifi.on", getContext());
        String status = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                status = cursor.getString(cursor.getColumnIndex("value"));
            }
            cursor.close();
        }
        // For example, with roaming not accepted, "1" or no value gives true and "0" gives false.
        return (!this.roamingAccepted && (status == null || "1".equals(status)));
    }

    /**
     * Returns whether a call-log permission request was deferred, and makes that request when it
     * was.
     */
    public boolean handleRoamingPrompt() {
        if (this.roamingPromptPending) {
            this.permissionManager.checkCallLogsPermission(getActivity());
        }
        return this.roamingPromptPending;
    }

    /**
     * Invalidating the options menu makes onPrepareOptionsMenu apply the new flag. This needs an
     * attached activity.
     */
    public void setRestoreEnabled(boolean enabled) {
        menuEnabled = enabled;
        getActivity().supportInvalidateOptionsMenu();
    }

    public void setRestoreSession(RestoreTimeRangePlanner session) {
        this.restoreSession = session;
    }

    /**
     * Shown from startRestore when neither the WiFi id nor the Cellular id is present. The bundle
     * carries title and head string resources and asks for the warning to be reported.
     */
    void showAuthRetryWarning() {
        Bundle warningBundle = IntPairBundles.createIntPairBundle("TITLE",
                R.string.atp_auth_retry_dialog_title, "HEAD",
                R.string.warning_list_fail_head);
        warningBundle.putBoolean("SEND_TO_LOCALYTICS", true);
        Intent intent = new Intent(getActivity().getApplicationContext(), WarningActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(warningBundle);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 49182 is the cellular-data prompt from startRestore; any result other than RESULT_OK
        // ends the restore flow here.
        if (49182 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                this.roamingAccepted = true;
                checkDefaultSmsApp();
            }
        } else if (49183 == requestCode) {
            boolean setByUser = false;
            if (Activity.RESULT_OK == resultCode) {
                setByUser = true;
            }
            restoreActionView.setMessagesChecked(setByUser);
            triggerRestoreTask();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        this.mLog.d(TAG, "onClick %s", v);
        // Every click refreshes the totals. Checking the call logs box also requests the call-log
        // permission first.
        if (v.getId() == R.id.calls_checkbox) {
            if (v instanceof CheckBox && ((CheckBox) v).isChecked()) {
                this.permissionManager.checkCallLogsPermission(getActivity());
                refreshRestoreView();
            } else {
                refreshRestoreView();
            }
        } else {
            refreshRestoreView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the options menu callbacks below are not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflateRestoreMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With no container no view is created, and restoreActionView stays null.
        if (container == null) {
            return null;
        }

        View v = inflater.inflate(R.layout.restore_action_fragment, null);
        restoreActionView = (RestoreActionView) v.findViewById(R.id.restore_action_view);
        restoreActionView.setOnCheckClickListener(this);
        // The restore item starts disabled, and the update on the next line decides whether to
        // enable it.
        setRestoreEnabled(false);
        updateRestoreActionView2(getActivity(), restoreActionView);
        v.setVisibility(View.VISIBLE);
        analyticsTracker.trackRestoreScreen();
        return v;

    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
        // Stores the spinner position in the session; this fragment is passed as the listener
        // through initTimeRangeSpinner. The displayed counts are not refreshed here.
        restoreSession.setSelectedIndex(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_restore) {
            startRestore();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem restoreItem = menu.findItem(R.id.action_restore);
        if (restoreItem != null) {
            restoreItem.setEnabled(menuEnabled);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is tracked; returning false leaves the touch unconsumed.
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            analyticsTracker.trackTouch();
        }
        return false;
    }

    void startRestore() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // checkRestoreState may finish the activity when a restore or download is already running,
        // in which case the flow stops here; it also sends the per-category analytics counts.
        checkRestoreState(activity);
        if (activity.isFinishing()) {
            return;
        }

        // Reached only when no restore or download was running.
        switchToRestoreTab();

        // WiFi is tested first, so cellular is asked about only when the WiFi id is absent.
        if (networkChecker.containsId("WiFi")) {
            checkDefaultSmsApp();
        } else if (networkChecker.containsId("Cellular")) {
            // Asks before using mobile data; the answer arrives in onActivityResult with request
            // code 49182.
            Intent intent = new Intent(getActivity(), RoamingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            intent.putExtra("CUSTOM_TITLE",
                    getString(R.string.download_mobile_data_dialog_title));
            intent.putExtra("CUSTOM_TEXT",
                    getString(R.string.restore_mobile_data_dialog_text));

            startActivityForResult(intent, 49182);
        } else {
            showAuthRetryWarning();
        }
    }

    /**
     * Passes the selected file items, the message counter, the messages and calls flags, the WiFi
     * setting and the selected range to a new RestoreTask. It then runs the task and finishes the
     * activity. This needs restoreSession to be set and the fragment to be attached.
     */
    void triggerRestoreTask() {
        this.mLog.d(TAG, "> triggerRestoreTask");
        ArrayList<DescriptionItem> items = collectSelectedItems();
        boolean restoreSms = restoreActionView.isMessagesChecked();
        RestoreTask listener = restoreTaskLauncher.createRestoreTask(items,
                restoreSession.getCounter(), restoreSms, restoreActionView.isCallsChecked(), isWifiSettingOn(),
                restoreSession.getSelectedRange());
        listener.execute(new Void[0]);
        getActivity().finish();
    }

    /**
     * Runs the restore at once unless messages are checked, the app must be the default SMS app
     * and it is not yet. In that case the app's SMS components are enabled, the current default
     * package is saved under "previousDefaultSmsApp", and the user is asked. The restore then
     * waits for onActivityResult with request code 49183.
     */
    void checkDefaultSmsApp() {
        boolean triggerTask = true;
        if (restoreActionView.isMessagesChecked()) {
            this.mLog.v(TAG, "> checkDefaultSmsApp");
            if (getActivity() != null && defaultSmsChecker.needsToBeDefaultSmsApp()) {
                // The receivers, compose activity and send service are enabled before the default
                // SMS check.
                setReceiverEnabled(SmsReceiver.class);
                setReceiverEnabled(PushReceiver.class);
                setReceiverEnabled(ComposeSmsActivity.class);
                setReceiverEnabled(NoConfirmationSendService.class);

                if (!defaultSmsChecker.isDefaultSmsApp(getActivity())) {
                    triggerTask = false;

                    String defaultSms = Telephony.Sms.getDefaultSmsPackage(getActivity());
                    preferenceStore.putStringAndApply("previousDefaultSmsApp", defaultSms);

                    Intent setDefaultSmsAppDialogIntent = new Intent(getActivity(),
                            RestoreSetDefaultSmsAppQuestionActivity.class);
                    startActivityForResult(setDefaultSmsAppDialogIntent, 49183);
                }
            }
            this.mLog.v(TAG, "< checkDefaultSmsApp");
        }
        if (triggerTask) {
            triggerRestoreTask();
        }
    }

    public void uncheckCalls() {
        restoreActionView.setCallsChecked(false);
    }

    public void uncheckMessages() {
        restoreActionView.setMessagesChecked(false);
    }

    /**
     * Can be called from any thread, for example through onRestoreUpdated. The refresh is posted
     * to the UI thread and skipped when no activity is attached.
     */
    void refreshRestoreView() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new RestoreViewRefresher());
        }
    }

    /**
     * Each file category is handled the same way. Its item count becomes plural text, and its item
     * sizes are summed. A total of zero unchecks and disables the row. A checked row adds its size
     * to checkedSize. Messages and call logs follow, then the free-space check that decides
     * whether restore is enabled.
     */
    void updateRestoreActionView2(Activity activity, RestoreActionView actionView) {
        DescriptionBuffer items = null;
        if (restoreSession != null) {
            items = restoreSession.getConversationStats();
        } else {
            items = new DescriptionBuffer();
        }
        Resources resources = activity.getResources();
        long checkedSize = 0;
        int count = items.getPhotos().size();
        String numPhotos = resources.getQuantityString(
                R.plurals.restore_scanner_found_photos, count, count);
        actionView.setPhotoDetails(numPhotos);
        long size = totalSize(items.getPhotos());
        if (0 == size) {
            actionView.setPhotosChecked(false);
            actionView.setPhotosEnabled(false);
            this.mLog.d(TAG, "updateRestoreActionView() disable photo");
        }
        actionView.setPhotoEstimates(formatSize(size));
        if (actionView.isPhotosChecked()) {
            checkedSize += size;
        }
        count = items.getVideos().size();
        String numVideos = resources.getQuantityString(
                R.plurals.restore_scanner_found_videos, count, count);
        actionView.setVideoDetails(numVideos);
        size = totalSize(items.getVideos());
        if (0 == size) {
            actionView.setVideosChecked(false);
            actionView.setVideosEnabled(false);
            this.mLog.d(TAG, "updateRestoreActionView() disable video");
        }
        actionView.setVideoEstimates(formatSize(size));
        if (actionView.isVideosChecked()) {
            checkedSize += size;
        }
        count = items.getSongs().size();
        String numMusic = resources.getQuantityString(
                R.plurals.restore_scanner_found_music, count, count);
        actionView.setMusicDetails(numMusic);
        size = totalSize(items.getSongs());
        if (0 == size) {
            actionView.setMusicChecked(false);
            actionView.setMusicEnabled(false);
            this.mLog.d(TAG, "updateRestoreActionView() disable music");
        }
        actionView.setMusicEstimates(formatSize(size));
        if (actionView.isMusicChecked()) {
            checkedSize += size;
        }
        count = items.getDocuments().size();
        String numFiles = resources.getQuantityString(
                R.plurals.restore_scanner_found_documents, count, count);
        actionView.setDocumentsDetails(numFiles);
        size = totalSize(items.getDocuments());
        if (0 == size) {
            actionView.setDocumentsChecked(false);
            actionView.setDocumentsEnabled(false);
            this.mLog.d(TAG, "updateRestoreActionView() disable documents");
        }
        actionView.setDocumentsEstimates(formatSize(size));
        if (actionView.isDocumentsChecked()) {
            checkedSize += size;
        }
        // messages and call logs
        long messagesSize = 0;
        long callsSize = 0;
        // Messages and call logs are skipped only when the feature flag is off and there is
        // neither a counter nor any range. So with the flag off, a null session always lands here.
        if ((restoreSession == null || restoreSession.getCounter() == null)
                && (restoreSession == null || restoreSession.getRanges().isEmpty())
                && !featureManagerProvider.get().isFeatureEnabled("restoreNoMMCounters")) {
            // No (MM) counters
        } else {
            // In this mode the row shows the time range choice instead of message counts and
            // sizes. messagesSize stays 0 here, and the zero-size disabling below is not applied.
            if (featureManagerProvider.get().isFeatureEnabled("restoreNoMMCounters")) {
                // message counters are not shown, only the time range choice
                if (restoreSession == null) {
                    setRestoreMessage(getResources().getString(R.string.dataclass_messages));
                } else {
                    MessageCounts selectedMessages = restoreSession.getCounter();
                    // With no ranges, or when the counter's call count is at least its total, the
                    // row shows zero messages and is disabled. For example, call 5 and total 5
                    // gives zero messages.
                    if (restoreSession.getRanges().isEmpty()
                            || (selectedMessages != null && selectedMessages.getCall() >= selectedMessages.getTotal())) {
                        setRestoreMessage(resources.getQuantityString(
                                R.plurals.restore_scanner_found_messages, 0, 0));
                        actionView.setMessagesEstimates(formatSize(0));
                    } else {
                        actionView.setMessagesDetails(getResources().getString(
                                R.string.dataclass_messages));
                        if (restoreSession.getSelectedRange() != null) {
                            actionView.initTimeRangeSpinner(getActivity(), restoreSession.getRanges(),
                                    !featureManagerProvider.get().isFeatureEnabled("restoreNoMMCounters"),
                                    restoreSession.getSelectedIndex(), this);
                        }
                        // No size estimate is shown for messages in this mode; only the spinner is
                        // shown.
                        actionView.setMessagesEstimates(null);
                        actionView.showTimeRangeSpinner();
                        // A failed permission check while messages are checked marks the count as
                        // pending, which later defers the call-log request.
                        if (actionView.isMessagesChecked() && !permissionManager.checkMessagesPermission(getActivity())) {
                            messageCountPending = true;
                        }
                    }
                }
            } else {
                // With a counter and no selected range, the size is estimated from average sizes
                // per type. For example, 2 MMS at 100,000 bytes and 50 SMS at 200 bytes give
                // 210,000 bytes, plus RCS count times its average when RCS is enabled.
                if (restoreSession != null && !restoreSession.hasSelectedRange()
                        && restoreSession.getCounter() != null) {
                    int count2 = getMessageCount();
                    String numMessages = resources.getQuantityString(
                            R.plurals.restore_scanner_found_messages, count2, count2);
                    actionView.setMessagesDetails(numMessages);

                    MessageCounts selectedMessages = restoreSession.getCounter();
                    long messageEstimates = selectedMessages.getMms() * mApiConfigManager.getAverageMmsSize2()
                            + selectedMessages.getSms() * mApiConfigManager.getAverageSmsSize2();
                    if (deviceCapabilities.isRcsEnabled()) {
                        messagesSize = messageEstimates + selectedMessages.getRcs() * mApiConfigManager.getAverageRcsSize2();
                    } else {
                        messagesSize = messageEstimates;
                    }
                    actionView.setMessagesEstimates(formatSize(messagesSize));
                } else if (restoreSession != null && !restoreSession.getRanges().isEmpty()) {
                    count = 0;
                    messagesSize = 0;

                    {
                        RestoreTimeRange range = restoreSession.getSelectedRange();
                        if (range != null) {
                            DataCounter counter = null;
                            if (deviceCapabilities.isRcsEnabled()) {
                                counter = range.getRcsCounter();
                                if (counter != null) {
                                    count += counter.getCount();
                                    messagesSize += counter.getSize();
                                }
                            }

                            counter = range.getMmsCounter();
                            if (counter != null) {
                                count += counter.getCount();
                                messagesSize += counter.getSize();
                            }

                            counter = range.getSmsCounter();
                            if (counter != null) {
                                count += counter.getCount();
                                messagesSize += counter.getSize();
                            }

                            String numMessages = resources.getQuantityString(
                                    R.plurals.restore_scanner_found_messages, count, count);
                            actionView.setMessagesDetails(numMessages);
                        } else {
                            String numMessages = resources.getQuantityString(
                                    R.plurals.restore_scanner_found_messages, 0, 0);
                            actionView.setMessagesDetails(numMessages);
                        }

                    }

                    actionView.setMessagesEstimates(formatSize(messagesSize));
                } else if (restoreSession == null) {
                    setRestoreMessage(getResources().getString(R.string.dataclass_messages));
                }
                // A zero message size disables the messages row. Checked messages count toward the
                // total only when the messages permission check passes.
                if (0 == messagesSize) {
                    actionView.setMessagesChecked(false);
                    actionView.setMessagesEnabled(false);
                    this.mLog.d(TAG, "updateRestoreActionView() disable messages");
                } else if (actionView.isMessagesChecked()
                        && permissionManager.checkMessagesPermission(activity)) {
                    checkedSize += messagesSize;
                }
            }

            // The call count comes from the session's counter, or 0 without one. The size is the
            // average call size times that count, so zero calls disables the row.
            if (restoreSession != null && restoreSession.getCounter() != null) {
                MessageCounts messages = restoreSession.getCounter();
                count = messages.getCall();
            } else {
                count = 0;
            }
            String numCalls = resources.getQuantityString(R.plurals.restore_scanner_found_calls,
                    count, count);
            actionView.setCallsDetails(numCalls);
            callsSize = mApiConfigManager.getAverageCallSize2() * count;
            if (0 == callsSize) {
                actionView.setCallsChecked(false);
                actionView.setCallsEnabled(false);
                this.mLog.d(TAG, "updateRestoreActionView() disable call logs");
            }
            actionView.setCallsEstimates(formatSize(callsSize));
            // While a message count is pending, the call-log permission request is deferred to
            // handleRoamingPrompt; otherwise it is made now.
            if (actionView.isCallsChecked()) {
                checkedSize += callsSize;
                if (this.messageCountPending) {
                    this.roamingPromptPending = true;
                } else {
                    this.permissionManager.checkCallLogsPermission(getActivity());
                }
            }
        }

        CharSequence totalEstimates = formatSize(checkedSize);
        actionView.setTotalSize(totalEstimates);

        // Free space is available blocks times block size at the download root, and remaining is
        // clamped at 0. For example, 1,000 blocks of 4,096 bytes give 4,096,000 bytes, so
        // 5,000,000 checked bytes leave 0 and restore stays disabled.
        File rootFile = new File(storageLocator.getDownloadRoot());
        StatFs stat = new StatFs(rootFile.getAbsolutePath());
        long freeSpace = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        long remaining = freeSpace - checkedSize;
        if (0 >= remaining) {
            remaining = 0;
        }
        actionView.setSpaceRemaining(formatSize(remaining));

        // Check states are refreshed before the checked and enabled counts are read.
        actionView.refreshCheckStates();
        // Restore is enabled only when at least one row is checked, at least one is enabled, and
        // space remains after the checked size.
        if (actionView.getCheckedCount() > 0 && (actionView.getEnabledCount() > 0) && 0 < remaining) {
            setRestoreEnabled(true);
        } else {
            setRestoreEnabled(false);
            this.mLog.d(TAG, "updateRestoreActionView() disable restore");
        }
        // Receives whether any space remains after the checked size.
        actionView.updateRestoreWarning(0 < remaining, activity);
    }

}
