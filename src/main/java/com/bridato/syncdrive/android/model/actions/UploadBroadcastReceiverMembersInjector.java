/*
 * Static helper that sets the logger field on an UploadFileAction.UploadBroadcastReceiver
 * instance.
 */
package com.bridato.syncdrive.android.model.actions;

import dagger.MembersInjector;

import com.minonia.android.util.Logger;

public final class UploadBroadcastReceiverMembersInjector
{
    public static void injectLogger(UploadFileAction.UploadBroadcastReceiver instance, Logger logger) {
        instance.logger = logger;
    }
}
