package com.minonia.mobilecomponents.android.ixvavio.apis;

import com.minonia.mobilecomponents.android.ixvavio.apis.file.FileApiBrowser;
import com.minonia.mobilecomponents.android.ixvavio.apis.job.JobApiBrowser;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds IxvaVioBrowser from the file and job API browsers. Each get() pulls fresh values from both
 * providers.
 */
public final class IxvaVioBrowser_Factory implements Factory<IxvaVioBrowser> {
  private final Provider<FileApiBrowser> fileApiBrowserProvider;

  private final Provider<JobApiBrowser> jobApiBrowserProvider;

  public IxvaVioBrowser_Factory(Provider<FileApiBrowser> fileApiBrowserProvider,
      Provider<JobApiBrowser> jobApiBrowserProvider) {
    this.fileApiBrowserProvider = fileApiBrowserProvider;
    this.jobApiBrowserProvider = jobApiBrowserProvider;
  }

  @Override
  public IxvaVioBrowser get() {
    // Provider order follows the IxvaVioBrowser constructor: file browser first, then job browser.
    return newInstance(fileApiBrowserProvider.get(), jobApiBrowserProvider.get());
  }

  public static IxvaVioBrowser_Factory create(Provider<FileApiBrowser> fileApiBrowserProvider,
      Provider<JobApiBrowser> jobApiBrowserProvider) {
    return new IxvaVioBrowser_Factory(fileApiBrowserProvider, jobApiBrowserProvider);
  }

  /**
   * Builds a browser directly from ready instances, with no provider lookups.
   */
  public static IxvaVioBrowser newInstance(FileApiBrowser fileApiBrowser,
      JobApiBrowser jobApiBrowser) {
    return new IxvaVioBrowser(fileApiBrowser, jobApiBrowser);
  }
}
