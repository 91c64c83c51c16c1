/*
 * Dagger factory that wraps the current DialogFactory value from its provider in a fresh
 * SharedStorageDialogHelper on each get() call.
 */
package com.minonia.android.features.sharedstorage;

import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SharedStorageDialogFactory implements Factory {
    private final Provider<DialogFactory> dialogFactoryProvider;

    public SharedStorageDialogFactory(Provider<DialogFactory> dialogFactoryProvider) {
        this.dialogFactoryProvider = dialogFactoryProvider;
    }

    @Override
    public Object get() {
        return new SharedStorageDialogHelper(dialogFactoryProvider.get());
    }
}
