/*
 * Builds FileCreateBody objects from a caller-given list of FileCreateModel rows plus an
 * XmlBodyArguments taken from a provider. FileCreateBody_Factory_Impl wraps it as a
 * FileCreateBody.Factory.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.file.create.body;

import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.body.xml.XmlBodyArguments;
import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.body.data.FileCreateModel;

import javax.inject.Provider;

import java.util.List;

public final class FileCreateBody_Factory {
  private final Provider<XmlBodyArguments> xmlBodyArgumentsProvider;

  public FileCreateBody_Factory(Provider<XmlBodyArguments> xmlBodyArgumentsProvider) {
    this.xmlBodyArgumentsProvider = xmlBodyArgumentsProvider;
  }

  public FileCreateBody get(List<FileCreateModel> rows) {
    // The provider is read once per body, so each body gets whatever XmlBodyArguments the provider
    // returns at that moment. The rows pass through untouched.
    return newInstance(rows, xmlBodyArgumentsProvider.get());
  }

  public static FileCreateBody_Factory create(
      Provider<XmlBodyArguments> xmlBodyArgumentsProvider) {
    return new FileCreateBody_Factory(xmlBodyArgumentsProvider);
  }

  public static FileCreateBody newInstance(List<FileCreateModel> rows,
      XmlBodyArguments xmlBodyArguments) {
    return new FileCreateBody(rows, xmlBodyArguments);
  }
}
