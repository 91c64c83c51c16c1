/*
 * Dagger factory that builds one of two objects from the same seven providers, chosen by
 * factoryId. The providers are used by position, so each slot feeds a different parameter type
 * depending on the id. For id 0 they fill the DataStorage constructor in order. For any other id
 * the same slots fill LocalFileManager, so the provider stored as loggerProvider must then yield a
 * DataStorage.
 */
package app.folder;

import android.content.Context;

import app.di.placeholder.Marker;
import app.download.MediaFileHelper;
import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.StorageLocator;
import files.FileOperations;
import app.lazy.TaskHolder;
import transfer4.NorneLinManager;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Serves two factories: id 0 builds a {@link DataStorage}, any other id builds a {@link LocalFileManager}.
 */
public final class DataStorageFactory implements Factory {

  /**
   * Read in get(): 0 builds DataStorage, any other value builds LocalFileManager.
   */
  public final int factoryId;

  private final Provider loggerProvider;

  private final Provider pathResolverProvider;

  private final Provider storageInfoProvider;

  private final Provider fileAccessProvider;

  private final Provider contextProvider;

  private final Provider settingsProvider;

  private final Provider storageHandlerProvider;

  public DataStorageFactory(
      Provider loggerProvider,
      Provider pathResolverProvider,
      Provider storageInfoProvider,
      Provider fileAccessProvider,
      Provider contextProvider,
      Provider settingsProvider,
      Provider storageHandlerProvider,
      int factoryId) {

    this.factoryId = factoryId;
    this.loggerProvider = loggerProvider;
    this.pathResolverProvider = pathResolverProvider;
    this.storageInfoProvider = storageInfoProvider;
    this.fileAccessProvider = fileAccessProvider;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.storageHandlerProvider = storageHandlerProvider;
  }

  @Override
  public Object get() {
    switch (factoryId) {
      case 0:
        return new DataStorage(
            (Logger) this.loggerProvider.get(),
            (DateConverter) this.pathResolverProvider.get(),
            (TaskHolder) this.storageInfoProvider.get(),
            (Marker) this.fileAccessProvider.get(),
            (Context) this.contextProvider.get(),
            (NorneLinManager) this.settingsProvider.get(),
            (StorageLocator) this.storageHandlerProvider.get());
      default:
        return new LocalFileManager(
            (DataStorage) this.loggerProvider.get(),
            (Logger) this.pathResolverProvider.get(),
            (StorageHelper) this.storageInfoProvider.get(),
            (FileOperations) this.fileAccessProvider.get(),
            (DateConverter) this.contextProvider.get(),
            (MediaFileHelper) this.settingsProvider.get(),
            (NorneLinManager) this.storageHandlerProvider.get());
    }
  }
}
