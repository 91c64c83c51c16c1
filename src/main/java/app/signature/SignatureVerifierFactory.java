/*
 * Dagger factory that builds a new SignatureVerifier on each get() from a Logger and an
 * EmptyMarker resolved at that moment; sharing the package lets it reach the package-private
 * constructor.
 */
package app.signature;

import com.minonia.android.util.Logger;

import app.util5.EmptyMarker;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SignatureVerifierFactory implements Factory {
    private final Provider<Logger> loggerProvider;
    private final Provider<EmptyMarker> keyEncoderProvider;

    public SignatureVerifierFactory(Provider<Logger> provider, Provider<EmptyMarker> provider2) {
        this.loggerProvider = provider;
        this.keyEncoderProvider = provider2;
    }

    @Override
    public Object get() {
        return new SignatureVerifier(this.loggerProvider.get(), this.keyEncoderProvider.get());
    }
}
