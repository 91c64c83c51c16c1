/*
 * Dagger factory that builds a new SyncState on each get call, passing the logger resolved from
 * its provider at that moment.
 */
package app.sync4;

import com.bridato.syncdrive.android.model.util.sync.SyncState;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SyncHelperFactory implements Factory {
  private final Provider<Logger> loggerProvider;

  public SyncHelperFactory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public Object get() {
    return new SyncState(loggerProvider.get());
  }
}
