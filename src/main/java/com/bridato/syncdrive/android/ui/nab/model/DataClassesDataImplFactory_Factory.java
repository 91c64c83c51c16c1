/*
 * A Dagger Factory that produces DataClassesDataImplFactory objects from seven providers of the
 * same collaborators. It stores the providers themselves, not their values, so no dependency is
 * resolved until DataClassesDataImplFactory.create runs. get delegates to newInstance, which
 * builds a new DataClassesDataImplFactory on every call rather than caching one. The static create
 * only wraps the given providers in a new instance of this class.
 */
package com.bridato.syncdrive.android.ui.nab.model;

import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;

import javax.inject.Provider;
import app.config.PreferenceStore;
import app.featureflags.FeatureFlagStore;
import app.usage.UsageTaskFactory;
import text.TextUtils2;

import dagger.internal.Factory;

public final class DataClassesDataImplFactory_Factory
        implements Factory<DataClassesDataImplFactory> {
    private final Provider<UsageTaskFactory> storageMeterTaskFactoryProvider;
    private final Provider<PreferenceStore> preferencesEndPointProvider;
    private final Provider<FeatureFlagStore> featureFlagProvider;
    private final Provider<JsonStore> jsonStoreProvider;
    private final Provider<NabUtil> nabUtilProvider;

    private final Provider<TextUtils2> textUtilsProvider;
    private final Provider<DateAndUrlConverter> converterProvider;

    /**
     * No null checks here; a null provider surfaces as a NullPointerException only when get builds
     * the inner factory, whose constructor checks each one.
     */
    public DataClassesDataImplFactory_Factory (
        Provider<UsageTaskFactory> storageMeterTaskFactoryProvider,
        Provider<PreferenceStore> preferencesEndPointProvider,
        Provider<FeatureFlagStore> featureFlagProvider,
        Provider<JsonStore> jsonStoreProvider,
            Provider<NabUtil> nabUtilProvider,
            Provider<TextUtils2> textUtilsProvider,
        Provider<DateAndUrlConverter> converterProvider) {
        this.storageMeterTaskFactoryProvider = storageMeterTaskFactoryProvider;
        this.preferencesEndPointProvider = preferencesEndPointProvider;
        this.featureFlagProvider = featureFlagProvider;
        this.jsonStoreProvider = jsonStoreProvider;
        this.nabUtilProvider = nabUtilProvider;
        this.textUtilsProvider = textUtilsProvider;
        this.converterProvider = converterProvider;
    }

    /**
     * Static entry point for wiring code. Each parameter has a distinct Provider type, so the
     * argument order is checked by the compiler.
     */
    public static DataClassesDataImplFactory_Factory create(
        Provider<UsageTaskFactory> storageMeterTaskFactoryProvider,
        Provider<PreferenceStore> preferencesEndPointProvider,
        Provider<FeatureFlagStore> featureFlagProvider,
        Provider<JsonStore> jsonStoreProvider,
            Provider<NabUtil> nabUtilProvider,
            Provider<TextUtils2> textUtilsProvider,
        Provider<DateAndUrlConverter> converterProvider) {
        return new DataClassesDataImplFactory_Factory(
            storageMeterTaskFactoryProvider,
            preferencesEndPointProvider,
            featureFlagProvider,
            jsonStoreProvider,
                nabUtilProvider,
                textUtilsProvider,
            converterProvider);
    }

    /**
     * Builds the target factory straight from the providers, without going through an instance of
     * this class.
     */
    public static DataClassesDataImplFactory newInstance(
        Provider<UsageTaskFactory> storageMeterTaskFactoryProvider,
        Provider<PreferenceStore> preferencesEndPointProvider,
        Provider<FeatureFlagStore> featureFlagProvider,
        Provider<JsonStore> jsonStoreProvider,
            Provider<NabUtil> nabUtilProvider,
            Provider<TextUtils2> textUtilsProvider,
        Provider<DateAndUrlConverter> converterProvider) {
        return new DataClassesDataImplFactory(
            storageMeterTaskFactoryProvider,
            preferencesEndPointProvider,
            featureFlagProvider,
            jsonStoreProvider,
                nabUtilProvider,
                textUtilsProvider,
            converterProvider);
    }

    /**
     * Each call returns a distinct DataClassesDataImplFactory that shares the same seven
     * providers.
     */
    @Override
    public DataClassesDataImplFactory get() {
        return newInstance(
                storageMeterTaskFactoryProvider,
                preferencesEndPointProvider,
                featureFlagProvider,
                jsonStoreProvider,
                nabUtilProvider,
                textUtilsProvider,
                converterProvider);
    }
}
