/*
 * Dagger factory that builds a new FlashbackDateFormatter on each get() call from six providers.
 * Several field names do not match what their providers return, so the constructor's positional
 * order is what matters.
 */
package app.ui.flashback;

import android.content.res.Resources;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;

import app.stories.StoryRepository;
import app.stories.image.LoggingHelper;
import app.sync4.ClientSyncRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FlashbackDateFormatterFactory implements Factory<FlashbackDateFormatter> {
    private final Provider<StoryRepository> dateHelperProvider;
    private final Provider<Resources> localeProvider;
    private final Provider<NabUtil> nabUtilProvider;
    private final Provider<LoggingHelper> resourcesProvider;
    private final Provider<ClientSyncRepository> settingsProvider;
    private final Provider<PreferenceManager2> appConfigProvider;

    /**
     * Arguments are stored by position: preferences, resources, logging helper, nab util, story
     * repository, client sync repository.
     */
    public FlashbackDateFormatterFactory(Provider<PreferenceManager2> provider, Provider<Resources> provider2, Provider<LoggingHelper> provider3, Provider<NabUtil> provider4, Provider<StoryRepository> provider5, Provider<ClientSyncRepository> provider6) {
        this.appConfigProvider = provider;
        this.localeProvider = provider2;
        this.resourcesProvider = provider3;
        this.nabUtilProvider = provider4;
        this.dateHelperProvider = provider5;
        this.settingsProvider = provider6;
    }

    @Override
    public FlashbackDateFormatter get() {
        // All six dependencies are resolved on every call, including the three that the formatter
        // discards. They are passed in the same order as its constructor parameters.
        return new FlashbackDateFormatter(this.appConfigProvider.get(), this.localeProvider.get(), this.resourcesProvider.get(), this.nabUtilProvider.get(), this.dateHelperProvider.get(), this.settingsProvider.get());
    }
}
