/*
 * Deferred check for the content picker. While authentication storage is still refreshing, it
 * reschedules itself through GetContentActivity.scheduleCheck. Once refreshing has stopped, it
 * runs provisioning on the activity's intent and, if that returns false, starts the picker for the
 * intent's MIME type. A ProvisioningNotFinishedException ends the activity instead.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.Intent;

class GetContentCheckRunnable implements Runnable {
    final GetContentActivity activity;

    GetContentCheckRunnable(GetContentActivity getContentActivity) {
        this.activity = getContentActivity;
    }

    @Override
    public void run() {
        // Cleared at the start of every run, before any reschedule.
        this.activity.checkPending = false;
        String str = "GetContentActivity";
        if (this.activity.authenticationStorage.isRefreshing()) {
            RootActivity rootActivity = this.activity;
            rootActivity.log.d(str, "Provisioning still not finished, let us check later...", new Object[0]);
            GetContentActivity.scheduleCheck(this.activity);
            return;
        }
        RootActivity rootActivity2 = this.activity;
        rootActivity2.log.d(str, "Provisioning finished, let's check the result...", new Object[0]);
        try {
            Intent intent = this.activity.getIntent();
            // A true result skips the picker on this run.
            if (!this.activity.doProvisioningIfNecessary(intent)) {
                GetContentActivity getContentActivity = this.activity;
                RootActivity rootActivity3 = getContentActivity;
                rootActivity3.log.d(str, "startPicker: %s", getContentActivity.getIntent());
                // getType() may return null, and that value is passed as is to toAdapterType along
                // with a null second argument.
                String type = this.activity.getIntent().getType();
                RootActivity rootActivity4 = this.activity;
                rootActivity4.log.d(str, "startPicker: mimeType=%s", type);
                GetContentActivity getContentActivity2 = this.activity;
                getContentActivity2.startPicker(getContentActivity2.toAdapterType(type, null));
            }
        } catch (GetContentActivity.ProvisioningNotFinishedException e) {
            RootActivity rootActivity5 = this.activity;
            rootActivity5.log.e(str, "Provisioning aborted, exiting picker", e, new Object[0]);
            this.activity.finish();
        }
    }
}
