/*
 * Static setters that write a Logger, a NabUtil and a StorageUpgradeNotificationUtil into a
 * StorageUpgradeAlarmBroadcastReceiver's log, nabUtil and upgradeAlarmHandler fields, assigning
 * each argument directly, in whatever order they are called.
 */
package com.bridato.syncdrive.android.model.util;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.util.Logger;

import injection.Injector;

public final class StorageUpgradeAlarmReceiverInjector {

    public static void injectLogger(StorageUpgradeAlarmBroadcastReceiver instance, Logger loggerProvider) {
        instance.log = loggerProvider;
    }

    public static void injectNabUtil(StorageUpgradeAlarmBroadcastReceiver instance, NabUtil nabUtilProvider) {
        instance.nabUtil = nabUtilProvider;
    }

    public static void injectUpgradeUtil(StorageUpgradeAlarmBroadcastReceiver instance, StorageUpgradeNotificationUtil upgradeUtilProvider) {
        instance.upgradeAlarmHandler = upgradeUtilProvider;
    }

}
