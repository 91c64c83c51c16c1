/*
 * Dagger factory that builds a new WhatsNewPanelSettings on every get(), handing it a freshly
 * obtained PreferenceManager2 and the FeatureManager provider itself, so no FeatureManager is
 * resolved while the factory runs.
 */
package app.whatsnew;

import app.config4.FeatureManager;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class WhatsNewFactory implements Factory {

    private final Provider<PreferenceManager2> userSettingsProvider;
    private final Provider<FeatureManager> featureFlagsProvider;

    public WhatsNewFactory(
            Provider<PreferenceManager2> userSettingsProvider,
            Provider<FeatureManager> featureFlagsProvider) {
        this.userSettingsProvider = userSettingsProvider;
        this.featureFlagsProvider = featureFlagsProvider;
    }

    @Override
    public Object get() {
        // Resolved on each call, so each settings object gets whatever instance the provider
        // yields at that moment.
        PreferenceManager2 preferenceManager2 = userSettingsProvider.get();
        Provider<FeatureManager> featureFlags = featureFlagsProvider;
        return new WhatsNewPanelSettings(preferenceManager2, featureFlags);
    }
}
