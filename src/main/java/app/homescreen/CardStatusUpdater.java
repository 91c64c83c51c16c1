/*
 * Refreshes one home-screen card after data for a category arrives, run as a Runnable that reaches
 * straight into its owning fragment's fields. It may first advance the fragment's last-backup time
 * from the item's creation date. It then picks a status icon from the stored backup status, swaps
 * in a disabled icon when the category's sync settings are off, and shows the matching card. Music
 * and gallery cards are updated in place, while documents hand the icon to an asynchronous count
 * task.
 */
package app.homescreen;

import android.view.View;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.ui.gui.widget.SnapshotView;
import com.minonia.syncdrive.btcloud.R;

class CardStatusUpdater implements Runnable {
    final boolean updateLastSync;
    final DescriptionItem item;
    final String category;
    final SlidesHomeScreenFragment owner;

    CardStatusUpdater(final SlidesHomeScreenFragment owner, final boolean updateLastSync, final DescriptionItem item, final String category) {
        this.owner = owner;
        this.updateLastSync = updateLastSync;
        this.item = item;
        this.category = category;
    }

    @Override
    public void run() {
        // A detached fragment has no activity, so nothing is touched.
        if (owner.getActivity() == null) {
            return;
        }
        if (owner.deepLinkBanner != null) {
            owner.deepLinkBanner.setVisibility(View.GONE);
        }

        if (updateLastSync) {
            // The last-sync time only moves forward. It is left alone while backup_status is 1,
            // the same value that selects the progress icon below.
            if (1 != owner.prefs.getIntOrZero("backup_status")
                    && owner.lastBackupTime.before(item.getCreationDate())) {
                owner.lastBackupTime = item.getCreationDate();
                owner.saveLastSyncTime(owner.lastBackupTime.getTime());
                owner.updateInitialSyncTime();
            }
        }

        int backupStatus = owner.prefs.getIntOrZero("backup_status");
        // Status 1 gives the progress icon, 2 the complete icon, and any other value keeps the
        // error icon. A category whose sync is off then overrides all three.
        int statusImage = R.drawable.asset_status_error;
        if (backupStatus == 1) {
            statusImage = R.drawable.asset_status_progress;
        } else if (backupStatus == 2) {
            statusImage = R.drawable.asset_status_complete;
        }

        switch (category) {
            case "SONG":
                if (!owner.syncSettings.getSettingAsBoolean("music.sync")) {
                    statusImage = R.drawable.asset_status_disabled;
                }

                String member = owner.getResources().getString(R.string.home_screen_card_title_songs);
                owner.homeAdapter.findViewByKey("music").setVisibility(View.VISIBLE);
                ((SnapshotView) owner.homeAdapter.findViewByKey("music")).updateWithLastBackup(member, statusImage, true,
                        true);

                owner.musicCardVisible = false;
                break;
            case "GALLERY":
                // Gallery counts as enabled if either photos or videos sync is on. For example,
                // photos off and videos on keeps the status icon.
                if (!(owner.syncSettings.getSettingAsBoolean("photos.sync") || owner.syncSettings
                        .getSettingAsBoolean("videos.sync"))) {
                    statusImage = R.drawable.asset_status_disabled;
                }

                member = owner.getResources().getString(R.string.home_screen_card_title_gallary);
                owner.homeAdapter.findViewByKey("photos&videos").setVisibility(View.VISIBLE);
                ((SnapshotView) owner.homeAdapter.findViewByKey("photos&videos")).updateWithLastBackup(member, statusImage, true,
                        true);
                owner.photosCardVisible = false;
                break;
            case "DOCUMENT":
                if (!owner.syncSettings.getSettingAsBoolean("document.sync")) {
                    statusImage = R.drawable.asset_status_disabled;
                }

                // The documents card is not given its icon here. The icon travels with the
                // DocumentCountCallback handed to the count task.
                owner.documentChecker.create(owner.new DocumentCountCallback(statusImage))
                        .execute();
                owner.homeAdapter.findViewByKey("documents").setVisibility(View.VISIBLE);
                owner.documentsCardVisible = false;
                break;
            default:
                break;
        }
        owner.mLog.d("SlidesHomeScreenCardFragment", "onFirstFinalDataArrives %s ", category);

    }
}
