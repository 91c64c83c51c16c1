/*
 * Dagger factory that builds a new AuthHeaderProvider on each get() call from an AuthSession and a
 * RequestHeaderBuilder.
 */
package app.ui.injection2;

import dagger.internal.Factory;

import app.auth6.AuthSession;
import app.network.headers2.RequestHeaderBuilder;

import javax.inject.Provider;

public final class ViewModelFactory implements Factory<AuthHeaderProvider> {
    private final Provider<AuthSession> firstProvider;
    private final Provider<RequestHeaderBuilder> secondProvider;

    public ViewModelFactory(Provider<AuthSession> provider, Provider<RequestHeaderBuilder> provider2) {
        this.firstProvider = provider;
        this.secondProvider = provider2;
    }

    @Override
    public AuthHeaderProvider get() {
        // Both dependencies are resolved at call time, in constructor order: session first, then
        // header builder.
        return new AuthHeaderProvider(this.firstProvider.get(), this.secondProvider.get());
    }
}
