/*
 * Builds the status-screen message for a paused download or restore on top of
 * UploadDownloadStatusHelper, reading the transport, resources and pauseCode fields it inherits.
 * getPauseReasonText starts from a restore or download "paused" heading, chosen by
 * transport.isRestoreMode(), and appends the text for the first pause bit it recognises.
 * getAdditionalTextResId supplies the matching low-battery resume text.
 * UploadDownloadStatusActivity uses this class as its presenter for download and restore calls.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.Context;
import android.content.res.Resources;

import app.backup.di.StringResourceAppender;
import app.config4.ConfigManager;
import app.query.NameProvider;
import app.transfer.DownloadQueue;

import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import com.minonia.syncdrive.btcloud.R;

public class PausedStatusPresenter extends UploadDownloadStatusHelper {
    public PausedStatusPresenter(Logger log, Context context, BaseActivityUtils toastManager, UploadQueue uploadHandler, DownloadQueue downloadHandler, ConfigManager configManager, Resources resources, DownloadDescriptionItemHolder description, NameProvider actions) {
        super(log, context, toastManager, uploadHandler, downloadHandler, configManager, resources, description, actions);
    }

    @Override
    protected String getPauseReasonText() {
        StringBuilder result = new StringBuilder();
        result.append(transport.isRestoreMode() ? resources.getString(R.string.restore_paused) : resources.getString(R.string.download_paused));
        String text;
        // The tests run in order and the first match wins: a code of 2049 passes this first test
        // (2049 & 17 = 1), so the no-connection text is shown rather than the text for 2048.
        if ((pauseCode & 17) != 0) {
            text = StringResourceAppender.appendResourceString(resources, R.string.wifi_dialog_paused_noconnection, result);
        } else if ((pauseCode & 2048) != 0) {
            text = StringResourceAppender.appendResourceString(resources, R.string.wifi_dialog_paused_connection_not_allowed, result);
        } else if ((pauseCode & 2) != 0) {
            text = StringResourceAppender.appendResourceString(resources, R.string.wifi_dialog_paused_tomobile_question, result);
        } else if ((pauseCode & 4) != 0) {
            text = StringResourceAppender.appendResourceString(resources, R.string.wifi_dialog_wait_for_sign_in, result);
        } else if ((pauseCode & 256) != 0) {
            text = StringResourceAppender.appendResourceString(resources, R.string.wifi_dialog_paused_battery, result);
            // The battery level is shown in the additional text as part of producing this text.
            setAdditionalTextBattery();
        } else if ((pauseCode & 128) != 0) {
            text = StringResourceAppender.appendResourceString(resources, R.string.wifi_dialog_paused_roaming, result);
        } else if ((pauseCode & 1024) != 0) {
            text = StringResourceAppender.appendResourceString(resources, R.string.wifi_dialog_paused_service_unavailable, result);
        } else {
            // When no listed bit is set, a zero code yields the connecting text alone, without the
            // paused heading, and any other code yields null.
            text = pauseCode == 0 ? resources.getString(R.string.wifi_notification_connecting) : null;
        }
        return text;
    }

    @Override
    protected int getAdditionalTextResId() {
        // Uses the same restore-mode test as the heading to choose between the restore and
        // download variants of the low-battery resume text.
        return transport.isRestoreMode() ? R.string.low_battery_body_resume_restore : R.string.low_battery_body_resume_download;
    }
}
