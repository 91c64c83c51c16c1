/*
 * Builds JobStatusRequest objects from a job id given by the caller plus a configuration taken
 * from a provider, which is read again on each call. It does not implement Dagger's Factory
 * because get needs that id, so JobStatusRequest_Factory_Impl adapts it to
 * JobStatusRequest.Factory.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.job.get;

import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable;

import javax.inject.Provider;

public final class JobStatusRequest_Factory {
  private final Provider<DvConfigurable> configurationProvider;

  public JobStatusRequest_Factory(Provider<DvConfigurable> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  public JobStatusRequest get(String jobId) {
    return newInstance(jobId, configurationProvider.get());
  }

  public static JobStatusRequest_Factory create(
      Provider<DvConfigurable> configurationProvider) {
    return new JobStatusRequest_Factory(configurationProvider);
  }

  public static JobStatusRequest newInstance(String jobId, DvConfigurable configuration) {
    return new JobStatusRequest(jobId, configuration);
  }
}
