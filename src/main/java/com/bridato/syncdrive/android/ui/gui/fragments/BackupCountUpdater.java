/*
 * Turns a usage-stats result into the count text and last-sync time of an
 * ItemBackupScreenFragment. run reads the first entry of the call, SMS, MMS and RCS lists and
 * writes the plural count string for the fragment's adapter type into itemsSyncedText. It then
 * reads that type's last-sync time from preferencesHolder and passes it to the fragment's
 * onSyncTimeChanged function.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import kotlin.jvm.functions.Function1;
import app.api.model.UsageStatsDto;

import com.minonia.syncdrive.btcloud.R;

import kotlin.Unit;

class BackupCountUpdater implements Runnable {

    final ItemBackupScreenFragment fragment;

    final UsageStatsDto backupCounts;

    BackupCountUpdater(ItemBackupScreenFragment itemBackupScreenFragment, UsageStatsDto usageStatsDto) {
        fragment = itemBackupScreenFragment;
        backupCounts = usageStatsDto;
    }

    @Override
    public void run() {
        final ItemBackupScreenFragment f = fragment;
        final UsageStatsDto d = backupCounts;

        // The callback is read from the fragment when run executes, so it is whatever
        // onSyncTimeChanged holds at that moment.
        final Function1<Long, Unit> c = f.onSyncTimeChanged;

        // A null result leaves the text unchanged and never invokes the callback.
        if (d != null) {
            int callLogCount;
            if (d.getCalls() != null && !d.getCalls().isEmpty()) {
                // Only the first list entry counts; a null or empty list gives 0.
                callLogCount = (int) d.getCalls().get(0).getCount();
            } else {
                callLogCount = 0;
            }
            // Computed first because it is one of messageCount's terms; with sms 5, mms 2 and rcs
            // 1 the message text shows 8.
            int chatCount = d.getRcs() != null && !d.getRcs().isEmpty()
                    ? (int) d.getRcs().get(0).getCount() : 0;
            // Messages are the sum of all three message categories
            int messageCount = (d.getSms() != null && !d.getSms().isEmpty()
                    ? (int) d.getSms().get(0).getCount() : 0)
                    + (d.getMms() != null && !d.getMms().isEmpty()
                    ? (int) d.getMms().get(0).getCount() : 0) + chatCount;
            // Stays 0 when adapterType is neither CALL_LOGS nor MESSAGES, and the callback still
            // receives it.
            long lastSyncTime = 0L;
            if ("CALL_LOGS".equals(f.adapterType)) {
                f.itemsSyncedText.setText(f.getResources()
                        .getQuantityString(R.plurals.backup_action_calllog_to_backup, callLogCount, callLogCount));
                lastSyncTime = f.preferencesHolder.getLong("call_logs_last_sync_key", 0L);
            } else if ("MESSAGES".equals(f.adapterType)) {
                f.itemsSyncedText.setText(f.getResources()
                        .getQuantityString(R.plurals.backup_action_message_to_backup, messageCount, messageCount));
                lastSyncTime = f.preferencesHolder.getLong("message_last_sync_key", 0L);
            }
            c.invoke(lastSyncTime);
        }
    }
}
