/*
 * Creates FileApiBrowser objects from BaseBrowserParams and a FileCreateRequest.Factory. That
 * factory is the interface implemented by FileCreateRequest_Factory_Impl. The browser therefore
 * receives a way to build file-create requests later, with per-call arguments, rather than
 * ready-made requests.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.file;

import com.minonia.mobilecomponents.android.ixvavio.apis.base.data.BaseBrowserParams;
import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.FileCreateRequest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileApiBrowser_Factory implements Factory<FileApiBrowser> {
  private final Provider<BaseBrowserParams> paramsProvider;

  private final Provider<FileCreateRequest.Factory> fileCreateRequestFactoryProvider;

  public FileApiBrowser_Factory(Provider<BaseBrowserParams> paramsProvider,
      Provider<FileCreateRequest.Factory> fileCreateRequestFactoryProvider) {
    this.paramsProvider = paramsProvider;
    this.fileCreateRequestFactoryProvider = fileCreateRequestFactoryProvider;
  }

  @Override
  public FileApiBrowser get() {
    // Both dependencies are fetched on every call, with the params provider read before the
    // request-factory provider. No instance is reused across calls.
    return newInstance(paramsProvider.get(), fileCreateRequestFactoryProvider.get());
  }

  public static FileApiBrowser_Factory create(Provider<BaseBrowserParams> paramsProvider,
      Provider<FileCreateRequest.Factory> fileCreateRequestFactoryProvider) {
    return new FileApiBrowser_Factory(paramsProvider, fileCreateRequestFactoryProvider);
  }

  /**
   * Takes ready instances and bypasses the providers.
   */
  public static FileApiBrowser newInstance(BaseBrowserParams params,
      FileCreateRequest.Factory fileCreateRequestFactory) {
    return new FileApiBrowser(params, fileCreateRequestFactory);
  }
}
