/*
 * Supplies NabErrorManager instances through Dagger's Factory contract, taking a dialog factory
 * from an injected provider.
 */
package com.bridato.syncdrive.android.ui.nab;

import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NabErrorManager_Factory implements Factory<NabErrorManager> {
    private final Provider<DialogFactory> dialogFactoryProvider;

    public NabErrorManager_Factory(Provider<DialogFactory> dialogFactoryProvider) {
        this.dialogFactoryProvider = dialogFactoryProvider;
    }

    @Override
    public NabErrorManager get() {
        return provideInstance(dialogFactoryProvider);
    }

    /**
     * Resolves the dialog factory provider at call time, so each get call builds a new manager
     * from whatever that provider returns then.
     */
    public static NabErrorManager provideInstance(Provider<DialogFactory> dialogFactoryProvider) {
        return new NabErrorManager(dialogFactoryProvider.get());
    }

    public static NabErrorManager_Factory create(Provider<DialogFactory> dialogFactoryProvider) {
        return new NabErrorManager_Factory(dialogFactoryProvider);
    }

    /**
     * Builds a manager from a dialog factory the caller has already resolved, bypassing the
     * provider.
     */
    public static NabErrorManager newNabErrorManager(DialogFactory dialogFactory) {
        return new NabErrorManager(dialogFactory);
    }
}
