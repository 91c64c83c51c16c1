/*
 * A dagger Factory that hands its four providers, unresolved, to a new TransferTaskFactory on each
 * get. TransferTaskFactory's constructor rejects null providers, so a missing provider surfaces
 * when get runs.
 */
package app.transfer4;

import app.nornelin.NorneLinApi;
import app.folder.FileHasher;

import dagger.internal.Factory;

import javax.inject.Provider;

import transfer4.NorneLinManager;

import concurrency.ContextPool;

public final class TransferTaskFactoryProvider implements Factory<TransferTaskFactory> {
  private final Provider<FileHasher> contentProvider;

  private final Provider<NorneLinManager> sessionProvider;

  private final Provider<NorneLinApi> headerProvider;

  private final Provider<ContextPool> loggerProvider;

  public TransferTaskFactoryProvider(
      Provider<FileHasher> contentProvider,
      Provider<NorneLinManager> sessionProvider,
      Provider<NorneLinApi> headerProvider,
      Provider<ContextPool> loggerProvider) {
    this.contentProvider = contentProvider;
    this.sessionProvider = sessionProvider;
    this.headerProvider = headerProvider;
    this.loggerProvider = loggerProvider;
  }

  /**
   * No dependency is fetched here; values are resolved only when the returned factory's create
   * runs.
   */
  @Override
  public TransferTaskFactory get() {
    return new TransferTaskFactory(
        contentProvider, sessionProvider, headerProvider, loggerProvider);
  }
}
