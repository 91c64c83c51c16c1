/*
 * Handles the answer to a permission request made before a backup. When the result arrives, it
 * sets the contacts, messages and call-log sync settings to "0" for each permission group that is
 * still not granted. It then hands the session back to
 * BackupController.checkPermissionAndStartBackup. createRequest returns the PermissionItem given
 * at construction, so the request and this callback share one object.
 */
package com.bridato.syncdrive.android.model.util.sync;

import android.content.Context;

import app.permission.PermissionGroups;
import app.permission.PermissionItem;
import app.permission.PermissionRequester;

import com.minonia.mobilecomponents.android.backup.ParcelableBackupSession;

class BackupCompletionCallback implements PermissionRequester {
    final BackupController backupController;
    final PermissionItem permissionItem;
    final ParcelableBackupSession backup;
    final Context context;

    BackupCompletionCallback(
            BackupController backupController,
            PermissionItem permissionItem,
            ParcelableBackupSession backup,
            Context context
    ) {
        this.backupController = backupController;
        this.permissionItem = permissionItem;
        this.backup = backup;
        this.context = context;
    }

    @Override
    public void onResult(int requestCode, Object result) {
        if (
                !backupController.dataclassProvider.get()
                        .hasPermissions(context, PermissionGroups.contactsAccountsPermissions)
        ) {
            backupController.settingsProvider.get()
                    .saveSetting("contacts.sync", "0");
        }
        if (
                !backupController.dataclassProvider.get()
                        .hasPermissions(context, PermissionGroups.smsPermissions)
        ) {
            backupController.settingsProvider.get()
                    .saveSetting("messages.sync", "0");
        }

        if (
                !backupController.dataclassProvider.get()
                        .hasPermissions(context, PermissionGroups.callLogPermissions)
        ) {
            // check the permission in case of calllogs and update the call log setting
            backupController.settingsProvider.get()
                    .saveSetting("calllogs.sync", "0");
        }
        // Called after every settings write, so any check made from here reads the values just
        // saved.
        backupController.checkPermissionAndStartBackup(backup);
    }

    @Override
    public PermissionItem createRequest(Object request) {
        return permissionItem;
    }
}
