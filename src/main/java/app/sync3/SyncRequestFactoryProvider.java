/*
 * Dagger factory that builds a SyncRequestFactory from eight providers. get() hands over the
 * providers themselves without calling them, so no dependency is resolved here; resolution happens
 * in each SyncRequestFactory.create() call. Nulls are not checked at this level, but the
 * SyncRequestFactory constructor rejects a null provider and reports its index.
 */
package app.sync3;

import com.bridato.syncdrive.android.model.util.sync.SyncState;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.util.Logger;

import app.auth6.AuthSession;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.sync4.SyncServiceChecker;
import dagger.internal.Factory;
import concurrency.ContextPool;
import javax.inject.Provider;

public final class SyncRequestFactoryProvider implements Factory {
  private final Provider<Logger> utilProvider;
  private final Provider<SyncServiceChecker> schedulerProvider;
  private final Provider<PreferenceStore> accountProvider;
  private final Provider<ConfigManager> metadataProvider;
  private final Provider<AuthSession> cloudProvider;
  private final Provider<SyncState> syncStateProvider;
  private final Provider<ContextPool> networkStateProvider;
  private final Provider<EvdaRelRequest> configRequestProvider;

  /**
   * Keeps the providers as given, in the order the SyncRequestFactory constructor expects.
   */
  public SyncRequestFactoryProvider(Provider<Logger> utilProvider, Provider<SyncServiceChecker> schedulerProvider, Provider<PreferenceStore> accountProvider, Provider<ConfigManager> metadataProvider, Provider<AuthSession> cloudProvider, Provider<SyncState> syncStateProvider, Provider<ContextPool> networkStateProvider, Provider<EvdaRelRequest> configRequestProvider) {

    this.utilProvider = utilProvider;
    this.schedulerProvider = schedulerProvider;
    this.accountProvider = accountProvider;
    this.metadataProvider = metadataProvider;
    this.cloudProvider = cloudProvider;
    this.syncStateProvider = syncStateProvider;
    this.networkStateProvider = networkStateProvider;
    this.configRequestProvider = configRequestProvider;
  }

  @Override
  public Object get() {
    // The local variables only rename the fields; each get() returns a new SyncRequestFactory that
    // shares these same provider objects.
    Provider<Logger> loggers = utilProvider;
    Provider<SyncServiceChecker> checkers = schedulerProvider;
    Provider<PreferenceStore> preferenceStores = accountProvider;
    Provider<ConfigManager> configManagers = metadataProvider;
    Provider<AuthSession> authSessions = cloudProvider;
    Provider<SyncState> syncStates = syncStateProvider;
    Provider<ContextPool> contextPools = networkStateProvider;
    Provider<EvdaRelRequest> configRequests = configRequestProvider;
    return new SyncRequestFactory(loggers, checkers, preferenceStores, configManagers, authSessions, syncStates, contextPools, configRequests);
  }
}
