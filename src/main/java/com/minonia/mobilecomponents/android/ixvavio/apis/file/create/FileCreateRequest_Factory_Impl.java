/*
 * Adapts FileCreateRequest_Factory to the FileCreateRequest.Factory interface. Code that depends
 * on that interface can then build requests by passing only the method, the rows and the
 * error-handling parameters.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.file.create;

import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.body.data.FileCreateModel;
import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.parameters.ErrorHandlingParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import java.util.List;

public final class FileCreateRequest_Factory_Impl implements FileCreateRequest.Factory {
  private final FileCreateRequest_Factory delegateFactory;

  FileCreateRequest_Factory_Impl(FileCreateRequest_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FileCreateRequest create(String method, List<FileCreateModel> rows,
      ErrorHandlingParameters requestErrorHandlingParams) {
    // The arguments are forwarded in the same order, and the delegate adds the injected parts.
    return delegateFactory.get(method, rows, requestErrorHandlingParams);
  }

  public static Provider<FileCreateRequest.Factory> create(FileCreateRequest_Factory delegateFactory) {
    // Wraps a single adapter in a provider that returns that same instance on every get(), so all
    // consumers share one interface object.
    return InstanceFactory.create(new FileCreateRequest_Factory_Impl(delegateFactory));
  }
}
