/*
 * Dagger factory that, on each get(), resolves a Logger, a SignatureVerifier and an EmptyBean from
 * its providers and passes them, in that order, to a new EvdaRelVerifier rather than to a class
 * named after the factory.
 */
package app.signature;

import com.minonia.android.util.Logger;

import app.util5.EmptyBean;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConfigDataVerifierFactory implements Factory {
    private final Provider<Logger> loggerProvider;
    private final Provider<SignatureVerifier> signatureVerifierProvider;
    private final Provider<EmptyBean> validatorProvider;

    public ConfigDataVerifierFactory(Provider<Logger> provider, Provider<SignatureVerifier> provider2, Provider<EmptyBean> provider3) {
        this.loggerProvider = provider;
        this.signatureVerifierProvider = provider2;
        this.validatorProvider = provider3;
    }

    @Override
    public Object get() {
        return new EvdaRelVerifier(loggerProvider.get(), signatureVerifierProvider.get(), validatorProvider.get());
    }
}
