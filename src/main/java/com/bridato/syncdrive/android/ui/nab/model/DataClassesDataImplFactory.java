/*
 * Builds DataClassesDataImpl instances by combining seven injected collaborators with per-call
 * arguments. The constructor checks each Provider for null once. create calls every provider's get
 * again for each new instance and checks each result, so a null value fails with a
 * NullPointerException that names its 1-based position. The sign-up object may be null; the
 * context may not.
 */
package com.bridato.syncdrive.android.ui.nab.model;

import android.content.Context;

import app.config.PreferenceStore;
import app.featureflags.FeatureFlagStore;
import app.usage.UsageTaskFactory;
import text.TextUtils2;

import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;

import javax.inject.Provider;

public class DataClassesDataImplFactory {

    private final Provider<UsageTaskFactory> storageMeterTaskFactoryProvider;
    private final Provider<PreferenceStore> preferencesEndPointProvider;
    private final Provider<FeatureFlagStore> featureFlagProvider;
    private final Provider<JsonStore> jsonStoreProvider;
    private final Provider<NabUtil> nabUtilProvider;
    private final Provider<TextUtils2> textUtilsProvider;
    private final Provider<DateAndUrlConverter> converterProvider;

    public DataClassesDataImplFactory(final Provider<UsageTaskFactory> storageMeterTaskFactoryProvider,
            final Provider<PreferenceStore> preferencesEndPointProvider,
            final Provider<FeatureFlagStore> featureFlagProvider, final Provider<JsonStore> jsonStoreProvider,
            final Provider<NabUtil> nabUtilProvider, final Provider<TextUtils2> textUtilsProvider,
            final Provider<DateAndUrlConverter> converterProvider) {
        this.storageMeterTaskFactoryProvider = checkNotNull(storageMeterTaskFactoryProvider, 1);
        this.preferencesEndPointProvider = checkNotNull(preferencesEndPointProvider, 2);
        this.featureFlagProvider = checkNotNull(featureFlagProvider, 3);
        this.jsonStoreProvider = checkNotNull(jsonStoreProvider, 4);
        this.nabUtilProvider = checkNotNull(nabUtilProvider,5);
        this.textUtilsProvider = checkNotNull(textUtilsProvider, 6);
        this.converterProvider = checkNotNull(converterProvider, 7);
    }

    /**
     * The index is the argument's 1-based position in the call being checked, so the exception
     * message says which value was missing.
     */
    private static <T> T checkNotNull(final T reference, final int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable."
                    + " Argument index: " + argumentIndex);
        }
        return reference;
    }

    /**
     * dataClassesClicksEnabled becomes the implementation's enableDetails flag. object is passed
     * through without a check, so a null sign-up object is allowed, while a null context throws
     * with index 8.
     */
    public DataClassesDataImpl create(final Context context, final SignUpObject object,
            final boolean dataClassesClicksEnabled) {
        return new DataClassesDataImpl(checkNotNull(storageMeterTaskFactoryProvider.get(), 1),
                checkNotNull(preferencesEndPointProvider.get(), 2), checkNotNull(featureFlagProvider.get(), 3),
                checkNotNull(jsonStoreProvider.get(), 4), checkNotNull(nabUtilProvider.get(), 5),
                checkNotNull(textUtilsProvider.get(), 6), checkNotNull(converterProvider.get(), 7),
                checkNotNull(context, 8), object, dataClassesClicksEnabled);
    }
}
