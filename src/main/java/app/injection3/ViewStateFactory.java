/*
 * Dagger factory that builds a new AssistantCommandPolicy on each get() call from a Placeholder, a
 * UiUtilsHolder and the FeatureManager provider.
 */
package app.injection3;

import com.bridato.syncdrive.android.ui.util.UiUtilsHolder;

import app.config4.FeatureManager;
import app.di.placeholder.Placeholder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ViewStateFactory implements Factory {
    private final Provider<Placeholder> settingsProvider;
    private final Provider<UiUtilsHolder> stateHelperProvider;
    private final Provider<FeatureManager> navigationProvider;

    public ViewStateFactory(
        final Provider<Placeholder> settingsProvider,
        final Provider<UiUtilsHolder> stateHelperProvider,
        final Provider<FeatureManager> navigationProvider
    ) {
        this.settingsProvider = settingsProvider;
        this.stateHelperProvider = stateHelperProvider;
        this.navigationProvider = navigationProvider;
    }

    @Override
    public Object get() {
        final Placeholder _settings = settingsProvider.get();
        final UiUtilsHolder _stateHelper = stateHelperProvider.get();

        // Settings and the UI helper are resolved before construction, while the FeatureManager
        // provider itself is handed over, leaving its resolution to AssistantCommandPolicy.
        return new AssistantCommandPolicy(_settings, _stateHelper, navigationProvider);
    }

}
