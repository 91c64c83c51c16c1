/*
 * Dagger factory that builds a new PictureDecoder on every get call, passing the Logger the
 * injected provider returns at that moment.
 */
package app.bitmap2;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PictureDecoderFactory implements Factory<PictureDecoder> {
    private final Provider<Logger> loggerProvider;

    public PictureDecoderFactory(Provider<Logger> loggerProvider) {
        this.loggerProvider = loggerProvider;
    }

    @Override
    public PictureDecoder get() {
        return new PictureDecoder(loggerProvider.get());
    }
}
