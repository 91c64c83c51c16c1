/*
 * Dagger factory that builds a ContentManagerFactory from a logger provider and an upload-service
 * provider.
 */
package app.upload.content;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.service.UploadService;

import javax.inject.Provider;

public final class ContentManagerFactory_Factory implements dagger.internal.Factory<ContentManagerFactory> {
  private final Provider<Logger> loggerProvider;
  private final Provider<UploadService> uploadServiceProvider;

  public ContentManagerFactory_Factory(Provider<Logger> loggerProvider,
      Provider<UploadService> uploadServiceProvider) {
    this.loggerProvider = loggerProvider;
    this.uploadServiceProvider = uploadServiceProvider;
  }

  @Override
  public ContentManagerFactory get() {
    // Each call makes a new instance. Null providers are not caught here but by
    // ContentManagerFactory's constructor, which throws with index 1 or 2.
    return new ContentManagerFactory(loggerProvider, uploadServiceProvider);
  }
}
