/*
 * Supplies RestoreTaskFactory instances to a Dagger graph: the constructor keeps nineteen
 * providers, and get() hands those same providers to a new factory in the order
 * RestoreTaskFactory's constructor expects. Each get() call makes a new RestoreTaskFactory, and no
 * instance is cached here. The providers themselves are passed rather than their values, so
 * nothing is resolved until createRestoreTask runs on the resulting factory.
 */
package com.minonia.mobilecomponents.android.restore;

import android.content.Context;
import android.os.PowerManager;

import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder;
import com.bridato.syncdrive.android.model.util.MessageLooperThread;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultRestoreService;
import com.minonia.mobilecomponents.android.messageminder.MessagesServiceFactory;

import app.analytics.AnalyticsTracker;

import app.restore3.RestoreCallback;

import description3.DescriptionLoader;

import app.restore.RestoreFacade;

import dagger.internal.Factory;

import app.lazy.ModelHolder;

import javax.inject.Provider;

import app.rcs.RcsSettings;

import settings.AppSettings;

import transfer3.TransferCallback;

/**
 * Implements the raw Factory type, so get() is declared to return Object and a caller must cast
 * the result to RestoreTaskFactory.
 */
public final class RestoreTaskFactoryProvider implements Factory {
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
     * Stores the providers without any null check. A null argument is only detected when get()
     * passes it to RestoreTaskFactory, whose constructor throws NullPointerException naming its
     * position, e.g. a null provider9 reports index 9.
     */
    public RestoreTaskFactoryProvider(Provider<Logger> provider, Provider<Context> provider2, Provider<ModelHolder> provider3, Provider<RestoreCallback> provider4, Provider<BackupController> provider5, Provider<PowerManager> provider6, Provider<DescriptionLoader> provider7, Provider<DownloadDescriptionItemHolder> provider8, Provider<MessageLooperThread> provider9, Provider<RestoreTask.RestoreCallback> provider10, Provider<RcsSettings> provider11, Provider<MessagesServiceFactory> provider12, Provider<AppSettings> provider13, Provider<AppFeedbackSender> provider14, Provider<RestoreFacade> provider15, Provider<AnalyticsTracker> provider16, Provider<DigitalVaultRestoreService> provider17, Provider<TransferCallback> provider18, Provider<ServiceHelper> provider19) {
        this.logger = provider;
        this.context = provider2;
        this.sessionStore = provider3;
        this.fileCache = provider4;
        this.syncManager = provider5;
        this.powerManager = provider6;
        this.itemFilter = provider7;
        this.transportClient = provider8;
        this.networkUtils = provider9;
        this.restoreOptions = provider10;
        this.taskRunner = provider11;
        this.messageMinder = provider12;
        this.notifier = provider13;
        this.feedbackManager = provider14;
        this.analytics = provider15;
        this.preferences = provider16;
        this.digitalVaultRestoreService = provider17;
        this.accountManager = provider18;
        this.serviceHelper = provider19;
    }

    @Override
    public Object get() {
        // Passing the Provider objects rather than calling get() on them keeps dependency
        // resolution deferred, so each RestoreTask made by the returned factory pulls its own
        // values. The argument order must mirror RestoreTaskFactory's constructor, and the
        // differing type parameters help the compiler catch swapped arguments.
        return new RestoreTaskFactory(this.logger, this.context, this.sessionStore, this.fileCache, this.syncManager, this.powerManager, this.itemFilter, this.transportClient, this.networkUtils, this.restoreOptions, this.taskRunner, this.messageMinder, this.notifier, this.feedbackManager, this.analytics, this.preferences, this.digitalVaultRestoreService, this.accountManager, this.serviceHelper);
    }
}
