/*
 * Fills the four dependency fields of a ConnectionsDataClassView, using the same
 * provider-to-static-setter path as the card view's injector. injectMembers draws one instance
 * from each provider, and each public static method assigns it to a field of the view. Setter
 * names follow the provider, not the field: PreferenceStore goes to preferenceEndPoint,
 * SettingsHolder to analyticsHelper, Placeholder to navigator and MediaUtils to resourceHelper.
 */
package com.minonia.android.features.homescreen.widget;

import app.config.PreferenceStore;
import app.di.placeholder.Placeholder;
import com.bridato.syncdrive.android.ui.util.MediaUtils;
import app.lazy.SettingsHolder;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ConnectionsDataClassViewMembersInjector implements MembersInjector<ConnectionsDataClassView> {
    private final Provider<PreferenceStore> connectionsDataProviderProvider;
    private final Provider<SettingsHolder> connectionsRepositoryProvider;
    private final Provider<Placeholder> imageLoaderProvider;
    private final Provider<MediaUtils> uiUtilsProvider;

    public ConnectionsDataClassViewMembersInjector(Provider<PreferenceStore> connectionsDataProviderProvider, Provider<SettingsHolder> connectionsRepositoryProvider, Provider<Placeholder> imageLoaderProvider, Provider<MediaUtils> uiUtilsProvider) {
        this.connectionsDataProviderProvider = connectionsDataProviderProvider;
        this.connectionsRepositoryProvider = connectionsRepositoryProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.uiUtilsProvider = uiUtilsProvider;
    }

    @Override
    public void injectMembers(ConnectionsDataClassView instance) {
        // No call depends on another: each setter writes only its own field, so the order of these
        // four lines sets only the order in which the providers are asked.
        injectConnectionsDataProvider(instance, connectionsDataProviderProvider.get());
        injectConnectionsRepository(instance, connectionsRepositoryProvider.get());
        injectImageLoader(instance, imageLoaderProvider.get());
        injectUiUtils(instance, uiUtilsProvider.get());
    }

    public static void injectConnectionsDataProvider(ConnectionsDataClassView connectionsDataClassView, PreferenceStore preferenceStore) {
        connectionsDataClassView.preferenceEndPoint = preferenceStore;
    }

    public static void injectConnectionsRepository(ConnectionsDataClassView connectionsDataClassView, SettingsHolder settingsHolder) {
        connectionsDataClassView.analyticsHelper = settingsHolder;
    }

    public static void injectImageLoader(ConnectionsDataClassView connectionsDataClassView, Placeholder placeholder) {
        connectionsDataClassView.navigator = placeholder;
    }

    /**
     * A null MediaUtils is stored as it is, because no setter in this class checks its argument.
     */
    public static void injectUiUtils(ConnectionsDataClassView connectionsDataClassView, MediaUtils mediaUtils) {
        connectionsDataClassView.resourceHelper = mediaUtils;
    }
}
