package com.bridato.syncdrive.android.ui.sncConfiguration;

import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayerFactory;
import com.minonia.android.util.Logger;

/**
 * Assigns the package-private fields of SslErrorDialog directly, which is why those fields cannot
 * be made private.
 */
public final class SslErrorDialogMembersInjector implements b10.a_2<SslErrorDialog> {
    public static void injectErrorDisplayerFactory(SslErrorDialog instance,
            ErrorDisplayerFactory errorDisplayerFactory) {
        instance.errorDisplayerFactory = errorDisplayerFactory;
    }

    public static void injectLogger(SslErrorDialog instance, Logger logger) {
        instance.logger = logger;
    }
}
