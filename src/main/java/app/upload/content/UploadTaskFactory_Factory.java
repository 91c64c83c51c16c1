package app.upload.content;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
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
 * Supplies a new UploadTaskFactory from each get call, holding the eleven providers. None of them
 * is checked here, so nulls are caught only when get runs the UploadTaskFactory constructor.
 */
public final class UploadTaskFactory_Factory implements d10.d_2<UploadTaskFactory> {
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

  public UploadTaskFactory_Factory(a_2<Logger> loggerProvider,
      a_2<ContentManagerFactory> contentManagerFactoryProvider,
      a_2<ThreadUtils> threadUtilsProvider, a_2<IxvaVio> ixvaVioProvider,
      a_2<NorneLinManager> chunkTransferProvider,
      a_2<MediaFileHelper> uploadSessionProvider,
      a_2<FileInputStreamFactory> pauseControllerProvider,
      a_2<HttpRequestFactory> networkStateProvider,
      a_2<HttpAuthHeaders> fileHashProvider,
      a_2<UploadService> uploadServiceProvider, a_2<FeatureManager> databaseProvider) {
    this.loggerProvider = loggerProvider;
    this.contentManagerFactoryProvider = contentManagerFactoryProvider;
    this.threadUtilsProvider = threadUtilsProvider;
    this.ixvaVioProvider = ixvaVioProvider;
    this.chunkTransferProvider = chunkTransferProvider;
    this.uploadSessionProvider = uploadSessionProvider;
    this.pauseControllerProvider = pauseControllerProvider;
    this.networkStateProvider = networkStateProvider;
    this.fileHashProvider = fileHashProvider;
    this.uploadServiceProvider = uploadServiceProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public UploadTaskFactory get() {
    // The argument order must match the UploadTaskFactory constructor exactly. Several parameters
    // share no type, so a swap fails to compile; the order still decides which checkNotNull index
    // is reported for a null provider.
    return new UploadTaskFactory(loggerProvider, contentManagerFactoryProvider, threadUtilsProvider, ixvaVioProvider, chunkTransferProvider, uploadSessionProvider, pauseControllerProvider, networkStateProvider, fileHashProvider, uploadServiceProvider, databaseProvider);
  }
}
