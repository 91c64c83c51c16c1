/*
 * Builds a new ServiceUnavailableHandler on every get(). The logger, configuration, DateParser and
 * AlarmManager are resolved at that call, but the UploadQueue is passed on as its Provider, so the
 * queue is not obtained here.
 */
package com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl;

import android.app.AlarmManager;

import app.config4.ConfigManager;
import dagger.internal.Factory;
import javax.inject.Provider;

import com.bridato.syncdrive.android.model.util.DateParser;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;

public final class ServiceUnavailableHandlerFactory implements Factory {
    private final Provider<Logger> utils;
    private final Provider<ConfigManager> settingsProvider;
    private final Provider<UploadQueue> uploadQueue;
    /**
     * Provides the DateParser that fills the handler's fourth constructor argument.
     */
    private final Provider<DateParser> connectivityHelper;
    private final Provider<AlarmManager> alarmManager;

    /**
     * Only stores the providers, so building this factory creates none of the dependencies.
     */
    public ServiceUnavailableHandlerFactory(Provider<Logger> utils,
                                            Provider<ConfigManager> settingsProvider,
                                            Provider<UploadQueue> uploadQueue,
                                            Provider<DateParser> connectivityHelper,
                                            Provider<AlarmManager> alarmManager) {
        this.utils = utils;
        this.settingsProvider = settingsProvider;
        this.uploadQueue = uploadQueue;
        this.connectivityHelper = connectivityHelper;
        this.alarmManager = alarmManager;
    }

    @Override
    public Object get() {
        // Argument order must match the ServiceUnavailableHandler constructor: logger,
        // configuration, queue provider, DateParser, AlarmManager.
        return new ServiceUnavailableHandler(utils.get(),
                                            settingsProvider.get(),
                                            uploadQueue,
                                            connectivityHelper.get(),
                                            alarmManager.get());
    }
}
