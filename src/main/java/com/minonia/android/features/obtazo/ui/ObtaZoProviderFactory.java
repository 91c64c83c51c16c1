/*
 * Creates a new CopyToCloudDialog on each get() from the Placeholder and EmptyItem providers,
 * passed in that constructor order.
 */
package com.minonia.android.features.obtazo.ui;

import app.di.placeholder.Placeholder;

import com.bridato.syncdrive.android.ui.util.EmptyItem;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ObtaZoProviderFactory implements Factory {

    /**
     * Both providers stay unresolved until get().
     */
    public ObtaZoProviderFactory(Provider<Placeholder> session, Provider<EmptyItem> uiUtil) {
        this.sessionProvider = session;
        this.uiUtilProvider = uiUtil;
    }

    private final Provider<Placeholder> sessionProvider;
    private final Provider<EmptyItem> uiUtilProvider;


    @Override
    public CopyToCloudDialog get() {
        return new CopyToCloudDialog(this.sessionProvider.get(), this.uiUtilProvider.get());
    }

}
