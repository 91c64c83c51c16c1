/*
 * Applies a contacts sync result to the home-screen fragment. It stores the last success time and
 * total count in the fragment's prefs and advances the fragment's last-backup time when the
 * contacts sync is newer. It then reports the count either through onContactsCountLoaded or
 * through the Contacts item on the connections card, depending on a feature flag.
 */
package app.homescreen;

import android.view.View;

import java.util.Date;

import app.contacts.sync.SyncResultCallback;
import app.contacts.sync.SyncStatus;

class ContactsSyncCallback implements SyncResultCallback {
    final SlidesHomeScreenFragment fragment;

    ContactsSyncCallback(final SlidesHomeScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSyncStatus(final SyncStatus status) {
        if (status != null) {
            fragment.prefs.putLong("contacts_last_sync_key", status.getLastSuccessTime());
            fragment.prefs.putInt("contacts_sync_count", status.getTotalCount());
            final long lastSuccessTime = status.getLastSuccessTime();
            // A non-positive time is still stored above but never moves the last-backup time,
            // which only advances forward.
            if (0 < lastSuccessTime) {
                final Date lastBackupTime = new Date(lastSuccessTime);
                if (fragment.lastBackupTime.before(lastBackupTime)) {
                    fragment.lastBackupTime = lastBackupTime;
                    fragment.saveLastSyncTime(fragment.lastBackupTime.getTime());
                }
            }
            final int count = status.getTotalCount();
            if (!fragment.featureFlags.isConnectionsCardEnabled()) {
                SlidesHomeScreenFragment.onContactsCountLoaded(fragment, count);
                return;
            }
            final boolean enabled = fragment.syncSettings.getSettingAsBoolean("contacts.sync");
            fragment.connectionsCard.findItem("Contacts")
                    .setCount(count);

            fragment.connectionsCard.findItem("Contacts")
                    .setVisibility(View.VISIBLE);

            // Only an enabled sync with a zero or negative count disables the item. With sync off,
            // the item keeps its enabled state.
            if (enabled && (count <= 0)) {
                fragment.connectionsCard.findItem("Contacts")
                        .setEnabled(false);
            }
        } else {
            // A null status with the connections card enabled changes nothing.
            if (!fragment.featureFlags.isConnectionsCardEnabled()) {
                fragment.hideConnectionsDataClassView("Contacts");
            }
        }
    }
}
