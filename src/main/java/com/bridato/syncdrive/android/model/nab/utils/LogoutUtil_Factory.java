/*
 * Dagger factory that builds LogoutUtil in two steps. First the constructor takes the context,
 * NetworkMonitor and PackageNameHelper; then LogoutUtil_MembersInjector fills the remaining
 * fields. The PackageSignatureHelper provider is passed in unresolved, so its value is fetched on
 * each doLogout, while NabUtil is resolved once here. get() returns a new LogoutUtil each time and
 * does not cache it.
 */
package com.bridato.syncdrive.android.model.nab.utils;

import android.content.Context;

import com.bridato.syncdrive.android.model.util.PackageNameHelper;
import com.bridato.syncdrive.android.model.util.PackageSignatureHelper;
import com.bridato.syncdrive.android.model.util.sync.NetworkMonitor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogoutUtil_Factory implements Factory<LogoutUtil> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkMonitor> syncConfigurationPrefHelperProvider;

  private final Provider<PackageNameHelper> packageNameHelperProvider;

  private final Provider<PackageSignatureHelper> packageSignatureHelperProvider;

  private final Provider<NabUtil> nabUtilProvider;

  public LogoutUtil_Factory(
      Provider<Context> contextProvider,
      Provider<NetworkMonitor> syncConfigurationPrefHelperProvider,
      Provider<PackageNameHelper> packageNameHelperProvider,
      Provider<PackageSignatureHelper> packageSignatureHelperProvider,
      Provider<NabUtil> nabUtilProvider) {
    this.contextProvider = contextProvider;
    this.syncConfigurationPrefHelperProvider = syncConfigurationPrefHelperProvider;
    this.packageNameHelperProvider = packageNameHelperProvider;
    this.packageSignatureHelperProvider = packageSignatureHelperProvider;
    this.nabUtilProvider = nabUtilProvider;
  }

  @Override
  public LogoutUtil get() {
    // Delegates to provideInstance with the stored providers.
    return provideInstance(
        contextProvider,
        syncConfigurationPrefHelperProvider,
        packageNameHelperProvider,
        packageSignatureHelperProvider,
        nabUtilProvider);
  }

  /**
   * Only stores the five providers; nothing is resolved until get().
   */
  public static LogoutUtil_Factory create(
      Provider<Context> contextProvider,
      Provider<NetworkMonitor> syncConfigurationPrefHelperProvider,
      Provider<PackageNameHelper> packageNameHelperProvider,
      Provider<PackageSignatureHelper> packageSignatureHelperProvider,
      Provider<NabUtil> nabUtilProvider) {
    return new LogoutUtil_Factory(
        contextProvider,
        syncConfigurationPrefHelperProvider,
        packageNameHelperProvider,
        packageSignatureHelperProvider,
        nabUtilProvider);
  }

  public static LogoutUtil provideInstance(
      Provider<Context> contextProvider,
      Provider<NetworkMonitor> syncConfigurationPrefHelperProvider,
      Provider<PackageNameHelper> packageNameHelperProvider,
      Provider<PackageSignatureHelper> packageSignatureHelperProvider,
      Provider<NabUtil> nabUtilProvider) {
    // Construction must come first, because the injection steps below need the instance.
    LogoutUtil instance =
        newLogoutUtil(
            contextProvider.get(),
            syncConfigurationPrefHelperProvider.get(),
            packageNameHelperProvider.get());
    // These are the same static helpers that injectMembers uses, so both paths set the fields the
    // same way.
    LogoutUtil_MembersInjector.injectPackageSignatureHelperProvider(
        instance, packageSignatureHelperProvider);
    LogoutUtil_MembersInjector.injectNabUtil(instance, nabUtilProvider.get());
    return instance;
  }

  /**
   * Runs the constructor only. The returned LogoutUtil has neither packageSignatureHelperProvider
   * nor nabUtil set, so callers must inject members before calling its methods.
   */
  public static LogoutUtil newLogoutUtil(
      Context context,
      NetworkMonitor syncConfigurationPrefHelper,
      PackageNameHelper packageNameHelper) {
    return new LogoutUtil(context, syncConfigurationPrefHelper, packageNameHelper);
  }
}
