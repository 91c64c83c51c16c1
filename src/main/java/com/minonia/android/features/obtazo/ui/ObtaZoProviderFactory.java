package com.minonia.android.features.obtazo.ui;

import app.di.placeholder.Placeholder;

import com.bridato.syncdrive.android.ui.util.EmptyItem;

/**
 * Builds a new CopyToCloudDialog on each get(), fetching both dependencies from their providers at
 * that moment rather than at construction.
 */
public final class ObtaZoProviderFactory implements d10.d_2 {

    public ObtaZoProviderFactory(e10.a_2<Placeholder> session, e10.a_2<EmptyItem> uiUtil) {
        this.sessionProvider = session;
        this.uiUtilProvider = uiUtil;
    }

    private final e10.a_2<Placeholder> sessionProvider;
    private final e10.a_2<EmptyItem> uiUtilProvider;


    @Override
    public CopyToCloudDialog get() {
        return new CopyToCloudDialog(this.sessionProvider.get(), this.uiUtilProvider.get());
    }

}
