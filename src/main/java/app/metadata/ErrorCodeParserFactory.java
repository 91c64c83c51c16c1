/*
 * Dagger factory that builds a new ErrorCodeParser on each get(), resolving the NetworkManager
 * from its provider at that moment rather than at construction.
 */
package app.metadata;

import com.minonia.android.network.NetworkManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ErrorCodeParserFactory implements Factory {
  private final Provider<NetworkManager> networkClientProvider;

  public ErrorCodeParserFactory(Provider<NetworkManager> networkClientProvider) {
    this.networkClientProvider = networkClientProvider;
  }

  @Override
  public Object get() {
    NetworkManager networkManager = networkClientProvider.get();
    return new ErrorCodeParser(networkManager);
  }
}
