/*
 * Dagger factory that creates a new HttpAuthHeaders on every get() call. Each call pulls the
 * client-info manager and the feature manager from their providers at that moment.
 */
package app.httpauth;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.config4.FeatureManager;
import transfer4.NorneLinManager;

public final class HttpAuthHeadersFactory implements Factory {
  private final Provider<NorneLinManager> clientInfoProvider;

  private final Provider<FeatureManager> featureFlagsProvider;

  public HttpAuthHeadersFactory(Provider<NorneLinManager> clientInfoProvider,
                                Provider<FeatureManager> featureFlagsProvider) {

    this.clientInfoProvider = clientInfoProvider;
    this.featureFlagsProvider = featureFlagsProvider;
  }

  /**
   * Implements the raw Factory type, so the result is typed Object and callers must cast it.
   */
  @Override
    public Object get() {
    return new HttpAuthHeaders(clientInfoProvider.get(), featureFlagsProvider.get());
  }
}
