/*
 * Dagger factory for LcidUserInfo: get() resolves NabUtil from the provider on every call and
 * builds a new LcidUserInfo that is not cached. The static newLcidUserInfo skips the provider and
 * wraps a NabUtil the caller already has.
 */
package com.bridato.syncdrive.android.model.nab.model;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LcidUserInfo_Factory implements Factory<LcidUserInfo> {
  private final Provider<NabUtil> nabUtilProvider;

  public LcidUserInfo_Factory(Provider<NabUtil> nabUtilProvider) {
    this.nabUtilProvider = nabUtilProvider;
  }

  @Override
  public LcidUserInfo get() {
    return provideInstance(nabUtilProvider);
  }

  public static LcidUserInfo_Factory create(Provider<NabUtil> nabUtilProvider) {
    return new LcidUserInfo_Factory(nabUtilProvider);
  }

  public static LcidUserInfo provideInstance(Provider<NabUtil> nabUtilProvider) {
    return new LcidUserInfo(nabUtilProvider.get());
  }

  public static LcidUserInfo newLcidUserInfo(NabUtil nabUtil) {
    return new LcidUserInfo(nabUtil);
  }
}
