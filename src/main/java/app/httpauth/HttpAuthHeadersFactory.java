package app.httpauth;

import dagger.internal.Factory;
import javax.inject.Provider;
import feature.FeatureManager;
import transfer4.NorneLinManager;

/**
 * Returns a new HttpAuthHeaders on each get(), reading both dependencies from their providers.
 */
public final class HttpAuthHeadersFactory implements d_2 {
  private final a_2<NorneLinManager> clientInfoProvider;

  private final a_2<FeatureManager> featureFlagsProvider;

  public HttpAuthHeadersFactory(a_2<NorneLinManager> clientInfoProvider,
                                a_2<FeatureManager> featureFlagsProvider) {

    this.clientInfoProvider = clientInfoProvider;
    this.featureFlagsProvider = featureFlagsProvider;
  }

  @Override
    public Object get() {
    return new HttpAuthHeaders(clientInfoProvider.get(), featureFlagsProvider.get());
  }
}
