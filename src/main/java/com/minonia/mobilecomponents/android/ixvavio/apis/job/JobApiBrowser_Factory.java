/*
 * Supplies JobApiBrowser objects to Dagger: the factory keeps two providers and, on every get(),
 * asks each one for a value and passes both to the JobApiBrowser constructor. The static create
 * builds the factory from providers, while newInstance builds a browser directly from values the
 * caller already has.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.job;

import com.minonia.mobilecomponents.android.ixvavio.apis.base.data.BaseBrowserParams;
import com.minonia.mobilecomponents.android.ixvavio.apis.job.get.JobStatusRequest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JobApiBrowser_Factory implements Factory<JobApiBrowser> {
  private final Provider<BaseBrowserParams> paramsProvider;

  private final Provider<JobStatusRequest.Factory> jobStatusRequestFactoryProvider;

  public JobApiBrowser_Factory(Provider<BaseBrowserParams> paramsProvider,
      Provider<JobStatusRequest.Factory> jobStatusRequestFactoryProvider) {
    this.paramsProvider = paramsProvider;
    this.jobStatusRequestFactoryProvider = jobStatusRequestFactoryProvider;
  }

  /**
   * The providers are read at call time, so whether two browsers share params or a request factory
   * depends on how those providers are scoped, not on this class.
   */
  @Override
  public JobApiBrowser get() {
    return newInstance(paramsProvider.get(), jobStatusRequestFactoryProvider.get());
  }

  public static JobApiBrowser_Factory create(Provider<BaseBrowserParams> paramsProvider,
      Provider<JobStatusRequest.Factory> jobStatusRequestFactoryProvider) {
    return new JobApiBrowser_Factory(paramsProvider, jobStatusRequestFactoryProvider);
  }

  public static JobApiBrowser newInstance(BaseBrowserParams params,
      JobStatusRequest.Factory jobStatusRequestFactory) {
    return new JobApiBrowser(params, jobStatusRequestFactory);
  }
}
