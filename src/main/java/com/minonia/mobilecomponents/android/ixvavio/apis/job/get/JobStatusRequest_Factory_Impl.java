/*
 * Adapts JobStatusRequest_Factory to the JobStatusRequest.Factory interface, so callers pass only
 * a job id and create forwards it to the delegate's get.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.job.get;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class JobStatusRequest_Factory_Impl implements JobStatusRequest.Factory {
  private final JobStatusRequest_Factory delegateFactory;

  JobStatusRequest_Factory_Impl(JobStatusRequest_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public JobStatusRequest create(String jobId) {
    return delegateFactory.get(jobId);
  }

  /**
   * Wraps one adapter in InstanceFactory, so the returned Provider hands back that same object on
   * every get.
   */
  public static Provider<JobStatusRequest.Factory> create(
      JobStatusRequest_Factory delegateFactory) {
    return InstanceFactory.create(new JobStatusRequest_Factory_Impl(delegateFactory));
  }
}
