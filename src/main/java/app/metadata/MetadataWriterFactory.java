/*
 * Dagger factory that assembles a MetadataWriter. Each get() resolves seven dependencies from
 * their providers at call time and returns a new writer. The SyncEngine provider is passed through
 * without being called, so no SyncEngine is resolved here.
 */
package app.metadata;

import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.FileHasher;
import com.bridato.syncdrive.android.model.util.TrackedFileOutputStreamFactory;
import com.minonia.android.util.Logger;

import app.mediastore.MediaStoreHelper;
import app.sync.api.SyncEngine;
import dagger.internal.Factory;
import media.date.FileDateHelper;
import javax.inject.Provider;

public final class MetadataWriterFactory implements Factory {
  /**
   * Field names do not follow their types: configProvider supplies FileDateHelper,
   * fileNodeProvider FileHasher, contextProvider DateAndUrlConverter, eventProvider SyncEngine and
   * settingsProvider MediaStoreHelper. Only position in the constructor call decides where each
   * value goes.
   */
  private final Provider<DataStorage> storageProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<FileDateHelper> configProvider;

  private final Provider<FileHasher> fileNodeProvider;

  private final Provider<TrackedFileOutputStreamFactory> fileCreatorProvider;

  private final Provider<DateAndUrlConverter> contextProvider;

  private final Provider<SyncEngine> eventProvider;

  private final Provider<MediaStoreHelper> settingsProvider;

  public MetadataWriterFactory(
      Provider<DataStorage> storageProvider,
      Provider<Logger> loggerProvider,
      Provider<FileDateHelper> configProvider,
      Provider<FileHasher> fileNodeProvider,
      Provider<TrackedFileOutputStreamFactory> fileCreatorProvider, Provider<DateAndUrlConverter> contextProvider,
      Provider<SyncEngine> eventProvider,
      Provider<MediaStoreHelper> settingsProvider) {
    this.storageProvider = storageProvider;
    this.loggerProvider = loggerProvider;
    this.configProvider = configProvider;
    this.fileNodeProvider = fileNodeProvider;
    this.fileCreatorProvider = fileCreatorProvider;
    this.contextProvider = contextProvider;
    this.eventProvider = eventProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Object get() {
    DataStorage dataStorage = storageProvider.get();
    Logger logger = loggerProvider.get();
    FileDateHelper fileDateHelper = configProvider.get();
    FileHasher fileHasher = fileNodeProvider.get();
    TrackedFileOutputStreamFactory streamFactory = fileCreatorProvider.get();
    DateAndUrlConverter converter = contextProvider.get();
    // The provider object itself is handed on, unlike the other dependencies, which are resolved
    // just above.
    Provider<SyncEngine> syncEngineProvider = eventProvider;
    MediaStoreHelper mediaStoreHelper = settingsProvider.get();
    // Argument order must match MetadataWriter's constructor exactly, since several parameters
    // could otherwise be swapped without notice when types are changed.
    return new MetadataWriter(dataStorage, logger, fileDateHelper, fileHasher, streamFactory, converter, syncEngineProvider, mediaStoreHelper);
  }
}
