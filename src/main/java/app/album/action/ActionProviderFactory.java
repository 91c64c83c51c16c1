/*
 * Supplies one of two action factories through the dependency-injection Factory interface, chosen
 * by the integer id fixed at construction. The four providers are stored unresolved and handed on
 * as they are, so the logger, endpoint, dialog factory and label formatter are looked up only by
 * the factory that get() produces.
 */
package app.album.action;

import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import endpoint.RemoteDataEndPoint;
import dagger.internal.Factory;
import javax.inject.Provider;

final public class ActionProviderFactory implements Factory {
    private final Provider<Logger> loggerProvider;
    private final Provider<RemoteDataEndPoint> configProvider;
    private final Provider<DialogFactory> dialogFactoryProvider;
    private final Provider<ApplicationLabelFormatter> utilProvider;
    public final int providerId;

    public ActionProviderFactory(final Provider<Logger> loggerProvider,
            final Provider<RemoteDataEndPoint> configProvider,
            final Provider<DialogFactory> dialogFactoryProvider,
            final Provider<ApplicationLabelFormatter> utilProvider,
            final int id) {
        // Both branches store the same four providers, so the id affects only what get() builds.
        this.providerId = id;
        switch (providerId) {
            case 0:
                this.loggerProvider = loggerProvider;
                this.configProvider = configProvider;
                this.dialogFactoryProvider = dialogFactoryProvider;
                this.utilProvider = utilProvider;
                break;
            case 1:
            default:
                this.loggerProvider = loggerProvider;
                this.configProvider = configProvider;
                this.dialogFactoryProvider = dialogFactoryProvider;
                this.utilProvider = utilProvider;
                break;
        }
    }

    @Override
    public Object get() {
        // Each call builds a new factory: id 0 gives a DeletePlaylistsActionFactory, and 1 or any
        // other value, negatives included, falls through to RetrieveDetailsFactory.
        switch (providerId) {
            case 0:
                return new DeletePlaylistsActionFactory(
                        loggerProvider,
                        configProvider,
                        dialogFactoryProvider,
                        utilProvider);
            case 1:
            default:
                final RetrieveDetailsFactory detailsFactory = new RetrieveDetailsFactory(
                        loggerProvider,
                        (Provider) configProvider,
                        dialogFactoryProvider,
                        (Provider) utilProvider);
                return detailsFactory;
        }
    }
}
