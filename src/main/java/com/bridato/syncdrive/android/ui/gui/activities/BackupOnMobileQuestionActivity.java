/*
 * Shows a yes/no question dialog whose title and two message lines come from string resources, and
 * acts on the answer through a BackupController. onCreate fills the layout and registers the
 * activity itself as the listener for both buttons. onClick broadcasts a local dismiss_popUp
 * intent, then either starts the initial backup or cancels the wait for Wi-Fi, and finishes the
 * activity.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogButtons;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogTitle;
import com.minonia.syncdrive.btcloud.R;

import broadcast.LocalBroadcastManager;
import popup.PopupHelper;

import java.util.Objects;

public class BackupOnMobileQuestionActivity extends BaseActivity implements
        View.OnClickListener {

    BackupController mSyncController;

    LocalBroadcastManager mLocalBroadcastManager;

    PopupHelper popupHelper;

    @Override
    public void onClick(View v) {
        // Throws NullPointerException before anything is broadcast or started if popupHelper was
        // never assigned.
        Objects.requireNonNull(popupHelper);
        // The dismiss broadcast goes out for every click, before the button id is checked.
        Intent intent = new Intent("dismiss_popUp");
        mLocalBroadcastManager.getBroadcastManager().sendBroadcast(intent);
        if (v.getId() == R.id.dialog_button_positive) {
            mSyncController.startInitialBackup(getApplicationContext(), 3);
        } else if (v.getId() == R.id.dialog_button_negative) {
            mSyncController.cancelWaitingForWifi();
        }
        // A view with any other id still finishes the activity, without calling the controller.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips inflating the layout, so no buttons are wired and onClick cannot
        // fire.
        if (getExited()) return;

        setContentView(R.layout.norvinia_custom_alert_dialog);
        DialogTitle title = (DialogTitle) findViewById(R.id.norvinia_dialog_title);
        title.setTitleRes(R.string.wifi_dialog_title);
        TextView msgView = (TextView) findViewById(R.id.norvinia_dialog_message);
        msgView.setText(R.string.autosync_switching_message1);
        TextView secondMessageView = (TextView) findViewById(R.id.norvinia_dialog_message1);
        secondMessageView.setText(R.string.autosync_switching_message2);
        secondMessageView.setVisibility(View.VISIBLE);
        DialogButtons dialogButtons = (DialogButtons) findViewById(R.id.norvinia_buttons);
        dialogButtons.setPositiveButton(getString(R.string.yes), this);
        dialogButtons.setNegativeButton(getString(R.string.no), this);
    }
}
