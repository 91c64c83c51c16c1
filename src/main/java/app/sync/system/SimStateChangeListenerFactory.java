/*
 * Dagger factory that creates a new SimStateChangeListener on each get() call, resolving its
 * logger, NabUtil and SimStateChangedReceiver from the providers at that moment.
 */
package app.sync.system;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimStateChangeListenerFactory implements Factory {
    private final Provider<Logger> loggerProvider;
    private final Provider<NabUtil> nabUtilProvider;
    private final Provider<SimStateChangedReceiver> receiverProvider;

    public SimStateChangeListenerFactory(final Provider<Logger> loggerProvider,
            final Provider<NabUtil> nabUtilProvider,
            final Provider<SimStateChangedReceiver> receiverProvider) {
        this.loggerProvider = loggerProvider;
        this.nabUtilProvider = nabUtilProvider;
        this.receiverProvider = receiverProvider;
    }

    @Override
    public Object get() {
        // The new listener is not registered yet; it joins the receiver's list only once
        // startListening is called on it.
        return new SimStateChangeListener(this.loggerProvider.get(), this.nabUtilProvider.get(), this.receiverProvider.get());
    }
}
