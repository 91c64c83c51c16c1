/*
 * Static setters that put injected dependencies into a ServiceUnavailableHandler.AlarmReceiver's
 * fields, one field per method, and each call overwrites any earlier value.
 */
package com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl;

import dagger.MembersInjector;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;

public final class AlarmReceiverMembersInjector {
    /**
     * Stores the Logger in the receiver's logger field, not in a field named utils.
     */
    public static void injectUtils(ServiceUnavailableHandler.AlarmReceiver instance, Logger utils) {
        instance.logger = utils;
    }

    public static void injectUploadQueue(ServiceUnavailableHandler.AlarmReceiver instance, UploadQueue uploadQueue) {
        instance.uploadQueue = uploadQueue;
    }
}
