/*
 * Dagger Factory that builds SelectDataClassesAdapterFactory from eight providers, taken in the
 * same order as that class's constructor. create wraps the providers in this Factory, newInstance
 * calls the constructor directly, and get delegates to newInstance. As a result, each get call
 * makes a new SelectDataClassesAdapterFactory instead of sharing one. Providers are stored here
 * without null checks; the SelectDataClassesAdapterFactory constructor checks them when get or
 * newInstance runs.
 */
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

public final class SelectDataClassesAdapterFactory_Factory implements Factory<SelectDataClassesAdapterFactory> {
  /**
   * Providers are stored unresolved and handed on unchanged; SelectDataClassesAdapterFactory
   * resolves them itself when it creates adapters.
   */
  private final Provider<SelectionController> reachabilityProvider;

  private final Provider<DateAndUrlConverter> converterProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<Map<String, DataClassSetting>> uiDataClassSettingLinksProvider;

  private final Provider<AccessibilityHelper> accessibilityFeatureManagerProvider;

  private final Provider<BackupPathHelper> backupPathHelperProvider;

  private final Provider<DataClassHelper> dataClassHelperProvider;

  private final Provider<ApplicationLabelFormatter> placeholderHelperProvider;

  public SelectDataClassesAdapterFactory_Factory(
      Provider<SelectionController> reachabilityProvider,
      Provider<DateAndUrlConverter> converterProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<Map<String, DataClassSetting>> uiDataClassSettingLinksProvider,
      Provider<AccessibilityHelper> accessibilityFeatureManagerProvider,
      Provider<BackupPathHelper> backupPathHelperProvider,
      Provider<DataClassHelper> dataClassHelperProvider,
      Provider<ApplicationLabelFormatter> placeholderHelperProvider) {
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
   * Builds this Factory from the eight providers and does nothing beyond storing them.
   */
  public static SelectDataClassesAdapterFactory_Factory create(
      Provider<SelectionController> reachabilityProvider,
      Provider<DateAndUrlConverter> converterProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<Map<String, DataClassSetting>> uiDataClassSettingLinksProvider,
      Provider<AccessibilityHelper> accessibilityFeatureManagerProvider,
      Provider<BackupPathHelper> backupPathHelperProvider,
      Provider<DataClassHelper> dataClassHelperProvider,
      Provider<ApplicationLabelFormatter> placeholderHelperProvider) {
    return new SelectDataClassesAdapterFactory_Factory(reachabilityProvider, converterProvider, featureManagerProvider, uiDataClassSettingLinksProvider, accessibilityFeatureManagerProvider, backupPathHelperProvider, dataClassHelperProvider, placeholderHelperProvider);
  }

  /**
   * Can be called without a Factory instance. Every parameter has a distinct Provider type, so
   * arguments passed out of order fail to compile.
   */
  public static SelectDataClassesAdapterFactory newInstance(
      Provider<SelectionController> reachabilityProvider,
      Provider<DateAndUrlConverter> converterProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<Map<String, DataClassSetting>> uiDataClassSettingLinksProvider,
      Provider<AccessibilityHelper> accessibilityFeatureManagerProvider,
      Provider<BackupPathHelper> backupPathHelperProvider,
      Provider<DataClassHelper> dataClassHelperProvider,
      Provider<ApplicationLabelFormatter> placeholderHelperProvider) {
    return new SelectDataClassesAdapterFactory(reachabilityProvider, converterProvider, featureManagerProvider, uiDataClassSettingLinksProvider, accessibilityFeatureManagerProvider, backupPathHelperProvider, dataClassHelperProvider, placeholderHelperProvider);
  }

  /**
   * Every call returns a fresh SelectDataClassesAdapterFactory. A null provider shows up here as
   * the NullPointerException thrown by that constructor.
   */
  @Override
  public SelectDataClassesAdapterFactory get() {
    return newInstance(reachabilityProvider, converterProvider, featureManagerProvider, uiDataClassSettingLinksProvider, accessibilityFeatureManagerProvider, backupPathHelperProvider, dataClassHelperProvider, placeholderHelperProvider);
  }
}
