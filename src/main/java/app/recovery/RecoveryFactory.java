/*
 * One Dagger factory class serves three recovery objects, chosen by kind: 0 builds
 * FolderRetryRecovery, 1 builds BatchRecovery, and any other value builds RepoRecovery. The four
 * untyped providers are stored as given and cast in get(). Each slot must therefore supply the
 * type expected for its kind, or a ClassCastException follows.
 */
package app.recovery;

import app.dv.config.ClientConfig;

import app.recovery2.RecoveryDatabase;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecoveryFactory implements Factory {
  public final int kind;

  private final Provider loggerProvider;

  private final Provider vaultStoreProvider;

  private final Provider factoryProvider;

  private final Provider recoveryProvider;

  public RecoveryFactory(
          final Provider loggerProvider,
          final Provider vaultStoreProvider,
          final Provider factoryProvider,
          final Provider recoveryProvider,
          final int kind) {
    this.kind = kind;
    // Every branch stores the same four providers unchanged; kind has an effect only in get().
    switch (this.kind) {
      default:
        this.loggerProvider = loggerProvider;
        this.vaultStoreProvider = vaultStoreProvider;
        this.factoryProvider = factoryProvider;
        this.recoveryProvider = recoveryProvider;
        break;
      case 1:
        this.loggerProvider = loggerProvider;
        this.vaultStoreProvider = vaultStoreProvider;
        this.factoryProvider = factoryProvider;
        this.recoveryProvider = recoveryProvider;
        break;
      case 2:
        this.loggerProvider = loggerProvider;
        this.vaultStoreProvider = vaultStoreProvider;
        this.factoryProvider = factoryProvider;
        this.recoveryProvider = recoveryProvider;
    }

  }

  // The providers hold different types depending on kind
  @Override
  public Object get() {
    switch (this.kind) {
      case 0: {
        Logger logger = (Logger) this.loggerProvider.get();
        RecoveryDatabase store = (RecoveryDatabase) this.vaultStoreProvider.get();
        FinalizeTaskFactory factory = (FinalizeTaskFactory) this.factoryProvider.get();
        // For kind 0, the fourth slot supplies the ClientConfig, which sets the folder-full retry
        // limit.
        ClientConfig config = (ClientConfig) this.recoveryProvider.get();
        return new FolderRetryRecovery(logger, store, factory, config);
      }
      case 1: {
        // For kind 1 the slots shift: the first provider supplies the FinalizeTaskFactory, the
        // second the Logger, the third the RecoveryDatabase and the fourth a FolderRetryRecovery.
        FinalizeTaskFactory factory = (FinalizeTaskFactory) this.loggerProvider.get();
        Logger logger = (Logger) this.vaultStoreProvider.get();
        RecoveryDatabase store = (RecoveryDatabase) this.factoryProvider.get();
        FolderRetryRecovery fileTask = (FolderRetryRecovery) this.recoveryProvider.get();
        return new BatchRecovery(factory, logger, store, fileTask);
      }
      default: {
        // The default kind expects, in slot order, a Logger, a BatchRecovery, a
        // FinalizeRequestTask and a RecoveryDatabase.
        Logger logger = (Logger) this.loggerProvider.get();
        BatchRecovery batchRecovery = (BatchRecovery) this.vaultStoreProvider.get();
        FinalizeRequestTask finalizeRequest = (FinalizeRequestTask) this.factoryProvider.get();
        RecoveryDatabase store = (RecoveryDatabase) this.recoveryProvider.get();
        return new RepoRecovery(logger, batchRecovery, finalizeRequest, store);
      }
    }
  }
}
