/*
 * UI-thread task that blanks the helper's additional-text view, looking the view up again by id on
 * each run.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.widget.TextView;

import com.minonia.syncdrive.btcloud.R;

class ClearAdditionalTextRunnable implements Runnable {
    final UploadDownloadStatusHelper helper;

    ClearAdditionalTextRunnable(UploadDownloadStatusHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        // The activity is checked when the task runs, because it may have been detached after the
        // task was posted; the found view is also stored back into the helper.
        if (this.helper.activity != null) {
            UploadDownloadStatusHelper helper = this.helper;
            helper.additionalText = (TextView) helper.activity.findViewById(R.id.additional_text);
            if (this.helper.additionalText != null) {
                this.helper.additionalText.setText("");
            }
        }
    }
}
