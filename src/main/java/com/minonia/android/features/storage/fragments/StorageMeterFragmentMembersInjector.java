/*
 * Dagger members injector that fills thirteen fields of a StorageMeterFragment. The constructor
 * only stores one Provider per dependency. injectMembers later calls get() on each provider and
 * hands the value to a public static setter, which writes it straight into the fragment field.
 * Because the setters assign fields directly from another class in the same package, those
 * fragment fields cannot be private. Nothing is cached here, so each injection calls get() again
 * and receives whatever the providers' own scoping returns.
 */
package com.minonia.android.features.storage.fragments;

import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.UiHelper;
import app.config.PreferenceStore;
import dagger.MembersInjector;
import javax.inject.Provider;
import app.offline.OfflineModeManager;
import app.dv.repo.UsageProvider;
import app.factory.resources.PromoCardTitleProvider;
import span.SpanTokensHelper;
import app.usage.UsageTaskFactory;
import app.usage.StorageMeterFeature;

/**
 * Each static method assigns one field of the fragment, so each needs the fragment and the value
 * to already exist. Several method names do not match the fields they set (injectAnalytics sets
 * textProvider, injectImageLoader sets preferences). The assignment follows the type
 * that is passed, so a rename on either side has to keep the pairing.
 */
public final class StorageMeterFragmentMembersInjector implements MembersInjector<StorageMeterFragment> {
    /**
     * Providers are kept instead of resolved instances, so resolution waits until injectMembers
     * runs. A provider that throws fails only then, not at construction.
     */
    private final Provider<ActivityLauncher> activityLauncherProvider;
    private final Provider<PromoCardTitleProvider> textProviderProvider;
    private final Provider<OfflineModeManager> configProviderProvider;
    private final Provider<SpanTokensHelper> spanHelperProvider;
    private final Provider<PreferenceStore> preferencesProvider;
    private final Provider<JsonStore> jsonStoreProvider;
    private final Provider<NabUiUtils> nabUiUtilsProvider;
    private final Provider<UsageTaskFactory> planManagerProvider;
    private final Provider<ApplicationLabelFormatter> stringResolverProvider;
    private final Provider<DateAndUrlConverter> sizeFormatterProvider;
    private final Provider<UsageProvider> usageProviderProvider;
    private final Provider<StorageMeterFeature> upgradeManagerProvider;
    private final Provider<UiHelper> resourceResolverProvider;

    /**
     * Arguments are stored without any null check, so a null provider shows up as a
     * NullPointerException only when injectMembers calls get() on it. Every parameter type is
     * distinct, so the compiler rejects providers passed in the wrong order.
     */
    public StorageMeterFragmentMembersInjector(Provider<ActivityLauncher> activityLauncherProvider, Provider<PromoCardTitleProvider> textProviderProvider, Provider<OfflineModeManager> configProviderProvider, Provider<SpanTokensHelper> spanHelperProvider, Provider<PreferenceStore> preferencesProvider, Provider<JsonStore> jsonStoreProvider, Provider<NabUiUtils> nabUiUtilsProvider, Provider<UsageTaskFactory> planManagerProvider, Provider<ApplicationLabelFormatter> stringResolverProvider, Provider<DateAndUrlConverter> sizeFormatterProvider, Provider<UsageProvider> usageProviderProvider, Provider<StorageMeterFeature> upgradeManagerProvider, Provider<UiHelper> resourceResolverProvider) {
        this.activityLauncherProvider = activityLauncherProvider;
        this.textProviderProvider = textProviderProvider;
        this.configProviderProvider = configProviderProvider;
        this.spanHelperProvider = spanHelperProvider;
        this.preferencesProvider = preferencesProvider;
        this.jsonStoreProvider = jsonStoreProvider;
        this.nabUiUtilsProvider = nabUiUtilsProvider;
        this.planManagerProvider = planManagerProvider;
        this.stringResolverProvider = stringResolverProvider;
        this.sizeFormatterProvider = sizeFormatterProvider;
        this.usageProviderProvider = usageProviderProvider;
        this.upgradeManagerProvider = upgradeManagerProvider;
        this.resourceResolverProvider = resourceResolverProvider;
    }

    @Override
    public void injectMembers(StorageMeterFragment instance) {
        // Each get() runs just before its setter, in this fixed order. If a provider throws
        // partway, the fields set earlier keep their new values and the later ones keep whatever
        // they held before.
        injectActivityLauncher(instance, activityLauncherProvider.get());
        injectAnalytics(instance, textProviderProvider.get());
        injectConfigProvider(instance, configProviderProvider.get());
        injectEventBus(instance, spanHelperProvider.get());
        injectImageLoader(instance, preferencesProvider.get());
        injectJsonStore(instance, jsonStoreProvider.get());
        injectNabUiUtils(instance, nabUiUtilsProvider.get());
        injectPreferences(instance, planManagerProvider.get());
        injectScreenUtil(instance, stringResolverProvider.get());
        injectSizeFormatter(instance, sizeFormatterProvider.get());
        injectStorageRepository(instance, usageProviderProvider.get());
        injectStorageStatusProvider(instance, upgradeManagerProvider.get());
        injectUiUtil(instance, resourceResolverProvider.get());
    }

    /**
     * Public and static, so one assignment can be reused on its own, for example from a test or
     * another injector, without building the whole provider set. Passing null simply clears the
     * field.
     */
    public static void injectActivityLauncher(StorageMeterFragment storageMeterFragment, ActivityLauncher activityLauncher) {
        storageMeterFragment.activityLauncher = activityLauncher;
    }

    /**
     * The textProvider field receives a PromoCardTitleProvider, so the field type has to stay
     * assignable from it.
     */
    public static void injectAnalytics(StorageMeterFragment storageMeterFragment, PromoCardTitleProvider promoCardTitleProvider) {
        storageMeterFragment.textProvider = promoCardTitleProvider;
    }

    /**
     * The configProvider field must stay assignable from OfflineModeManager. Changing either type
     * breaks this assignment at compile time.
     */
    public static void injectConfigProvider(StorageMeterFragment storageMeterFragment, OfflineModeManager offlineModeManager) {
        storageMeterFragment.configProvider = offlineModeManager;
    }

    /**
     * The spanHelper field receives a SpanTokensHelper, so callers must pass that type.
     */
    public static void injectEventBus(StorageMeterFragment storageMeterFragment, SpanTokensHelper spanTokensHelper) {
        storageMeterFragment.spanHelper = spanTokensHelper;
    }

    public static void injectImageLoader(StorageMeterFragment storageMeterFragment, PreferenceStore preferenceStore) {
        storageMeterFragment.preferences = preferenceStore;
    }

    public static void injectJsonStore(StorageMeterFragment storageMeterFragment, JsonStore jsonStore) {
        storageMeterFragment.jsonStore = jsonStore;
    }

    public static void injectNabUiUtils(StorageMeterFragment storageMeterFragment, NabUiUtils nabUiUtils) {
        storageMeterFragment.nabUiUtils = nabUiUtils;
    }

    /**
     * The planManager field receives the UsageTaskFactory, not a PreferenceStore. The
     * PreferenceStore goes to preferences through injectImageLoader.
     */
    public static void injectPreferences(StorageMeterFragment storageMeterFragment, UsageTaskFactory activityRuntimeState) {
        storageMeterFragment.planManager = activityRuntimeState;
    }

    /**
     * The stringResolver field must stay assignable from ApplicationLabelFormatter, the value
     * drawn from stringResolverProvider.
     */
    public static void injectScreenUtil(StorageMeterFragment storageMeterFragment, ApplicationLabelFormatter applicationLabelFormatter) {
        storageMeterFragment.stringResolver = applicationLabelFormatter;
    }

    /**
     * The sizeFormatter field is filled with the DateAndUrlConverter that injectMembers takes from
     * sizeFormatterProvider.
     */
    public static void injectSizeFormatter(StorageMeterFragment storageMeterFragment, DateAndUrlConverter dateAndUrlConverter) {
        storageMeterFragment.sizeFormatter = dateAndUrlConverter;
    }

    /**
     * The usageProvider field gets its UsageProvider through a method named for a storage
     * repository. When tracing where it is set, search by field or type, not by method name.
     */
    public static void injectStorageRepository(StorageMeterFragment storageMeterFragment, UsageProvider usageProvider) {
        storageMeterFragment.usageProvider = usageProvider;
    }

    /**
     * The upgradeManager field is set from the StorageMeterFeature that injectMembers draws from
     * upgradeManagerProvider.
     */
    public static void injectStorageStatusProvider(StorageMeterFragment storageMeterFragment, StorageMeterFeature storageMeterFeature) {
        storageMeterFragment.upgradeManager = storageMeterFeature;
    }

    /**
     * resourceResolver is written last, so it stays unset whenever any earlier provider throws
     * during injectMembers.
     */
    public static void injectUiUtil(StorageMeterFragment storageMeterFragment, UiHelper uiHelper) {
        storageMeterFragment.resourceResolver = uiHelper;
    }
}
