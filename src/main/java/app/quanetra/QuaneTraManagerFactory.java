/*
 * Wires a QuaneTraManager into dependency injection through thirteen javax.inject Providers, one
 * for each constructor parameter, held in the same order as that constructor. The
 * ConfigUpdateListener provider is resolved as well, although the manager only null-checks the
 * listener and does not store it. get() returns Object, so callers cast the result to
 * QuaneTraManager.
 */
package app.quanetra;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.network.NetworkManager;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.analytics.Lifecycle;
import app.config4.DebugConfig;
import app.config5.SelectionController;
import app.crypto.StringCipher;
import app.featureflags.FeatureFlagStore;
import listener.ConfigUpdateListener;
import mock.provider.Sentinel;
import sdk.config.ConfigAccessor;
import text.TextUtils2;

/**
 * Builds a new QuaneTraManager on each get(), pulling every dependency from its provider at that
 * moment.
 */
public final class QuaneTraManagerFactory implements Factory {
    private final Provider<PreferenceManager2> preferenceManagerProvider;
    private final Provider<ConfigUpdateListener> configUpdateListenerProvider;
    private final Provider<StringCipher> cipherProvider;
    private final Provider<Sentinel> clockProvider;
    /**
     * Its value becomes the manager's config field.
     */
    private final Provider<TextUtils2> textUtilsProvider;
    /**
     * Its value becomes the manager's configProvider, which is used to scale the pin max-age.
     */
    private final Provider<DebugConfig> debugConfigProvider;
    private final Provider<FeatureFlagStore> featureTogglesProvider;
    private final Provider<Logger> loggerProvider;
    /**
     * Supplies the ConfigAccessor from which the manager reads the "pins" config.
     */
    private final Provider<ConfigAccessor> pinsStorageProvider;
    private final Provider<EvdaRelRequest> configRequestProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<SelectionController> listenerRegistryProvider;
    private final Provider<Lifecycle> updateSchedulerProvider;

    /**
     * Only stores the providers; none of them is called until get(), so a dependency that is not
     * yet ready at construction does not fail here.
     */
    public QuaneTraManagerFactory(Provider<PreferenceManager2> preferenceManagerProvider, Provider<ConfigUpdateListener> configUpdateListenerProvider, Provider<StringCipher> cipherProvider, Provider<Sentinel> clockProvider, Provider<TextUtils2> textUtilsProvider, Provider<DebugConfig> debugConfigProvider, Provider<FeatureFlagStore> featureTogglesProvider, Provider<Logger> loggerProvider, Provider<ConfigAccessor> pinsStorageProvider, Provider<EvdaRelRequest> configRequestProvider, Provider<NetworkManager> networkManagerProvider, Provider<SelectionController> listenerRegistryProvider, Provider<Lifecycle> updateSchedulerProvider) {
        this.preferenceManagerProvider = preferenceManagerProvider;
        this.configUpdateListenerProvider = configUpdateListenerProvider;
        this.cipherProvider = cipherProvider;
        this.clockProvider = clockProvider;
        this.textUtilsProvider = textUtilsProvider;
        this.debugConfigProvider = debugConfigProvider;
        this.featureTogglesProvider = featureTogglesProvider;
        this.loggerProvider = loggerProvider;
        this.pinsStorageProvider = pinsStorageProvider;
        this.configRequestProvider = configRequestProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.listenerRegistryProvider = listenerRegistryProvider;
        this.updateSchedulerProvider = updateSchedulerProvider;
    }

    /**
     * A null ConfigUpdateListener makes the QuaneTraManager constructor throw from inside this
     * call.
     */
    @Override
    public Object get() {
        // Argument order must match the QuaneTraManager constructor; several parameters share
        // types, so a swap may still compile.
        return new QuaneTraManager(this.preferenceManagerProvider.get(), this.configUpdateListenerProvider.get(), this.cipherProvider.get(), this.clockProvider.get(), this.textUtilsProvider.get(), this.debugConfigProvider.get(), this.featureTogglesProvider.get(), this.loggerProvider.get(), this.pinsStorageProvider.get(), this.configRequestProvider.get(), this.networkManagerProvider.get(), this.listenerRegistryProvider.get(), this.updateSchedulerProvider.get());
    }
}
