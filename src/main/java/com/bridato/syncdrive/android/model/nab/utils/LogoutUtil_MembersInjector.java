/*
 * Sets LogoutUtil's two field-injected members. The PackageSignatureHelper provider is stored as
 * it is, while NabUtil is resolved from its provider at injection time. LogoutUtil_Factory also
 * calls its static inject methods directly.
 */
package com.bridato.syncdrive.android.model.nab.utils;

import com.bridato.syncdrive.android.model.util.PackageSignatureHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LogoutUtil_MembersInjector implements MembersInjector<LogoutUtil> {
  private final Provider<PackageSignatureHelper> packageSignatureHelperProvider;

  private final Provider<NabUtil> nabUtilProvider;

  public LogoutUtil_MembersInjector(
      Provider<PackageSignatureHelper> packageSignatureHelperProvider,
      Provider<NabUtil> nabUtilProvider) {
    this.packageSignatureHelperProvider = packageSignatureHelperProvider;
    this.nabUtilProvider = nabUtilProvider;
  }

  public static MembersInjector<LogoutUtil> create(
      Provider<PackageSignatureHelper> packageSignatureHelperProvider,
      Provider<NabUtil> nabUtilProvider) {
    return new LogoutUtil_MembersInjector(packageSignatureHelperProvider, nabUtilProvider);
  }

  @Override
  public void injectMembers(LogoutUtil instance) {
    injectPackageSignatureHelperProvider(instance, packageSignatureHelperProvider);
    // Resolves NabUtil now, so the instance keeps that single value; injecting again replaces both
    // fields.
    injectNabUtil(instance, nabUtilProvider.get());
  }

  public static void injectPackageSignatureHelperProvider(
      LogoutUtil instance, Provider<PackageSignatureHelper> packageSignatureHelperProvider) {
    // Writes the package-private field directly, so this class must stay in LogoutUtil's package.
    instance.packageSignatureHelperProvider = packageSignatureHelperProvider;
  }

  public static void injectNabUtil(LogoutUtil instance, NabUtil nabUtil) {
    instance.nabUtil = nabUtil;
  }
}
