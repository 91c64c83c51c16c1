/*
 * Fills the dependency fields of a RecentlyPlayedFragment from twenty providers. The constructor
 * only stores the providers. injectMembers then resolves each one with get() and passes the result
 * to a static setter that assigns a single field on the fragment. All but one field receive a
 * resolved object: featureProvider receives the Provider itself, so the fragment resolves it when
 * needed. Injection has to happen before the fragment's fields are read, for example dialogFactory
 * in DialogUpdateTask.
 */
package com.bridato.syncdrive.android.ui.musicplayer;

import javax.inject.Provider;

import dagger.MembersInjector;

import android.view.LayoutInflater;

import app.adapters.factory.StoryAdapterFactory;
import app.album.action.FavoriteActionFactory;
import app.album.action.ItemDetailsPresenterFactory;
import app.album.action.OpenItemActionFactory;
import app.analytics.AnalyticsTracker;
import app.auth6.AuthSession;
import app.bundle.BundleBuilder;
import app.clientsync.query.VaultSyncManager;
import app.config.PreferenceStore;
import app.request3.RequestBuilder;
import app.sharing2.ActionHandler;
import app.tasks.factory.ItemTaskFactory;
import description3.DescriptionLoader;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.cast.CastSessionController;
import com.bridato.syncdrive.android.ui.util.ContextMenuVisibilityHelper;
import com.bridato.syncdrive.android.ui.util.CopyrightWarningHelper;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

public final class PlayerMembersInjector implements MembersInjector<RecentlyPlayedFragment> {
    /**
     * Each provider feeds exactly one fragment field. They are kept unresolved here so that get()
     * runs on every injectMembers call, once per fragment instance.
     */
    private final Provider<AnalyticsTracker> eventTrackerProvider;
    private final Provider<CastSessionController> castControllerProvider;
    private final Provider<DateAndUrlConverter> settingsHelperProvider;
    private final Provider<AuthSession> apiConfigProvider;
    private final Provider<BundleBuilder> featureProviderProvider;
    private final Provider<DialogFactory> dialogFactoryProvider;
    private final Provider<DescriptionLoader> downloadHelperProvider;
    private final Provider<FavoriteActionFactory> favoriteHelperProvider;
    private final Provider<ContextMenuVisibilityHelper> contextMenuHelperProvider;
    private final Provider<LayoutInflater> layoutInflaterProvider;
    /**
     * This provider and preferencesProvider share the PreferenceStore type, so only their position
     * tells them apart. This one fills timestampPreferences; preferencesProvider fills
     * preferences.
     */
    private final Provider<PreferenceStore> timestampPreferencesProvider;
    private final Provider<StoryAdapterFactory> adapterFactoryProvider;
    private final Provider<ItemTaskFactory> taskFactoryProvider;
    private final Provider<PreferenceStore> preferencesProvider;
    private final Provider<ItemDetailsPresenterFactory> infoHelperProvider;
    private final Provider<OpenItemActionFactory> transcodeHelperProvider;
    private final Provider<VaultSyncManager> songStoreProvider;
    private final Provider<RequestBuilder> cacheHelperProvider;
    private final Provider<CopyrightWarningHelper> shareHelperProvider;
    private final Provider<ActionHandler> analyticsHelperProvider;

    /**
     * Only stores the providers and resolves nothing yet. Arguments must be passed in exactly this
     * order, because the two PreferenceStore providers would accept each other's values without
     * any type error.
     */
    public PlayerMembersInjector(Provider<AnalyticsTracker> eventTrackerProvider, Provider<CastSessionController> castControllerProvider, Provider<DateAndUrlConverter> settingsHelperProvider, Provider<AuthSession> apiConfigProvider, Provider<BundleBuilder> featureProviderProvider, Provider<DialogFactory> dialogFactoryProvider, Provider<DescriptionLoader> downloadHelperProvider, Provider<FavoriteActionFactory> favoriteHelperProvider, Provider<ContextMenuVisibilityHelper> contextMenuHelperProvider, Provider<LayoutInflater> layoutInflaterProvider, Provider<PreferenceStore> timestampPreferencesProvider, Provider<StoryAdapterFactory> adapterFactoryProvider, Provider<ItemTaskFactory> taskFactoryProvider, Provider<PreferenceStore> preferencesProvider, Provider<ItemDetailsPresenterFactory> infoHelperProvider, Provider<OpenItemActionFactory> transcodeHelperProvider, Provider<VaultSyncManager> songStoreProvider, Provider<RequestBuilder> cacheHelperProvider, Provider<CopyrightWarningHelper> shareHelperProvider, Provider<ActionHandler> analyticsHelperProvider) {
        this.eventTrackerProvider = eventTrackerProvider;
        this.castControllerProvider = castControllerProvider;
        this.settingsHelperProvider = settingsHelperProvider;
        this.apiConfigProvider = apiConfigProvider;
        this.featureProviderProvider = featureProviderProvider;
        this.dialogFactoryProvider = dialogFactoryProvider;
        this.downloadHelperProvider = downloadHelperProvider;
        this.favoriteHelperProvider = favoriteHelperProvider;
        this.contextMenuHelperProvider = contextMenuHelperProvider;
        this.layoutInflaterProvider = layoutInflaterProvider;
        this.timestampPreferencesProvider = timestampPreferencesProvider;
        this.adapterFactoryProvider = adapterFactoryProvider;
        this.taskFactoryProvider = taskFactoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.infoHelperProvider = infoHelperProvider;
        this.transcodeHelperProvider = transcodeHelperProvider;
        this.songStoreProvider = songStoreProvider;
        this.cacheHelperProvider = cacheHelperProvider;
        this.shareHelperProvider = shareHelperProvider;
        this.analyticsHelperProvider = analyticsHelperProvider;
    }

    /**
     * Resolves the providers and assigns each value through its setter. Whether get() returns a
     * new or a shared object depends on the provider's scope, which this class does not decide. A
     * null instance fails with a NullPointerException at the first setter.
     */
    @Override
    public void injectMembers(RecentlyPlayedFragment instance) {
        // Steps run in this fixed order, so if a provider throws, injection stops with the earlier
        // fields already set and the later ones left unchanged.
        setMediaHelper(instance, eventTrackerProvider.get());
        setCastManager(instance, castControllerProvider.get());
        setSettingsStore(instance, settingsHelperProvider.get());
        setRemoteConfig(instance, apiConfigProvider.get());
        // Passed without get(), so the fragment holds the Provider and can obtain a BundleBuilder
        // later, possibly more than once.
        setPlayerProvider(instance, featureProviderProvider);
        setDialogFactory(instance, dialogFactoryProvider.get());
        setTracker(instance, downloadHelperProvider.get());
        setNavigator(instance, favoriteHelperProvider.get());
        setImageLoader(instance, contextMenuHelperProvider.get());
        setLayoutInflater(instance, layoutInflaterProvider.get());
        setUserPreferences(instance, timestampPreferencesProvider.get());
        setDataStore(instance, adapterFactoryProvider.get());
        setDeviceInfo(instance, taskFactoryProvider.get());
        setAppPreferences(instance, preferencesProvider.get());
        setProgressController(instance, infoHelperProvider.get());
        setClickListener(instance, transcodeHelperProvider.get());
        setFeatureFlags(instance, songStoreProvider.get());
        setStorage(instance, cacheHelperProvider.get());
        setAdapterFactory(instance, shareHelperProvider.get());
        setSubscriptionStore(instance, analyticsHelperProvider.get());
    }

    /**
     * Each static setter assigns one fragment field, named in its body rather than by the method
     * name (this one writes eventTracker). injectMembers calls them in turn, and any one can also
     * be called alone to set a single field.
     */
    public static void setMediaHelper(
            RecentlyPlayedFragment instance, AnalyticsTracker eventTracker) {
        instance.eventTracker = eventTracker;
    }

    /**
     * Writes castController with the CastSessionController.
     */
    public static void setCastManager(
            RecentlyPlayedFragment instance, CastSessionController castController) {
        instance.castController = castController;
    }

    public static void setSettingsStore(
            RecentlyPlayedFragment instance, DateAndUrlConverter settingsHelper) {
        instance.settingsHelper = settingsHelper;
    }

    public static void setRemoteConfig(
            RecentlyPlayedFragment instance, AuthSession apiConfig) {
        instance.apiConfig = apiConfig;
    }

    /**
     * Stores the Provider object in featureProvider, not a BundleBuilder.
     */
    public static void setPlayerProvider(
            RecentlyPlayedFragment instance, Provider<BundleBuilder> featureProvider) {
        instance.featureProvider = featureProvider;
    }

    /**
     * The dialogFactory set here is what DialogUpdateTask uses to dismiss and create the
     * fragment's progress dialog.
     */
    public static void setDialogFactory(
            RecentlyPlayedFragment instance, DialogFactory dialogFactory) {
        instance.dialogFactory = dialogFactory;
    }

    public static void setTracker(
            RecentlyPlayedFragment instance, DescriptionLoader downloadHelper) {
        instance.downloadHelper = downloadHelper;
    }

    public static void setNavigator(
            RecentlyPlayedFragment instance, FavoriteActionFactory favoriteHelper) {
        instance.favoriteHelper = favoriteHelper;
    }

    public static void setImageLoader(
            RecentlyPlayedFragment instance, ContextMenuVisibilityHelper contextMenuHelper) {
        instance.contextMenuHelper = contextMenuHelper;
    }

    public static void setLayoutInflater(
            RecentlyPlayedFragment instance, LayoutInflater layoutInflater) {
        instance.layoutInflater = layoutInflater;
    }

    /**
     * Writes timestampPreferences. setAppPreferences below takes the same PreferenceStore type but
     * writes preferences.
     */
    public static void setUserPreferences(
            RecentlyPlayedFragment instance, PreferenceStore timestampPreferences) {
        instance.timestampPreferences = timestampPreferences;
    }

    public static void setDataStore(
            RecentlyPlayedFragment instance, StoryAdapterFactory adapterFactory) {
        instance.adapterFactory = adapterFactory;
    }

    public static void setDeviceInfo(
            RecentlyPlayedFragment instance, ItemTaskFactory taskFactory) {
        instance.taskFactory = taskFactory;
    }

    /**
     * Writes preferences with the value from preferencesProvider, a field separate from
     * timestampPreferences.
     */
    public static void setAppPreferences(
            RecentlyPlayedFragment instance, PreferenceStore preferences) {
        instance.preferences = preferences;
    }

    public static void setProgressController(
            RecentlyPlayedFragment instance, ItemDetailsPresenterFactory infoHelper) {
        instance.infoHelper = infoHelper;
    }

    public static void setClickListener(
            RecentlyPlayedFragment instance, OpenItemActionFactory transcodeHelper) {
        instance.transcodeHelper = transcodeHelper;
    }

    public static void setFeatureFlags(
            RecentlyPlayedFragment instance, VaultSyncManager songStore) {
        instance.songStore = songStore;
    }

    public static void setStorage(RecentlyPlayedFragment instance, RequestBuilder cacheHelper) {
        instance.cacheHelper = cacheHelper;
    }

    public static void setAdapterFactory(
            RecentlyPlayedFragment instance, CopyrightWarningHelper shareHelper) {
        instance.shareHelper = shareHelper;
    }

    /**
     * The analyticsHelper set here is the ActionHandler whose sendItems SongPlayAction calls in
     * onUpgradeAction.
     */
    public static void setSubscriptionStore(
            RecentlyPlayedFragment instance, ActionHandler analyticsHelper) {
        instance.analyticsHelper = analyticsHelper;
    }
}
