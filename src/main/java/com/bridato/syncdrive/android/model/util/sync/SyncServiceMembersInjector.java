/*
 * Static setters that a dependency injector calls to fill a SyncService's fields. Each one writes
 * its argument straight into one field, with no null check and no required order.
 */
package com.bridato.syncdrive.android.model.util.sync;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.account3.NotificationCenter;
import app.config4.FeatureManager;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;

public final class SyncServiceMembersInjector {

    public static void injectSyncManager(SyncService instance, SyncBackUpTask mSyncManager) {
        // The SyncBackUpTask is stored in the field named commandHandler.
        instance.commandHandler = mSyncManager;
    }

    public static void injectSettingsProvider(
            SyncService instance, Provider<FeatureManager> mSettingsProvider) {
        // Stores the provider itself, so no FeatureManager is fetched at injection time.
        instance.settingsProvider = mSettingsProvider;
    }

    public static void injectLogger(SyncService instance, Logger mLogger) {
        instance.logger = mLogger;
    }

    public static void injectUploadQueue(SyncService instance, UploadQueue mUploadQueue) {
        instance.uploadQueue = mUploadQueue;
    }

    public static void injectNotifier(SyncService instance, NotificationCenter mNotifier) {
        // The NotificationCenter goes into the field notificationFactory.
        instance.notificationFactory = mNotifier;
    }
}
