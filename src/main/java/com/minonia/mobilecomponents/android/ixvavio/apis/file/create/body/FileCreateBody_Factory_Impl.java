/*
 * Exposes FileCreateBody_Factory through the FileCreateBody.Factory interface, which
 * FileCreateRequest_Factory receives via a provider.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.file.create.body;

import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.body.data.FileCreateModel;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import java.util.List;

public final class FileCreateBody_Factory_Impl implements FileCreateBody.Factory {
  private final FileCreateBody_Factory delegateFactory;

  FileCreateBody_Factory_Impl(FileCreateBody_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FileCreateBody create(List<FileCreateModel> rows) {
    // The rows are forwarded as given, and the delegate supplies the XmlBodyArguments.
    return delegateFactory.get(rows);
  }

  public static Provider<FileCreateBody.Factory> create(FileCreateBody_Factory delegateFactory) {
    // The returned provider hands out this one adapter instance on every request.
    return InstanceFactory.create(new FileCreateBody_Factory_Impl(delegateFactory));
  }
}
