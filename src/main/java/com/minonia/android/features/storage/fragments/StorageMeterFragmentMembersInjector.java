package com.minonia.android.features.storage.fragments;

import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.UiHelper;
import app.config.PreferenceStore;
import dagger.MembersInjector;
import app.offline.OfflineModeManager;
import app.dv.repo.UsageProvider;
import app.factory.resources.PromoCardTitleProvider;
import span.SpanTokensHelper;
import usage.ActivityRuntimeState;
import app.usage.StorageMeterFeature;

/**
 * Each static method assigns one field of the fragment, so each needs the fragment and the value
 * to already exist. Several field names do not match the parameter types (analytics takes a
 * PromoCardTitleProvider, imageLoader takes a PreferenceStore). The assignment follows the type
 * that is passed, so a rename on either side has to keep the pairing.
 */
public final class StorageMeterFragmentMembersInjector implements MembersInjector<StorageMeterFragment> {
    public static void injectActivityLauncher(StorageMeterFragment storageMeterFragment, ActivityLauncher activityLauncher) {
        storageMeterFragment.activityLauncher = activityLauncher;
    }

    /**
     * The analytics field receives a PromoCardTitleProvider, so the field type has to stay
     * assignable from it.
     */
    public static void injectAnalytics(StorageMeterFragment storageMeterFragment, PromoCardTitleProvider promoCardTitleProvider) {
        storageMeterFragment.analytics = promoCardTitleProvider;
    }

    /**
     * The configProvider field receives an OfflineModeManager, and the type is what matters rather
     * than the field name.
     */
    public static void injectConfigProvider(StorageMeterFragment storageMeterFragment, OfflineModeManager offlineModeManager) {
        storageMeterFragment.configProvider = offlineModeManager;
    }

    /**
     * The eventBus field receives a SpanTokensHelper, so callers must pass that type.
     */
    public static void injectEventBus(StorageMeterFragment storageMeterFragment, SpanTokensHelper spanTokensHelper) {
        storageMeterFragment.eventBus = spanTokensHelper;
    }

    public static void injectImageLoader(StorageMeterFragment storageMeterFragment, PreferenceStore preferenceStore) {
        storageMeterFragment.imageLoader = preferenceStore;
    }

    public static void injectJsonStore(StorageMeterFragment storageMeterFragment, JsonStore jsonStore) {
        storageMeterFragment.jsonStore = jsonStore;
    }

    public static void injectNabUiUtils(StorageMeterFragment storageMeterFragment, NabUiUtils nabUiUtils) {
        storageMeterFragment.nabUiUtils = nabUiUtils;
    }

    /**
     * The preferences field receives an ActivityRuntimeState, not a PreferenceStore. The
     * PreferenceStore goes to imageLoader instead.
     */
    public static void injectPreferences(StorageMeterFragment storageMeterFragment, ActivityRuntimeState activityRuntimeState) {
        storageMeterFragment.preferences = activityRuntimeState;
    }

    public static void injectScreenUtil(StorageMeterFragment storageMeterFragment, ApplicationLabelFormatter applicationLabelFormatter) {
        storageMeterFragment.screenUtil = applicationLabelFormatter;
    }

    /**
     * The sizeFormatter field receives a DateAndUrlConverter.
     */
    public static void injectSizeFormatter(StorageMeterFragment storageMeterFragment, DateAndUrlConverter dateAndUrlConverter) {
        storageMeterFragment.sizeFormatter = dateAndUrlConverter;
    }

    public static void injectStorageRepository(StorageMeterFragment storageMeterFragment, UsageProvider usageProvider) {
        storageMeterFragment.storageRepository = usageProvider;
    }

    public static void injectStorageStatusProvider(StorageMeterFragment storageMeterFragment, StorageMeterFeature storageMeterFeature) {
        storageMeterFragment.storageStatusProvider = storageMeterFeature;
    }

    public static void injectUiUtil(StorageMeterFragment storageMeterFragment, UiHelper uiHelper) {
        storageMeterFragment.uiUtil = uiHelper;
    }
}
