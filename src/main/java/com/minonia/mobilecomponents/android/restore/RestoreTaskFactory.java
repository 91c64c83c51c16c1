/*
 * Builds RestoreTask objects on demand: the constructor stores nineteen providers, and each
 * createRestoreTask call asks every provider for a value, rejects nulls, and passes those values
 * to the RestoreTask constructor along with the caller's item list, message counts, three flags
 * and time range. Values are fetched per call rather than at construction, so two tasks may
 * receive different instances if a provider hands out new ones. checkNotNull is the one guard used
 * both for the providers and for the values they return.
 */
package com.minonia.mobilecomponents.android.restore;

import android.content.Context;
import android.os.PowerManager;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder;
import com.bridato.syncdrive.android.model.util.MessageLooperThread;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultRestoreService;
import com.minonia.mobilecomponents.android.messageminder.MessagesServiceFactory;

import java.util.List;

import app.analytics.AnalyticsTracker;

import app.restore3.RestoreCallback;

import description3.DescriptionLoader;

import app.restore.RestoreFacade;

import app.lazy.ModelHolder;

import javax.inject.Provider;

import app.restore5.RestoreTimeRange;

import app.rcs.RcsSettings;

import settings.AppSettings;

import app.api.model.MessageCounts;

import transfer3.TransferCallback;

/**
 * Holds providers rather than values, so no dependency is resolved until a task is actually
 * created.
 */
public class RestoreTaskFactory {
    private final Provider<Logger> logger;
    private final Provider<Context> context;
    private final Provider<ModelHolder> sessionStore;
    private final Provider<RestoreCallback> fileCache;
    private final Provider<BackupController> syncManager;
    private final Provider<PowerManager> powerManager;
    private final Provider<DescriptionLoader> itemFilter;
    private final Provider<DownloadDescriptionItemHolder> transportClient;
    private final Provider<MessageLooperThread> networkUtils;
    private final Provider<RestoreTask.RestoreCallback> restoreOptions;
    private final Provider<RcsSettings> taskRunner;
    private final Provider<MessagesServiceFactory> messageMinder;
    private final Provider<AppSettings> notifier;
    private final Provider<AppFeedbackSender> feedbackManager;
    private final Provider<RestoreFacade> analytics;
    private final Provider<AnalyticsTracker> preferences;
    private final Provider<DigitalVaultRestoreService> digitalVaultRestoreService;
    private final Provider<TransferCallback> accountManager;
    private final Provider<ServiceHelper> serviceHelper;

    /**
     * Fails fast: a null provider throws NullPointerException here, tagged with its 1-based
     * parameter position, so a missing binding shows up when the factory is built rather than on
     * the first restore.
     */
    public RestoreTaskFactory(Provider<Logger> provider, Provider<Context> provider2, Provider<ModelHolder> provider3, Provider<RestoreCallback> provider4, Provider<BackupController> provider5, Provider<PowerManager> provider6, Provider<DescriptionLoader> provider7, Provider<DownloadDescriptionItemHolder> provider8, Provider<MessageLooperThread> provider9, Provider<RestoreTask.RestoreCallback> provider10, Provider<RcsSettings> provider11, Provider<MessagesServiceFactory> provider12, Provider<AppSettings> provider13, Provider<AppFeedbackSender> provider14, Provider<RestoreFacade> provider15, Provider<AnalyticsTracker> provider16, Provider<DigitalVaultRestoreService> provider17, Provider<TransferCallback> provider18, Provider<ServiceHelper> provider19) {
        this.logger = checkNotNull(provider, 1);
        this.context = checkNotNull(provider2, 2);
        this.sessionStore = checkNotNull(provider3, 3);
        this.fileCache = checkNotNull(provider4, 4);
        this.syncManager = checkNotNull(provider5, 5);
        this.powerManager = checkNotNull(provider6, 6);
        this.itemFilter = checkNotNull(provider7, 7);
        this.transportClient = checkNotNull(provider8, 8);
        this.networkUtils = checkNotNull(provider9, 9);
        this.restoreOptions = checkNotNull(provider10, 10);
        this.taskRunner = checkNotNull(provider11, 11);
        this.messageMinder = checkNotNull(provider12, 12);
        this.notifier = checkNotNull(provider13, 13);
        this.feedbackManager = checkNotNull(provider14, 14);
        this.analytics = checkNotNull(provider15, 15);
        this.preferences = checkNotNull(provider16, 16);
        this.digitalVaultRestoreService = checkNotNull(provider17, 17);
        this.accountManager = checkNotNull(provider18, 18);
        this.serviceHelper = checkNotNull(provider19, 19);
    }

    /**
     * Returns t unchanged when it is non-null; otherwise throws an NPE whose message carries i, so
     * the failure can be traced to one argument, e.g. a null fifth provider reports "Argument
     * index: 5".
     */
    private static <T> T checkNotNull(T t, int i) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + i);
    }

    /**
     * Each call invokes get() on every provider, so the task's dependencies are resolved now, not
     * when the factory was made. The index given to checkNotNull counts the RestoreTask
     * constructor arguments in order, from 1 to 20, so after the twelfth it runs one ahead of this
     * class's constructor numbering (notifier is 13 there, 14 here). The six trailing caller
     * arguments get no null check, so a null list, counts or range reaches RestoreTask as is.
     */
    public RestoreTask createRestoreTask(List<DescriptionItem> list, MessageCounts activityRuntimeState, boolean restoreMessages, boolean restoreCallLogs, boolean isFullRestore, RestoreTimeRange restoreTimeRange) {
        return new RestoreTask(checkNotNull(this.logger.get(), 1), checkNotNull(this.context.get(), 2), checkNotNull(this.sessionStore.get(), 3), checkNotNull(this.fileCache.get(), 4), checkNotNull(this.syncManager.get(), 5), checkNotNull(this.powerManager.get(), 6), checkNotNull(this.itemFilter.get(), 7), checkNotNull(this.transportClient.get(), 8), checkNotNull(this.networkUtils.get(), 9), checkNotNull(this.restoreOptions.get(), 10), checkNotNull(this.taskRunner.get(), 11), checkNotNull(this.messageMinder.get(), 12), checkNotNull(this.messageMinder.get(), 13), checkNotNull(this.notifier.get(), 14), checkNotNull(this.feedbackManager.get(), 15), checkNotNull(this.analytics.get(), 16), checkNotNull(this.preferences.get(), 17), checkNotNull(this.digitalVaultRestoreService.get(), 18), checkNotNull(this.accountManager.get(), 19), checkNotNull(this.serviceHelper.get(), 20), list, activityRuntimeState, restoreMessages, restoreCallLogs, isFullRestore, restoreTimeRange);
    }
}
