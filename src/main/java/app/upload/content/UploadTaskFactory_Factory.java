/*
 * Dagger factory that holds eleven unresolved providers and produces an UploadTaskFactory from
 * them. Nothing here null-checks or resolves a provider. The UploadTaskFactory constructor rejects
 * nulls, and its create method fetches values. Each get call builds a new UploadTaskFactory that
 * shares the same providers.
 */
package app.upload.content;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.minonia.mobilecomponents.android.nornelin.upload.service.UploadService;
import com.minonia.mockable.java.lang.ThreadUtils;

import app.download.MediaFileHelper;
import app.config4.FeatureManager;
import app.io3.FileInputStreamFactory;
import app.httpauth.HttpAuthHeaders;
import transfer4.NorneLinManager;
import app.transfer4.HttpRequestFactory;
import javax.inject.Provider;

public final class UploadTaskFactory_Factory implements dagger.internal.Factory<UploadTaskFactory> {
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

  public UploadTaskFactory_Factory(Provider<Logger> loggerProvider,
      Provider<ContentManagerFactory> contentManagerFactoryProvider,
      Provider<ThreadUtils> threadUtilsProvider, Provider<IxvaVio> ixvaVioProvider,
      Provider<NorneLinManager> chunkTransferProvider,
      Provider<MediaFileHelper> uploadSessionProvider,
      Provider<FileInputStreamFactory> pauseControllerProvider,
      Provider<HttpRequestFactory> networkStateProvider,
      Provider<HttpAuthHeaders> fileHashProvider,
      Provider<UploadService> uploadServiceProvider, Provider<FeatureManager> databaseProvider) {
    // Stored as given, so a null provider is accepted here and fails only when get builds the
    // UploadTaskFactory, with an index from 1 to 11.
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

  /**
   * Arguments follow the UploadTaskFactory constructor's parameter order. Every provider type is
   * distinct, so passing them out of order would not compile.
   */
  @Override
  public UploadTaskFactory get() {
    return new UploadTaskFactory(loggerProvider, contentManagerFactoryProvider, threadUtilsProvider, ixvaVioProvider, chunkTransferProvider, uploadSessionProvider, pauseControllerProvider, networkStateProvider, fileHashProvider, uploadServiceProvider, databaseProvider);
  }
}
