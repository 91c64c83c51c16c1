package app.upload.content;

import androidx.appcompat.widget.q_2;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.minonia.mobilecomponents.android.nornelin.datalayer.gui.callback.TransportCallback;
import com.minonia.mobilecomponents.android.nornelin.upload.service.UploadService;
import com.minonia.mockable.java.lang.ThreadUtils;

import app.download.MediaFileHelper;
import app.features.FeatureManager;
import app.io3.FileInputStreamFactory;
import app.httpauth.HttpAuthHeaders;
import transfer4.NorneLinManager;
import app.transfer4.HttpRequestFactory;
import javax.inject.Provider;

/**
 * Builds ResumableUploader instances, resolving some dependencies at create time and passing
 * others on as providers.
 */
public class UploadTaskFactory {
  private final a_2<Logger> loggerProvider;
  private final a_2<ContentManagerFactory> contentManagerFactoryProvider;
  private final a_2<ThreadUtils> threadUtilsProvider;
  private final a_2<IxvaVio> ixvaVioProvider;
  private final a_2<NorneLinManager> chunkTransferProvider;
  private final a_2<MediaFileHelper> uploadSessionProvider;
  private final a_2<FileInputStreamFactory> pauseControllerProvider;
  private final a_2<HttpRequestFactory> networkStateProvider;
  private final a_2<HttpAuthHeaders> fileHashProvider;
  private final a_2<UploadService> uploadServiceProvider;
  private final a_2<FeatureManager> databaseProvider;

  public UploadTaskFactory(a_2<Logger> loggerProvider,
      a_2<ContentManagerFactory> contentManagerFactoryProvider,
      a_2<ThreadUtils> threadUtilsProvider, a_2<IxvaVio> ixvaVioProvider,
      a_2<NorneLinManager> chunkTransferProvider,
      a_2<MediaFileHelper> uploadSessionProvider,
      a_2<FileInputStreamFactory> pauseControllerProvider,
      a_2<HttpRequestFactory> networkStateProvider,
      a_2<HttpAuthHeaders> fileHashProvider,
      a_2<UploadService> uploadServiceProvider, a_2<FeatureManager> databaseProvider) {
    // Constructor indexes run 1 to 11 in parameter order.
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
   * Logger, ThreadUtils, MediaFileHelper, FileInputStreamFactory and FeatureManager are resolved
   * now and null-checked; the rest are handed over as providers for ResumableUploader to resolve.
   */
  public ResumableUploader create(TransportCallback transportCallback) {
    // The indexes in these checks follow ResumableUploader's parameter positions, not this
    // constructor's: for example, the value from databaseProvider is reported as 12 rather than
    // 11.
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
   * Throws with the argument index so a null dependency can be traced to its position.
   */
  private static <T> T checkNotNull(T instance, int index) {
    if (instance == null) {
      throw new NullPointerException(q_2.a(
          "@AutoFactory method argument is null but"
              + " is not marked @Nullable. Argument index: ",
          index));
    }
    return instance;
  }
}
