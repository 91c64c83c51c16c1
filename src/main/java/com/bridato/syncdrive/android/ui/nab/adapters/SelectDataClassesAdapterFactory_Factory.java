package com.bridato.syncdrive.android.ui.nab.adapters;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.nab.model.DataClassHelper;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.features.refinepaths.BackupPathHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.Map;

import app.config4.FeatureManager;

import app.accessibility.AccessibilityHelper;

import app.config5.SelectionController;

import dataclasses.DataClassSetting;

/**
 * Builds the adapter factory from providers of its eight dependencies; each get call returns a new
 * factory instance.
 */
public final class SelectDataClassesAdapterFactory_Factory implements d_2<SelectDataClassesAdapterFactory> {
  private final a_2<SelectionController> reachabilityProvider;

  private final a_2<DateAndUrlConverter> converterProvider;

  private final a_2<FeatureManager> featureManagerProvider;

  private final a_2<Map<String, DataClassSetting>> uiDataClassSettingLinksProvider;

  private final a_2<AccessibilityHelper> accessibilityFeatureManagerProvider;

  private final a_2<BackupPathHelper> backupPathHelperProvider;

  private final a_2<DataClassHelper> dataClassHelperProvider;

  private final a_2<ApplicationLabelFormatter> placeholderHelperProvider;

  /**
   * The providers are stored as given, with no null checks; a null provider is caught only when
   * the adapter factory constructor runs its own checkNotNull.
   */
  public SelectDataClassesAdapterFactory_Factory(
      a_2<SelectionController> reachabilityProvider,
      a_2<DateAndUrlConverter> converterProvider,
      a_2<FeatureManager> featureManagerProvider,
      a_2<Map<String, DataClassSetting>> uiDataClassSettingLinksProvider,
      a_2<AccessibilityHelper> accessibilityFeatureManagerProvider,
      a_2<BackupPathHelper> backupPathHelperProvider,
      a_2<DataClassHelper> dataClassHelperProvider,
      a_2<ApplicationLabelFormatter> placeholderHelperProvider) {
    this.reachabilityProvider = reachabilityProvider;
    this.converterProvider = converterProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.uiDataClassSettingLinksProvider = uiDataClassSettingLinksProvider;
    this.accessibilityFeatureManagerProvider = accessibilityFeatureManagerProvider;
    this.backupPathHelperProvider = backupPathHelperProvider;
    this.dataClassHelperProvider = dataClassHelperProvider;
    this.placeholderHelperProvider = placeholderHelperProvider;
  }

  /**
   * Static entry point that wraps the same eight providers without resolving any of them.
   */
  public static SelectDataClassesAdapterFactory_Factory create(
      a_2<SelectionController> reachabilityProvider,
      a_2<DateAndUrlConverter> converterProvider,
      a_2<FeatureManager> featureManagerProvider,
      a_2<Map<String, DataClassSetting>> uiDataClassSettingLinksProvider,
      a_2<AccessibilityHelper> accessibilityFeatureManagerProvider,
      a_2<BackupPathHelper> backupPathHelperProvider,
      a_2<DataClassHelper> dataClassHelperProvider,
      a_2<ApplicationLabelFormatter> placeholderHelperProvider) {
    return new SelectDataClassesAdapterFactory_Factory(reachabilityProvider, converterProvider, featureManagerProvider, uiDataClassSettingLinksProvider, accessibilityFeatureManagerProvider, backupPathHelperProvider, dataClassHelperProvider, placeholderHelperProvider);
  }

  /**
   * Builds the adapter factory directly from the providers, bypassing this class; the checks in
   * that factory's constructor still apply.
   */
  public static SelectDataClassesAdapterFactory newInstance(
      a_2<SelectionController> reachabilityProvider,
      a_2<DateAndUrlConverter> converterProvider,
      a_2<FeatureManager> featureManagerProvider,
      a_2<Map<String, DataClassSetting>> uiDataClassSettingLinksProvider,
      a_2<AccessibilityHelper> accessibilityFeatureManagerProvider,
      a_2<BackupPathHelper> backupPathHelperProvider,
      a_2<DataClassHelper> dataClassHelperProvider,
      a_2<ApplicationLabelFormatter> placeholderHelperProvider) {
    return new SelectDataClassesAdapterFactory(reachabilityProvider, converterProvider, featureManagerProvider, uiDataClassSettingLinksProvider, accessibilityFeatureManagerProvider, backupPathHelperProvider, dataClassHelperProvider, placeholderHelperProvider);
  }

  /**
   * A new SelectDataClassesAdapterFactory is created on each call, so the factories share
   * providers but no state.
   */
  @Override
  public SelectDataClassesAdapterFactory get() {
    return newInstance(reachabilityProvider, converterProvider, featureManagerProvider, uiDataClassSettingLinksProvider, accessibilityFeatureManagerProvider, backupPathHelperProvider, dataClassHelperProvider, placeholderHelperProvider);
  }
}
