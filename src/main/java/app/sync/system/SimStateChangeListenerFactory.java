package app.sync.system;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new listener from the current values of the three providers.
 */
public final class SimStateChangeListenerFactory implements d_2 {
    private final a_2<Logger> loggerProvider;
    private final a_2<NabUtil> nabUtilProvider;
    private final a_2<SimStateChangedReceiver> receiverProvider;

    public SimStateChangeListenerFactory(final a_2<Logger> loggerProvider,
            final a_2<NabUtil> nabUtilProvider,
            final a_2<SimStateChangedReceiver> receiverProvider) {
        this.loggerProvider = loggerProvider;
        this.nabUtilProvider = nabUtilProvider;
        this.receiverProvider = receiverProvider;
    }

    @Override
    public Object get() {
        return new SimStateChangeListener(this.loggerProvider.get(), this.nabUtilProvider.get(), this.receiverProvider.get());
    }
}
