package com.minonia.android.features.homescreen.widget;

import app.config.PreferenceStore;
import app.di.placeholder.Placeholder;
import com.bridato.syncdrive.android.ui.util.MediaUtils;
import app.lazy.SettingsHolder;
import dagger.MembersInjector;

/**
 * Members injector for ConnectionsDataClassView. Method names do not match the fields they set, so
 * go by the assignment when tracing where a dependency ends up.
 */
public final class ConnectionsDataClassViewMembersInjector implements MembersInjector<ConnectionsDataClassView> {
    /**
     * Stores the PreferenceStore in preferenceEndPoint.
     */
    public static void injectConnectionsDataProvider(ConnectionsDataClassView connectionsDataClassView, PreferenceStore preferenceStore) {
        connectionsDataClassView.preferenceEndPoint = preferenceStore;
    }

    /**
     * Stores the SettingsHolder in analyticsHelper.
     */
    public static void injectConnectionsRepository(ConnectionsDataClassView connectionsDataClassView, SettingsHolder settingsHolder) {
        connectionsDataClassView.analyticsHelper = settingsHolder;
    }

    public static void injectImageLoader(ConnectionsDataClassView connectionsDataClassView, Placeholder placeholder) {
        connectionsDataClassView.navigator = placeholder;
    }

    /**
     * Stores the MediaUtils in resourceHelper.
     */
    public static void injectUiUtils(ConnectionsDataClassView connectionsDataClassView, MediaUtils mediaUtils) {
        connectionsDataClassView.resourceHelper = mediaUtils;
    }
}
