/*
 * Creates ContentManagerImpl instances, one per TransportCallback, from two held providers. Each
 * create call fetches a logger and null-checks it. The upload-service provider is passed through
 * unresolved, so the manager resolves it itself.
 */
package app.upload.content;


import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.datalayer.gui.callback.TransportCallback;
import com.minonia.mobilecomponents.android.nornelin.upload.service.UploadService;

import javax.inject.Provider;

public class ContentManagerFactory {
  private final Provider<Logger> loggerProvider;
  private final Provider<UploadService> uploadServiceProvider;

  public ContentManagerFactory(Provider<Logger> loggerProvider,
      Provider<UploadService> uploadServiceProvider) {
    this.loggerProvider = checkNotNull(loggerProvider, 1);
    this.uploadServiceProvider = checkNotNull(uploadServiceProvider, 2);
  }

  public ContentManagerImpl create(TransportCallback transportCallback) {
    return new ContentManagerImpl(checkNotNull(loggerProvider.get(), 1), transportCallback,
        uploadServiceProvider);
  }

  /**
   * Returns the value unchanged, or throws NullPointerException carrying the argument's position;
   * for example, a null logger in create reports index 1.
   */
  private static <T> T checkNotNull(T instance, int index) {
    if (instance == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
    }
    return instance;
  }
}
