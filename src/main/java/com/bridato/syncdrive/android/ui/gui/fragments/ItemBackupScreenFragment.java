/*
 * Shows the backup state of one item kind, CALL_LOGS, MESSAGES or CONTACTS, chosen by the
 * adapter_type argument. onCreateView reads that kind's last-backup timestamp and backed-up count
 * from the arguments. It then fills the icon, action button, last-backup time and count text,
 * switching to empty-state texts when the count is 0. Between onCreateView and onDestroy it
 * listens to shared preferences, and a change to the last-sync key of the shown call-log or
 * message kind starts a sync that reports back through syncCallback. The action button opens the
 * call log, the default messaging app or the contacts list.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.clientsync.query.ErrorCallbackAdapter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.factory.sync.MessageSyncController;
import app.config.PreferenceStore;
import text.TextUtils2;
import app.api.model.UsageStatsDto;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.BackupStatusListener;
import com.bridato.syncdrive.android.ui.util.ContextMenuVisibilityHelper;
import com.minonia.syncdrive.btcloud.R;

import java.text.NumberFormat;
import java.util.Date;

import kotlin.Unit;

public class ItemBackupScreenFragment extends SyncBaseFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener
{
    /**
     * A backed-up count equal to this selects the empty-state texts in onCreateView.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Its SharedPreferences are watched from onCreateView to onDestroy, and BackupCountUpdater
     * reads last-sync times from it.
     */
    PreferenceStore preferencesHolder;

    NumberFormat numberFormat;

    BackupStatusListener backupStatusListener;

    DateAndUrlConverter dateFormatter;

    protected AnalyticsTracker analyticsTracker;

    TextUtils2 textUtils;

    /**
     * Visible only while lastBackupTime shows a non-empty time; setLastBackupText and the
     * empty-state branch keep the two in step.
     */
    protected TextView lastBackupLabel;
    protected TextView lastBackupTime;

    ContextMenuVisibilityHelper contextMenuVisibilityHelper;
    ApplicationLabelFormatter applicationLabelFormatter;

    protected Activity activity;

    /**
     * Written by onCreateView and again by BackupCountUpdater after a sync.
     */
    protected TextView itemsSyncedText;

    /**
     * Milliseconds since the epoch, as passed to new Date; 0 means no backup and formats to an
     * empty string.
     */
    private long itemsTimestamp;

    /**
     * Held as a long for all kinds, though the contacts count arrives as an int argument.
     */
    private long itemsBackedUpCount;

    /**
     * Set from the arguments in onCreateView; a missing adapter_type fails at the first equals
     * call there.
     */
    String adapterType;

    PackageManager packageManager;

    MessageSyncController messageSyncController;

    /**
     * Called with a loaded last-sync time. A value of 0 leaves the shown time untouched, and any
     * other value is formatted into lastBackupTime. It returns Unit so it fits a Kotlin function
     * type.
     */
    public static Unit onLastSyncTimeLoaded(ItemBackupScreenFragment fragment, Long time)
    {
        if (0L != time.longValue())
        {
            fragment.showLastBackupTime(time);
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu to run and hide the search, favorites and sort items.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.items_backup_layout, container, false);

        // Cached for onClick and openInbox, which start activities and read the content resolver
        // through it.
        activity = getActivity();
        // preferencesHolder must already be injected here; the matching unregister call is in
        // onDestroy.
        preferencesHolder.getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);

        ImageView icon = (ImageView) rootView.findViewById(com.evdavio.smartshow.R.id.icon);
        TextView lastBackupMessage = (TextView) rootView.findViewById(R.id.lastbackup_message);
        lastBackupLabel = (TextView) rootView.findViewById(R.id.lastback_statictext);
        Button actionbtn = (Button) rootView.findViewById(R.id.lastbackup_message_btn);
        lastBackupTime = (TextView) rootView.findViewById(R.id.lastbackuptime);
        itemsSyncedText = (TextView) rootView.findViewById(R.id.items_synced);

        Bundle arguments = getArguments();
        adapterType = arguments.getString("adapter_type");

        actionbtn.setOnClickListener(this);

        if (adapterType.equals("MESSAGES"))
        {
            // Each kind has its own argument keys; an unknown adapterType leaves timestamp and
            // count at 0.
            itemsTimestamp = getArguments().getLong("mms_items_timestamp", 0L);
            itemsBackedUpCount = getArguments().getLong("mms_items_backedup_count",
                                                        0L);
        }
        else if (adapterType.equals("CALL_LOGS"))
        {
            itemsTimestamp = getArguments().getLong("calls_items_timestamp", 0L);
            itemsBackedUpCount = getArguments().getLong("calls_items_backedup_count",
                                                        0L);
        }else if(adapterType.equals("CONTACTS")){
            itemsTimestamp = getArguments().getLong("contacts_items_timestamp", 0L);
            // Read with getInt, so this argument must be stored as an int; the other two counts
            // are read as longs.
            itemsBackedUpCount = getArguments().getInt("contacts_items_backedup_count",
                                                        0);
        }

        if ("MESSAGES".equals(adapterType))
        {
            icon.setImageResource(R.drawable.asset_emptystate_messages);
            icon.setContentDescription(activity
                    .getString(R.string.messages_screen_image_cd));
            actionbtn.setText(R.string.message_action_button_text);
        }
        else if ("CALL_LOGS".equals(adapterType))
        {
            icon.setImageResource(R.drawable.asset_emptystate_calls);
            icon.setContentDescription(activity
                    .getString(R.string.calls_screen_image_cd));
            actionbtn.setText(R.string.call_log_action_button_text);
        }else if("CONTACTS".equals(adapterType)){
            icon.setImageResource(R.drawable.asset_emptystate_contacts);
            icon.setContentDescription(activity
                    .getString(R.string.contacts_screen_image_cd));
            actionbtn.setText(R.string.contacts_action_button_text);
        }

        // Runs before the count check, so when the count is 0 the empty-state branch overwrites
        // this time text with a description and hides the label.
        showLastBackupTime(itemsTimestamp);

        if (itemsBackedUpCount == DEFAULT_VALUE)
        {
            if ("CALL_LOGS".equals(adapterType))
            {
                itemsSyncedText.setText(R.string.no_calls);
                lastBackupTime.setText(R.string.no_calls_description_text);

            }
            else if ("MESSAGES".equals(adapterType))
            {
                itemsSyncedText.setText(R.string.no_messages);

                lastBackupTime.setText(R.string.no_messages_description_text);
            }else if("CONTACTS".equals(adapterType)){
                itemsSyncedText.setText(R.string.no_contacts);
                // Only the contacts description goes through applicationLabelFormatter; the other
                // two use the plain string resource.
                lastBackupTime.setText(applicationLabelFormatter.getFormattedString(R.string.no_contacts_description_text));
            }
            lastBackupLabel.setVisibility(View.INVISIBLE);

            TextView itemsBackedUpLabel = (TextView) rootView
                    .findViewById(R.id.items_backed_up);
            // The layout may lack an items_backed_up view, so it is hidden only when found.
            if (itemsBackedUpLabel != null)
            {
                itemsBackedUpLabel.setVisibility(View.INVISIBLE);
            }
        }
        else
        {

            TextView itemsBackedUpCountTextNew = (TextView) rootView
                    .findViewById(R.id.items_synced);
            // The messages plural is the default, so MESSAGES and any unmatched kind use it.
            int stringId = R.plurals.backup_action_message_to_backup;
            if ("CALL_LOGS".equals(adapterType))
            {
                stringId = R.plurals.backup_action_calllog_to_backup;
            }else if("CONTACTS".equals(adapterType)){
                stringId = R.plurals.backup_action_contact_to_backup;
            }
            // The int-cast count picks the plural form, while numberFormat supplies the displayed
            // number. With 1234 items, the form for 1234 is chosen and the number is shown with
            // the locale's grouping, such as 1,234.
            itemsBackedUpCountTextNew
                    .setText(activity.getResources().getQuantityString(stringId,
                                                                       (int) itemsBackedUpCount,
                                                                       numberFormat
                                                                               .format(itemsBackedUpCount)));

        }
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (preferencesHolder != null)
        {
            preferencesHolder.getSharedPreferences()
                    .unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        contextMenuVisibilityHelper.hideMenuItem(menu, R.id.search);
        contextMenuVisibilityHelper.hideMenuItem(menu, R.id.select_favorites);
        contextMenuVisibilityHelper.hideMenuItem(menu, R.id.sort_view);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * All three kinds format the same way; any other adapterType leaves the time text untouched.
     */
    private void showLastBackupTime(long time)
    {
        if ("MESSAGES".equals(adapterType))
        {
            setLastBackupText(formatBackupTime(time));
        }
        else if ("CALL_LOGS".equals(adapterType))
        {
            setLastBackupText(formatBackupTime(time));
        }else if ("CONTACTS".equals(adapterType))
        {
            setLastBackupText(formatBackupTime(time));
        }
    }

    private void setLastBackupText(final String formattedTime)
    {
        // An empty time hides the label but still clears lastBackupTime.
        if (TextUtils.isEmpty(formattedTime)) {
            lastBackupLabel.setVisibility(View.INVISIBLE);
        } else {
            lastBackupLabel.setVisibility(View.VISIBLE);
        }
        lastBackupTime.setText(formattedTime);
    }

    /**
     * Formats the date even for 0 and then discards the result; a time of 0 or a formatting
     * exception both give an empty string, which hides the label.
     */
    String formatBackupTime(long time) {
        final Date date = new Date(time);
        String timeBackedUpString;
        try {
            timeBackedUpString = dateFormatter.formatMonthDayAndHour(date);
        } catch (Exception e) {
            mLog.e("ItemBackupScreenFragment", "Failed to format date", e, new Object[0]);
            timeBackedUpString = "";
        }

        if (0L != time) {
            return timeBackedUpString;
        }
        return "";
    }

    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();
        if (viewId == R.id.lastbackup_message_btn)
        {
            if ("CALL_LOGS".equals(adapterType))
            {
                Intent calllogIntent = new Intent();
                calllogIntent.setAction(Intent.ACTION_VIEW);
                // Views the system call list by MIME type; a missing handler is only logged.
                calllogIntent.setType("vnd.android.cursor.dir/calls");
                try
                {
                    activity.startActivity(calllogIntent);
                }
                catch (ActivityNotFoundException e)
                {
                    mLog.e("ItemBackupScreenFragment", e.getMessage());
                }

            }
            else if ("MESSAGES".equals(adapterType))
            {
                openInbox();

            }else if("CONTACTS".equals(adapterType))
            {
                Intent i = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
                try
                {
                    activity.startActivity(i);
                }
                catch (ActivityNotFoundException e)
                {
                    mLog.e("ItemBackupScreenFragment", e.getMessage());
                }
            }
        }
    }

    /**
     * Looks for the messaging app in this order: the sms_default_application secure setting, then
     * Telephony's default SMS package, then a generic MAIN intent for the mms-sms type. With a
     * package name, it asks the package manager for that app's launch intent; if there is none,
     * nothing starts.
     */
    private void openInbox() {
        mLog.d("ItemBackupScreenFragment", "openInbox()");
        Intent localIntent;
        try {
         String defaultApplication = Settings.Secure.getString(activity.getContentResolver(), "sms_default_application");
            mLog.d("ItemBackupScreenFragment", "openInbox(), defaultApplication from settings: %s", defaultApplication);
            if (TextUtils.isEmpty(defaultApplication)) {
                defaultApplication = Telephony.Sms.getDefaultSmsPackage(getContext());
                mLog.d("ItemBackupScreenFragment", "openInbox(), defaultApplication from telephony: %s", defaultApplication);
            }
            // Reset so that a non-null intent at the next check means the generic fallback was
            // chosen.
            localIntent = null;
            if (TextUtils.isEmpty(defaultApplication)) {
                localIntent = new Intent("android.intent.action.MAIN");
                localIntent.addCategory("android.intent.category.DEFAULT");
                localIntent.setType("vnd.android-dir/mms-sms");
                mLog.d("ItemBackupScreenFragment", "openInbox(), set launch_intent: %s", localIntent);
            }
            if (localIntent == null) {
                // Returns null for a package with no launchable activity, which the check below
                // turns into a no-op.
                localIntent = packageManager.getLaunchIntentForPackage(defaultApplication);
            }
            if (localIntent != null) {
                activity.startActivity(localIntent);
            }
        }
        catch (ActivityNotFoundException localActivityNotFoundException)
        {
            // Only ActivityNotFoundException is caught; other exceptions from the lookups
            // propagate to onClick.
            mLog.e("ItemBackupScreenFragment", "ERROR in openInbox()", localActivityNotFoundException, new Object[0]);
        }
    }

    /**
     * One instance per fragment, passed to every sync started from onSharedPreferenceChanged.
     */
    Function2<UsageStatsDto, Throwable, Unit> syncCallback = new CallbackAdapter(this);



    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        // Only the key matching the shown kind triggers a sync, so message_last_sync_key on a
        // CALL_LOGS screen is ignored and CONTACTS never syncs here.
        if ((("call_logs_last_sync_key".equals(key)) && ("CALL_LOGS".equals(adapterType)))
            || (("message_last_sync_key".equals(key)) && ("MESSAGES".equals(adapterType)))) {
            messageSyncController.startSync(syncCallback, false);
        }
    }


    /**
     * BackupCountUpdater invokes this with the last-sync time it read, or 0 when none is stored.
     */
    Function1<Long, Unit> onSyncTimeChanged = new ErrorCallbackAdapter(this);

}
