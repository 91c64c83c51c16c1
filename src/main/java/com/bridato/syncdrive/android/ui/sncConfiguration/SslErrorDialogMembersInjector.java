/*
 * Dagger members injector that fills the two package-private fields of SslErrorDialog from
 * providers. injectMembers resolves each provider once per call and writes the results through the
 * static helpers, which can also be called directly with ready-made instances.
 */
package com.bridato.syncdrive.android.ui.sncConfiguration;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayerFactory;
import com.minonia.android.util.Logger;

public final class SslErrorDialogMembersInjector implements MembersInjector<SslErrorDialog> {
    private final Provider<ErrorDisplayerFactory> errorDisplayerFactoryProvider;
    private final Provider<Logger> loggerProvider;

    public SslErrorDialogMembersInjector(Provider<ErrorDisplayerFactory> errorDisplayerFactoryProvider, Provider<Logger> loggerProvider) {
        this.errorDisplayerFactoryProvider = errorDisplayerFactoryProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public void injectMembers(SslErrorDialog instance) {
        // Each call takes fresh values from the providers, so whether instances are shared depends
        // on how those providers are scoped.
        injectErrorDisplayerFactory(instance, errorDisplayerFactoryProvider.get());
        injectLogger(instance, loggerProvider.get());
    }

    public static void injectErrorDisplayerFactory(SslErrorDialog instance,
            ErrorDisplayerFactory errorDisplayerFactory) {
        instance.errorDisplayerFactory = errorDisplayerFactory;
    }

    public static void injectLogger(SslErrorDialog instance, Logger logger) {
        instance.logger = logger;
    }
}
