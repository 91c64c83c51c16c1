/*
 * Dagger factory whose get() resolves nine of its providers and builds a new
 * ContextMenuVisibilityHelper from them on every call; nothing is cached here. The FeatureManager
 * provider is the exception: it is passed on as a provider, so the helper decides when to obtain
 * the feature manager.
 */
package com.bridato.syncdrive.android.ui.util;

import android.content.Context;

import app.analytics.puzzle.PuzzleFeatureCheck;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.util.Logger;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.description.MimeTypeHelper;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.query2.QueryLogicHelper;
import app.sync.api.StateFlags;
import features.stories.ui.StoryComponent;

public final class SyncDriveViewModelFactory implements Factory {
    private final Provider<QueryLogicHelper> settingsProvider;
    private final Provider<MimeTypeHelper> databaseProvider;
    private final Provider<Context> contextProvider;
    private final Provider<ConfigManager> preferencesProvider;
    private final Provider<StateFlags> eventBusProvider;
    private final Provider<StoryComponent> configProvider;
    private final Provider<PuzzleFeatureCheck> sessionProvider;
    private final Provider<NabUtil> nabUtilProvider;
    private final Provider<Logger> utilProvider;
    private final Provider<FeatureManager> featureProvider;

    /**
     * Field names do not describe what each provider yields. Arguments are stored strictly by
     * position, and get() passes their values to the helper in this same order, so reordering
     * parameters here means reordering the constructor call below.
     */
    public SyncDriveViewModelFactory(Provider<QueryLogicHelper> settingsProvider,
                                     Provider<MimeTypeHelper> databaseProvider,
                                     Provider<Context> contextProvider,
                                     Provider<ConfigManager> preferencesProvider,
                                     Provider<StateFlags> eventBusProvider,
                                     Provider<StoryComponent> configProvider,
                                     Provider<PuzzleFeatureCheck> sessionProvider,
                                     Provider<NabUtil> nabUtilProvider,
                                     Provider<Logger> utilProvider,
                                     Provider<FeatureManager> featureProvider) {
        this.settingsProvider = settingsProvider;
        this.databaseProvider = databaseProvider;
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.eventBusProvider = eventBusProvider;
        this.configProvider = configProvider;
        this.sessionProvider = sessionProvider;
        this.nabUtilProvider = nabUtilProvider;
        this.utilProvider = utilProvider;
        this.featureProvider = featureProvider;
    }

    @Override
    public Object get() {
        // Each provider is asked once per get() call, in declaration order, before construction;
        // if any provider throws, the helper is not built.
        QueryLogicHelper queryLogicHelper = this.settingsProvider.get();
        MimeTypeHelper mimeTypeHelper = this.databaseProvider.get();
        Context context = this.contextProvider.get();
        ConfigManager configManager = this.preferencesProvider.get();
        StateFlags stateFlags = this.eventBusProvider.get();
        StoryComponent storyComponent = this.configProvider.get();
        PuzzleFeatureCheck puzzleFeatureCheck = this.sessionProvider.get();
        NabUtil nabUtil = this.nabUtilProvider.get();
        Logger logger = this.utilProvider.get();
        // Kept as a Provider rather than resolved, matching the helper's constructor, which takes
        // Provider<FeatureManager> in last position.
        Provider<FeatureManager> featureManagerProvider = this.featureProvider;
        return new ContextMenuVisibilityHelper(queryLogicHelper, mimeTypeHelper, context, configManager, stateFlags,
                storyComponent, puzzleFeatureCheck, nabUtil, logger, featureManagerProvider);
    }
}
