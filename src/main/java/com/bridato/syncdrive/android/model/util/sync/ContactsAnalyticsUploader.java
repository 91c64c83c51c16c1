/*
 * Runnable that reports contact details through the controller's contact analytic handler, then
 * records that the upload happened.
 */
package com.bridato.syncdrive.android.model.util.sync;

class ContactsAnalyticsUploader implements Runnable {
    final BackupController backupController;

    ContactsAnalyticsUploader(BackupController backupController) {
        this.backupController = backupController;
    }

    @Override
    public void run() {
        backupController.contactAnalyticHandler.trackContactDetails();
        // Written only after trackContactDetails returns, so an exception there leaves the flag
        // unset.
        backupController.keyValueStore.putBoolean("contacts_analytics_uploaded", true);
    }
}
