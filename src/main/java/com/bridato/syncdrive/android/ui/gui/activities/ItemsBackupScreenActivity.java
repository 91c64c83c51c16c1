/*
 * Shows the backup status of one item type, messages or call logs, chosen by the "adapter_type"
 * intent extra: a title, icon, message, last backup time and item count. onCreate fills the screen
 * from intent extras and registers the activity as a listener on the shared preferences behind
 * syncPreferences; onDestroy unregisters it. When the last-sync key for the shown type changes, a
 * new SyncTask runs, and its callback rewrites the count and, if a sync time is stored, the last
 * backup label. adapterType is the state every branch tests; any other value leaves the title,
 * icon and message as the layout defines them.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridato.syncdrive.android.model.Constants;
import com.minonia.nab.vox.sync.engine.engineclient.SyncCallback;
import com.bridato.syncdrive.android.model.datalayer.gui.endpoints.tasks.SyncTask;
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesAccessor;
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesEndPoint;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import app.contacts.sync.SyncController;
import com.bridato.syncdrive.android.model.util.sync.mm.SyncHelper;
import com.bridato.syncdrive.android.model.util.sync.mm.rcs.RcsManager;
import com.bridato.syncdrive.android.ui.util.OptionsMenuHelper;
import com.minonia.syncdrive.btcloud.R;
import looper.LooperUtils;

import java.util.Date;
import java.util.HashMap;

@SuppressLint("StringFormatMatches")
public class ItemsBackupScreenActivity extends BaseActivity implements Constants,
															SharedPreferences.OnSharedPreferenceChangeListener {

	OptionsMenuHelper optionsMenuHelper;

	SyncController syncController;

	LooperUtils taskContext;

	SyncHelper syncHelper;

	RcsManager rcsManager;

	DateAndUrlConverter dateFormatter;

	PreferencesEndPoint syncPreferences;

	/**
	 * Item count from the launching intent; it is read as an int extra, so it fits in an int and
	 * is cast back to int when choosing the plural form.
	 */
	private long backedUpCount;

	/**
	 * Expected to be "MESSAGES" or "CALL_LOGS"; it is null when the extra is absent, and then
	 * every equals check in this class is false.
	 */
	String adapterType;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.repos_options_menu, menu);
		return true;
	}

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        this.optionsMenuHelper.prepareOptionsMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		superOnCreate(savedInstanceState);
		setContentView(R.layout.items_backup_layout);
		enableNavigationDrawer(-1);
        ((PreferencesAccessor) syncPreferences).getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		ImageView icon = (ImageView) findViewById(R.id.icon);
		TextView message = (TextView) findViewById(R.id.lastbackup_message);
        // Missing extras default to 0: a zero timestamp leaves the last-backup caption hidden, and
        // a zero count selects the plural form for 0.
        long lastSyncTime = getIntent().getLongExtra("mms_items_timestamp", 0);
		backedUpCount = getIntent().getIntExtra("mms_items_backedup_count", 0);
		adapterType = getIntent().getStringExtra("adapter_type");
		if ("MESSAGES".equals(adapterType)) {
            setActionBarTitle(R.string.items_screen_messages_title);
            icon.setImageResource(R.drawable.asset_emptystate_messages);
            message.setText(R.string.items_screen_messages_message);
        } else if ("CALL_LOGS".equals(adapterType)) {
            setActionBarTitle(R.string.items_screen_call_logs_title);
            icon.setImageResource(R.drawable.asset_emptystate_calls);
            message.setText(R.string.items_screen_call_logs_message);
		}
        updateLastBackupTime(lastSyncTime);
		// The count line uses the call log plural only for CALL_LOGS; every other adapter type,
		// including a missing one, falls back to the message plural.
		boolean isCallLogs = "CALL_LOGS".equals(adapterType);
		TextView itemsQueued = (TextView) findViewById(R.id.items_synced);
		int quantityId = isCallLogs ? R.plurals.backup_action_calllog_to_backup
				: R.plurals.backup_action_message_to_backup;
		// The first count picks the plural form and the second fills the format argument, e.g. 1
		// selects the singular string showing 1 and 5 the plural string showing 5.
		itemsQueued.setText(getResources().getQuantityString(quantityId, (int) backedUpCount,
				backedUpCount));
	}

    /**
     * Both branches set the same label; for any other adapterType the label keeps whatever the
     * layout gives it.
     */
    private void updateLastBackupTime(final long lastSyncTime) {
        if ("MESSAGES".equals(adapterType)) {
            setLastBackupLabel(formatBackupDate(lastSyncTime));
        } else if ("CALL_LOGS".equals(adapterType)) {
            setLastBackupLabel(formatBackupDate(lastSyncTime));
        }
    }

    /**
     * Returns an empty string for 0, meaning no backup time, so setLastBackupLabel hides the
     * caption; the date is still formatted first, and any nonzero value returns the formatter's
     * text.
     */
    private String formatBackupDate(long milliseconds) {
        final String formattedTimestamp;
        final Date date = new Date(milliseconds);
        formattedTimestamp = getFormattedDate(date);
        if (0 != milliseconds) {
            return formattedTimestamp;
        }
        return "";
    }

    /**
     * Any exception from the formatter is printed and becomes an empty string, which hides the
     * caption the same way a zero timestamp does.
     */
    private String getFormattedDate(Date date) {
        String formattedDate = "";
        try {
            formattedDate = this.dateFormatter.formatDate(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    private void setLastBackupLabel(final String message) {
        TextView label = (TextView) findViewById(R.id.lastback_statictext);
        TextView messageView = (TextView) findViewById(R.id.lastbackuptime);
        // INVISIBLE rather than GONE keeps the caption's space in the layout; the time view still
        // receives the text, so an empty string clears it.
        if (TextUtils.isEmpty(message)) {
            label.setVisibility(View.INVISIBLE);
        } else {
            label.setVisibility(View.VISIBLE);
        }
        messageView.setText(message);
    }

    @Override
	protected void onResume() {
		super.onResume();
		// The tracked screen name follows adapterType; any other value starts the session but
		// tracks no screen.
		analyticsSessionStart();
		if ("MESSAGES".equals(adapterType)) {
			analytics.trackScreen(getString(R.string.screen_messages), new HashMap<>());
		} else if ("CALL_LOGS".equals(adapterType)) {
			analytics.trackScreen(getString(R.string.screen_call_logs), new HashMap<>());
		}
				
	}

    @Override
	protected void onPause() {
		super.onPause();
		analyticsSessionStop();
	}

	protected void superOnCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unregistering when syncPreferences is null, since the cast and lookup would fail
        // on it.
        if (syncPreferences != null) {
            ((PreferencesAccessor) syncPreferences).getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }
    }

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// && binds tighter than ||, so this matches a call log key on the call log screen or a
		// message key on the message screen; a call log key change on the message screen runs
		// nothing.
		if ("call_logs_last_sync_key".equals(key) && "CALL_LOGS".equals(adapterType)
				|| "message_last_sync_key".equals(key) && "MESSAGES".equals(adapterType)) {
			// Refreshes the screen when the last sync time of the shown item type changes
			SyncTask task = createSyncTask();
			// Results reach the activity only through the callback built by createSyncCallback.
			task.execute(new Void[0]);
		}
	}

	/**
	 * Each call builds a new task, so every matching preference change starts its own run.
	 */
	SyncTask createSyncTask() {
		SyncTask task = new SyncTask(log, taskContext, syncHelper, syncController,
				createSyncCallback(), rcsManager);
		return task;
	}

	SyncCallback<SyncTask.SyncTaskResult> createSyncCallback() {
		SyncCallback<SyncTask.SyncTaskResult> callback = new SyncCallback<SyncTask.SyncTaskResult>(
				log) {
			@Override
			public void onSuccess(SyncTask.SyncTaskResult syncTaskResult) {
				log.d("ItemsBackupScreenActivity", "onSuccess.called");
				// Stays 0 when adapterType matches neither branch, so neither the count nor the
				// label changes.
				long lastSyncTime = 0;
				TextView itemsQueued = (TextView) findViewById(R.id.items_synced);
				if ("CALL_LOGS".equals(adapterType)) {
					itemsQueued
							.setText(getResources().getQuantityString(
									R.plurals.backup_action_calllog_to_backup,
									syncTaskResult.totalCount, syncTaskResult.totalCount));
					lastSyncTime = ((PreferencesAccessor) syncPreferences).getSharedPreferences().getLong(
							"call_logs_last_sync_key", 0);
					//  If the call logs sync key is not found then lastSyncTime will remain 0
				} else if ("MESSAGES".equals(adapterType)) {
					// For messages the plural form and the displayed number both use totalCount,
					// like the call log branch.
					itemsQueued.setText(getResources().getQuantityString(
							R.plurals.backup_action_message_to_backup, syncTaskResult.totalCount,
							syncTaskResult.totalCount));
					lastSyncTime = ((PreferencesAccessor) syncPreferences).getSharedPreferences().getLong("message_last_sync_key",
							0);
				}
				// A zero time keeps the label set in onCreate instead of clearing it, unlike
				// formatBackupDate, which would hide the caption for 0.
				if (0 != lastSyncTime) {
					updateLastBackupTime(lastSyncTime);
				}
			}
		};
		return callback;
	}
}
