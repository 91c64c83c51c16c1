package app.highlights;

import android.content.Context;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ImageReaderFactory implements d_2 {

    private final a_2<Logger> loggerProvider;
    private final a_2<Context> contextProvider;

    public ImageReaderFactory(a_2<Logger> loggerProvider,  a_2<Context> contextProvider){
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Logger logger = loggerProvider.get();
        Context context = contextProvider.get();

        return new BitmapImageReader(logger, context);
    }
}
