/*
 * Builds SelectDataClassesAdapter instances from one Provider per injected dependency. On every
 * create call it asks seven of the providers for a value, so each adapter gets whatever they
 * return at that moment; the FeatureManager provider is passed on unresolved. The caller supplies
 * only the DataClassesInterfaces and the LayoutInflater. Both the constructor and create reject
 * nulls through checkNotNull, whose message carries the argument's 1-based position in the adapter
 * constructor.
 */
package com.bridato.syncdrive.android.ui.nab.adapters;

import android.view.LayoutInflater;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.nab.model.DataClassHelper;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesInterfaces;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.features.refinepaths.BackupPathHelper;

import javax.inject.Provider;

import java.util.Map;

import app.config4.FeatureManager;

import app.accessibility.AccessibilityHelper;

import app.config5.SelectionController;

import dataclasses.DataClassSetting;

/**
 * AutoFactory implementation for {@link SelectDataClassesAdapter}.
 */
public class SelectDataClassesAdapterFactory {
  private final Provider<SelectionController> reachabilityProvider;

  private final Provider<DateAndUrlConverter> converterProvider;

  /**
   * Passed to the adapter as the Provider itself, not as a resolved FeatureManager.
   */
  private final Provider<FeatureManager> featureManagerProviderProvider;

  private final Provider<Map<String, DataClassSetting>> uiDataClassSettingLinksProvider;

  private final Provider<AccessibilityHelper> accessibilityFeatureManagerProvider;

  private final Provider<BackupPathHelper> backupPathHelperProvider;

  private final Provider<DataClassHelper> dataClassHelperProvider;

  private final Provider<ApplicationLabelFormatter> placeholderHelperProvider;

  public SelectDataClassesAdapterFactory(
      Provider<SelectionController> reachabilityProvider,
      Provider<DateAndUrlConverter> converterProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<Map<String, DataClassSetting>> uiDataClassSettingLinksProvider,
      Provider<AccessibilityHelper> accessibilityFeatureManagerProvider,
      Provider<BackupPathHelper> backupPathHelperProvider,
      Provider<DataClassHelper> dataClassHelperProvider,
      Provider<ApplicationLabelFormatter> placeholderHelperProvider) {
    // Fails at construction if any provider is null, before any adapter is requested.
    this.reachabilityProvider = checkNotNull(reachabilityProvider, 1);
    this.converterProvider = checkNotNull(converterProvider, 2);
    this.featureManagerProviderProvider = checkNotNull(featureManagerProvider, 3);
    this.uiDataClassSettingLinksProvider = checkNotNull(uiDataClassSettingLinksProvider, 4);
    this.accessibilityFeatureManagerProvider = checkNotNull(accessibilityFeatureManagerProvider, 5);
    this.backupPathHelperProvider = checkNotNull(backupPathHelperProvider, 6);
    this.dataClassHelperProvider = checkNotNull(dataClassHelperProvider, 7);
    this.placeholderHelperProvider = checkNotNull(placeholderHelperProvider, 8);
  }

  /**
   * Creates a new {@link SelectDataClassesAdapter} instance.
   */
  public SelectDataClassesAdapter create(final DataClassesInterfaces interfaces, LayoutInflater inflater) {
    return new SelectDataClassesAdapter(
        checkNotNull(reachabilityProvider.get(), 1),
        checkNotNull(converterProvider.get(), 2),
        featureManagerProviderProvider,
        checkNotNull(uiDataClassSettingLinksProvider.get(), 4),
        checkNotNull(accessibilityFeatureManagerProvider.get(), 5),
        checkNotNull(backupPathHelperProvider.get(), 6),
        checkNotNull(dataClassHelperProvider.get(), 7),
        checkNotNull(placeholderHelperProvider.get(), 8),
        checkNotNull(interfaces, 9),
        inflater);
  }

  /**
   * Returns its argument so each check can be written inline. On null it throws
   * NullPointerException with the argument index, for example index 4 for the data class setting
   * map.
   */
  private static <T> T checkNotNull(T instance, int argumentIndex) {
    if (instance == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return instance;
  }
}
