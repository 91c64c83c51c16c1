/*
 * Dagger factory that produces a new BitmapImageReader on each get call, built from the current
 * logger and Android context.
 */
package app.highlights;

import android.content.Context;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ImageReaderFactory implements Factory {

    private final Provider<Logger> loggerProvider;
    private final Provider<Context> contextProvider;

    public ImageReaderFactory(Provider<Logger> loggerProvider,  Provider<Context> contextProvider){
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Logger logger = loggerProvider.get();
        // The reader keeps this context and opens every image through its content resolver.
        Context context = contextProvider.get();

        return new BitmapImageReader(logger, context);
    }
}
