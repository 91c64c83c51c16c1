/*
 * Creates MediaSyncTask instances from a provider for each of eight dependencies. The constructor
 * rejects any null provider, so a bad binding fails when the factory is built. Each create() call
 * then resolves every provider afresh and checks each result using the same index from 1 to 8. It
 * passes those results, together with the caller's callback and first-sync flag, to a new task.
 */
package app.sync3;


import com.bridato.syncdrive.android.model.util.sync.SyncState;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.util.Logger;

import app.auth6.AuthSession;
import app.callback5.AbstractTaskCallback;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.sync4.SyncServiceChecker;
import concurrency.ContextPool;
import javax.inject.Provider;

public class SyncRequestFactory {
  private final Provider<Logger> utilProvider;
  private final Provider<SyncServiceChecker> schedulerProvider;
  private final Provider<PreferenceStore> accountProvider;
  private final Provider<ConfigManager> metadataProvider;
  private final Provider<AuthSession> cloudProvider;
  private final Provider<SyncState> syncStateProvider;
  private final Provider<ContextPool> networkStateProvider;
  private final Provider<EvdaRelRequest> configRequestProvider;

  public SyncRequestFactory(Provider<Logger> utilProvider, Provider<SyncServiceChecker> schedulerProvider, Provider<PreferenceStore> accountProvider, Provider<ConfigManager> metadataProvider, Provider<AuthSession> cloudProvider, Provider<SyncState> syncStateProvider, Provider<ContextPool> networkStateProvider, Provider<EvdaRelRequest> configRequestProvider) {
    // Indexes follow constructor parameter order, from 1 for the Logger provider to 8 for the
    // EvdaRelRequest provider.
    this.utilProvider = requireNonNullArgument(utilProvider, 1);
    this.schedulerProvider = requireNonNullArgument(schedulerProvider, 2);
    this.accountProvider = requireNonNullArgument(accountProvider, 3);
    this.metadataProvider = requireNonNullArgument(metadataProvider, 4);
    this.cloudProvider = requireNonNullArgument(cloudProvider, 5);
    this.syncStateProvider = requireNonNullArgument(syncStateProvider, 6);
    this.networkStateProvider = requireNonNullArgument(networkStateProvider, 7);
    this.configRequestProvider = requireNonNullArgument(configRequestProvider, 8);
  }

  /**
   * Returns its argument unchanged so it can be used inline in an assignment; a null raises
   * NullPointerException naming the index. For example, a null ContextPool gives a message ending
   * "Argument index: 7".
   */
  private static <T> T requireNonNullArgument(T argument, int index) {
    if (argument == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
    } else {
      return argument;
    }
  }

  /**
   * Dependencies are fetched in parameter order, and each is checked before the next provider is
   * called. A null from one provider therefore stops creation at that index, and later providers
   * are never asked.
   */
  public MediaSyncTask create(AbstractTaskCallback<Boolean> taskCallback, boolean isFirstSync) {
    Logger Logger = utilProvider.get();
    Logger = requireNonNullArgument(Logger, 1);
    SyncServiceChecker SyncServiceChecker = schedulerProvider.get();
    SyncServiceChecker = requireNonNullArgument(SyncServiceChecker, 2);
    PreferenceStore PreferenceStore = accountProvider.get();
    PreferenceStore = requireNonNullArgument(PreferenceStore, 3);
    ConfigManager ConfigManager = metadataProvider.get();
    ConfigManager = requireNonNullArgument(ConfigManager, 4);
    AuthSession AuthSession = cloudProvider.get();
    AuthSession = requireNonNullArgument(AuthSession, 5);
    SyncState SyncState = syncStateProvider.get();
    SyncState = requireNonNullArgument(SyncState, 6);
    ContextPool ContextPool = networkStateProvider.get();
    ContextPool = requireNonNullArgument(ContextPool, 7);
    EvdaRelRequest EvdaRelRequest = configRequestProvider.get();
    EvdaRelRequest = requireNonNullArgument(EvdaRelRequest, 8);
    // taskCallback and isFirstSync are passed through without any null check.
    return new MediaSyncTask(Logger, SyncServiceChecker, PreferenceStore, ConfigManager, AuthSession, SyncState, ContextPool, EvdaRelRequest, taskCallback, isFirstSync);
  }
}
