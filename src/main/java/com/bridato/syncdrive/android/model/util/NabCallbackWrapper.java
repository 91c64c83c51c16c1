/*
 * Connects a NAB callback to AlarmReceiver's initial backup, reaching the receiver's syncManager
 * and the context through the stored InitialBackupStarter.
 */
package com.bridato.syncdrive.android.model.util;

import com.bridato.syncdrive.android.model.nab.Exceptions.NabException;
import com.bridato.syncdrive.android.model.nab.callback.NabCallback;

import java.util.Map;

// Starts the initial backup whether the NAB call succeeds or fails.
class NabCallbackWrapper implements NabCallback {
    final AlarmReceiver.InitialBackupStarter starter;

    NabCallbackWrapper(AlarmReceiver.InitialBackupStarter starter) {
        this.starter = starter;
    }

    @Override
    public void onNabCallSuccess(int resultCode, Map<String, Object> map) {
        // The success and failure paths make the same call with the same argument, so the result
        // code, the map and the exception are all ignored.
        starter.receiver.syncManager.startInitialBackup(starter.context, 4);
    }

    @Override
    public void onNabCallFail(NabException exception) {
        starter.receiver.syncManager.startInitialBackup(starter.context, 4);
    }
}
