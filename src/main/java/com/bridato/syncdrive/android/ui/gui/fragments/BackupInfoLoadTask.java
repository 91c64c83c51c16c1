/*
 * Loads item counts and sizes for a BackupActionFragment off the UI thread and shows the result.
 * onPreExecute shows the fragment's progress bar, and doInBackground fills the fragment's
 * photoCounts and videoCounts fields from dataHelper. onPostExecute passes photoCounts to
 * refreshGalleryCounts and hides the bar again. The GALLERY type loads PICTURE and MOVIE
 * separately; any other type loads by adapterType into photoCounts only.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.view.View;

import app.contents.DataHelper;
import app.lazy.ModelHolder;

import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.minonia.android.util.Logger;

class BackupInfoLoadTask extends AsyncTask<Void, Void, BackupActionFragment.BackupCounts> {

    final BackupActionFragment owner;

    BackupInfoLoadTask(final BackupActionFragment backupActionFragment,
                              final Logger log,
                              final ModelHolder holder) {
        super(log, holder);
        owner = backupActionFragment;
    }

    @Override
    protected BackupActionFragment.BackupCounts doInBackground(Void[] params) {
        // Both fields are cleared first, so a null or failed load leaves null instead of the
        // previous run's values.
        owner.photoCounts = null;
        owner.videoCounts = null;
        try {
            // Compared ignoring case, so any casing of GALLERY takes this branch.
            if ("GALLERY".equalsIgnoreCase(owner.adapterType)) {
                DataHelper.LoadInfo info =
                        owner.dataHelper.loadAndCache("PICTURE", false);
                if (info != null) {
                    owner.photoCounts =
                            new BackupActionFragment.BackupCounts(info.getPageCount(), owner.contactsHelper.formatByteSize(info
                                    .getPageSize()));
                } else {
                    mLog.d(BackupActionFragment.TAG, "info is null, adapterType: %s",
                            "PICTURE");
                }
                // A null PICTURE result is only logged, so MOVIE is still loaded.
                info =
                        owner.dataHelper.loadAndCache("MOVIE", false);
                if (info != null) {
                    owner.videoCounts =
                            new BackupActionFragment.BackupCounts(info.getPageCount(), owner.contactsHelper.formatByteSize(info
                                    .getPageSize()));
                } else {
                    mLog.d(BackupActionFragment.TAG, "info is null, adapterType: %s",
                            "MOVIE");
                }
            } else {
                final DataHelper.LoadInfo info = owner.dataHelper.load(owner.adapterType);
                if (info != null) {
                    owner.photoCounts =
                            new BackupActionFragment.BackupCounts(info.getPageCount(), owner.contactsHelper.formatByteSize(info
                                    .getPageSize()));
                } else {
                    mLog.d(BackupActionFragment.TAG, "info is null, adapterType: %s",
                            owner.adapterType);
                }
            }
        } catch (Exception e) {
            // Any exception ends loading; fields set before it keep their values, and photoCounts
            // is still returned below.
            mLog.w(BackupActionFragment.TAG, "checkBackupFiles, exc: %s", e, new Object[0]);
        }
        // Only photoCounts is returned; videoCounts stays on the fragment field.
        return owner.photoCounts;
    }

    @Override
    protected void onPostExecute(final BackupActionFragment.BackupCounts backupCounts) {
        // With a null result the refresh is skipped, but the bar below is still hidden.
        if (null != backupCounts) {
            owner.refreshGalleryCounts(backupCounts);
        }
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.progressBar.setVisibility(View.VISIBLE);
    }
}
