/*
 * Creates a MediaScannerFinishedReceiver from context, logger, looper and Base providers. All four
 * are resolved on each get() call, so every call yields a new receiver.
 */
package mediascanner.receiver;

import android.content.Context;
import android.os.Looper;

import app.network4.Base;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaScannerReceiverFactory implements Factory {

    private final Provider<Context> contextProvider;
    private final Provider<Logger> logger;
    private final Provider<Looper> looper;
    private final Provider<Base> listenersProvider;

    public MediaScannerReceiverFactory(Provider<Context> contextProvider,
                                       Provider<Logger> logger,
                                       Provider<Looper> looper,
                                       Provider<Base> listenersProvider) {
        this.contextProvider = contextProvider;
        this.logger = logger;
        this.looper = looper;
        this.listenersProvider = listenersProvider;
    }

    @Override
    public Object get() {
        // The receiver comes back unregistered, so calling register() on it is a separate step.
        // The arguments follow the receiver constructor's order.
        return new MediaScannerFinishedReceiver(
                contextProvider.get(),
                logger.get(),
                looper.get(),
                listenersProvider.get());
    }
}
