/*
 * Builds a SlideShowCastHelper from seven injected providers. get() asks each provider for its
 * value and passes them all to the helper's constructor, so every call returns a new helper;
 * whether the dependencies themselves are shared is up to the providers.
 */
package com.bridato.syncdrive.android.ui.cast;

import app.clientsync.query.ClientSyncQueryService;
import app.description.RemoteDescriptionFactory;
import app.description.list.FileControllerImpl;
import app.device.LocalFileDao;
import com.minonia.android.util.Logger;
import com.minonia.mockable.java.lang.ThreadUtils;
import dagger.internal.Factory;
import javax.inject.Provider;
import features.stories.ui.StoryComponent;

/**
 * Implements the raw Factory type, so get() returns Object and callers must cast the result to
 * SlideShowCastHelper.
 */
public final class SlideShowCastHelperFactory implements Factory {
    private final Provider<ClientSyncQueryService> queryServiceProvider;
    private final Provider<RemoteDescriptionFactory> remoteDescriptionFactoryProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<ThreadUtils> threadUtilsProvider;
    private final Provider<FileControllerImpl> fileControllerProvider;
    private final Provider<StoryComponent> sCProvider;
    private final Provider<LocalFileDao> settingsProvider;

    public SlideShowCastHelperFactory(Provider<ClientSyncQueryService> queryServiceProvider,
                                      Provider<RemoteDescriptionFactory> remoteDescriptionFactoryProvider,
                                      Provider<Logger> loggerProvider,
                                      Provider<ThreadUtils> threadUtilsProvider,
                                      Provider<FileControllerImpl> fileControllerProvider,
                                      Provider<StoryComponent> sCProvider,
                                      Provider<LocalFileDao> settingsProvider) {
        this.queryServiceProvider = queryServiceProvider;
        this.remoteDescriptionFactoryProvider = remoteDescriptionFactoryProvider;
        this.loggerProvider = loggerProvider;
        this.threadUtilsProvider = threadUtilsProvider;
        this.fileControllerProvider = fileControllerProvider;
        this.sCProvider = sCProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        ClientSyncQueryService queryService = queryServiceProvider.get();
        RemoteDescriptionFactory remoteDescriptionFactory = remoteDescriptionFactoryProvider.get();
        Logger logger = loggerProvider.get();
        ThreadUtils threadUtils = threadUtilsProvider.get();
        FileControllerImpl fileController = fileControllerProvider.get();
        StoryComponent sCProvider = this.sCProvider.get();
        LocalFileDao settingsProvider = this.settingsProvider.get();
        // Arguments follow the constructor's parameter order: query service, description factory,
        // logger, thread utils, file controller, story component, local file DAO; the locals named
        // sCProvider and settingsProvider hold the values, not providers.
        return new SlideShowCastHelper(queryService, remoteDescriptionFactory, logger, threadUtils, fileController, sCProvider, settingsProvider);
    }
}
