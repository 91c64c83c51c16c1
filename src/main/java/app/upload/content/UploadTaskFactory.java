/*
 * Builds a ResumableUploader for each TransportCallback from eleven held providers. The
 * constructor rejects any null provider and reports its constructor position, 1 to 11. On create,
 * the logger, ThreadUtils, MediaFileHelper, FileInputStreamFactory and FeatureManager providers
 * are resolved at once and null-checked. The others, including the ContentManagerFactory provider,
 * are passed through for the uploader to resolve.
 */
package app.upload.content;


import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.minonia.mobilecomponents.android.nornelin.datalayer.gui.callback.TransportCallback;
import com.minonia.mobilecomponents.android.nornelin.upload.service.UploadService;
import com.minonia.mockable.java.lang.ThreadUtils;

import app.download.MediaFileHelper;
import app.config4.FeatureManager;
import app.io3.FileInputStreamFactory;
import app.httpauth.HttpAuthHeaders;
import transfer4.NorneLinManager;
import app.transfer4.HttpRequestFactory;
import javax.inject.Provider;

public class UploadTaskFactory {
  private final Provider<Logger> loggerProvider;
  private final Provider<ContentManagerFactory> contentManagerFactoryProvider;
  private final Provider<ThreadUtils> threadUtilsProvider;
  private final Provider<IxvaVio> ixvaVioProvider;
  private final Provider<NorneLinManager> chunkTransferProvider;
  private final Provider<MediaFileHelper> uploadSessionProvider;
  private final Provider<FileInputStreamFactory> pauseControllerProvider;
  private final Provider<HttpRequestFactory> networkStateProvider;
  private final Provider<HttpAuthHeaders> fileHashProvider;
  private final Provider<UploadService> uploadServiceProvider;
  private final Provider<FeatureManager> databaseProvider;

  public UploadTaskFactory(Provider<Logger> loggerProvider,
      Provider<ContentManagerFactory> contentManagerFactoryProvider,
      Provider<ThreadUtils> threadUtilsProvider, Provider<IxvaVio> ixvaVioProvider,
      Provider<NorneLinManager> chunkTransferProvider,
      Provider<MediaFileHelper> uploadSessionProvider,
      Provider<FileInputStreamFactory> pauseControllerProvider,
      Provider<HttpRequestFactory> networkStateProvider,
      Provider<HttpAuthHeaders> fileHashProvider,
      Provider<UploadService> uploadServiceProvider, Provider<FeatureManager> databaseProvider) {
    // Indices follow this constructor's parameter order, so a null uploadServiceProvider reports
    // 10.
    this.loggerProvider = checkNotNull(loggerProvider, 1);
    this.contentManagerFactoryProvider = checkNotNull(contentManagerFactoryProvider, 2);
    this.threadUtilsProvider = checkNotNull(threadUtilsProvider, 3);
    this.ixvaVioProvider = checkNotNull(ixvaVioProvider, 4);
    this.chunkTransferProvider = checkNotNull(chunkTransferProvider, 5);
    this.uploadSessionProvider = checkNotNull(uploadSessionProvider, 6);
    this.pauseControllerProvider = checkNotNull(pauseControllerProvider, 7);
    this.networkStateProvider = checkNotNull(networkStateProvider, 8);
    this.fileHashProvider = checkNotNull(fileHashProvider, 9);
    this.uploadServiceProvider = checkNotNull(uploadServiceProvider, 10);
    this.databaseProvider = checkNotNull(databaseProvider, 11);
  }

  /**
   * Makes a new uploader on each call, with the resolved values fetched from their providers each
   * time.
   */
  public ResumableUploader create(TransportCallback transportCallback) {
    // Here indices follow ResumableUploader's argument order instead: logger is 1, ThreadUtils 3,
    // MediaFileHelper 7, FileInputStreamFactory 8 and FeatureManager 12, with the unresolved
    // providers and the callback filling the gaps.
    return new ResumableUploader(checkNotNull(loggerProvider.get(), 1),
        contentManagerFactoryProvider,
        checkNotNull(threadUtilsProvider.get(), 3),
        ixvaVioProvider,
        transportCallback,
        chunkTransferProvider,
        checkNotNull(uploadSessionProvider.get(), 7),
        checkNotNull(pauseControllerProvider.get(), 8),
        networkStateProvider,
        fileHashProvider,
        uploadServiceProvider,
        checkNotNull(databaseProvider.get(), 12));
  }

  /**
   * Returns the value unchanged, or throws NullPointerException whose message carries the index,
   * so a failure can be traced to one argument.
   */
  private static <T> T checkNotNull(T instance, int index) {
    if (instance == null) {
      throw new NullPointerException(
          "@AutoFactory method argument is null but"
              + " is not marked @Nullable. Argument index: "
          + index);
    }
    return instance;
  }
}
