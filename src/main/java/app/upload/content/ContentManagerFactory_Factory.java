package app.upload.content;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.service.UploadService;

import javax.inject.Provider;

/**
 * Supplies a new ContentManagerFactory from each get call, holding only the two providers.
 */
public final class ContentManagerFactory_Factory implements d10.d_2<ContentManagerFactory> {
  private final a_2<Logger> loggerProvider;
  private final a_2<UploadService> uploadServiceProvider;

  public ContentManagerFactory_Factory(a_2<Logger> loggerProvider,
      a_2<UploadService> uploadServiceProvider) {
    this.loggerProvider = loggerProvider;
    this.uploadServiceProvider = uploadServiceProvider;
  }

  @Override
  public ContentManagerFactory get() {
    // Passing nulls here fails in the ContentManagerFactory constructor, not here.
    return new ContentManagerFactory(loggerProvider, uploadServiceProvider);
  }
}
