/*
 * Builds FileCreateRequest objects that mix per-call arguments with injected ones. Callers pass
 * the method string, the FileCreateModel rows and the ErrorHandlingParameters, while the
 * configuration and a FileCreateBody.Factory come from providers. It is not itself a provider,
 * because get needs arguments. FileCreateRequest_Factory_Impl wraps it to expose the
 * FileCreateRequest.Factory interface.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.file.create;

import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.body.FileCreateBody;
import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.body.data.FileCreateModel;
import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.parameters.ErrorHandlingParameters;
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable;

import javax.inject.Provider;

import java.util.List;

public final class FileCreateRequest_Factory {
  private final Provider<DvConfigurable> configurationProvider;

  private final Provider<FileCreateBody.Factory> fileCreateBodyFactoryProvider;

  public FileCreateRequest_Factory(Provider<DvConfigurable> configurationProvider,
      Provider<FileCreateBody.Factory> fileCreateBodyFactoryProvider) {
    this.configurationProvider = configurationProvider;
    this.fileCreateBodyFactoryProvider = fileCreateBodyFactoryProvider;
  }

  /**
   * The three call arguments pass through unchanged and come first. The two provided values are
   * fetched anew on every call and appended after them, which gives the constructor's
   * five-argument order.
   */
  public FileCreateRequest get(String method, List<FileCreateModel> rows,
      ErrorHandlingParameters requestErrorHandlingParams) {
    return newInstance(method, rows, requestErrorHandlingParams, configurationProvider.get(), fileCreateBodyFactoryProvider.get());
  }

  public static FileCreateRequest_Factory create(Provider<DvConfigurable> configurationProvider,
      Provider<FileCreateBody.Factory> fileCreateBodyFactoryProvider) {
    return new FileCreateRequest_Factory(configurationProvider, fileCreateBodyFactoryProvider);
  }

  /**
   * All five values must be supplied by the caller, and no provider is involved.
   */
  public static FileCreateRequest newInstance(String method, List<FileCreateModel> rows,
      ErrorHandlingParameters requestErrorHandlingParams, DvConfigurable configuration,
      FileCreateBody.Factory fileCreateBodyFactory) {
    return new FileCreateRequest(method, rows, requestErrorHandlingParams, configuration, fileCreateBodyFactory);
  }
}
