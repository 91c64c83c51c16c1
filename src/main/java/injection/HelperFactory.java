/*
 * Dagger factory that resolves an Id3Authenticator2 from its provider and wraps it in a new
 * Id3Service2 on each get() call.
 */
package injection;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory to create an instances of {@link Id3Service2}
 */
public final class HelperFactory implements Factory {

    private final Provider<Id3Authenticator2> helperProvider;

    public HelperFactory(Provider<Id3Authenticator2> provider) {
        this.helperProvider = provider;
    }

    @Override
    public Object get() {
        Id3Authenticator2 helper = helperProvider.get();
        return new Id3Service2(helper);
    }
}
