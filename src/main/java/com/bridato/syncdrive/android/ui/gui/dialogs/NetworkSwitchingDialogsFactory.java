/*
 * Dagger factory that builds a new NetworkSwitchingDialogs on each get call, taking the Logger,
 * ModelHolder, SelectionController and ToastHelper from their providers.
 */
package com.bridato.syncdrive.android.ui.gui.dialogs;

import com.minonia.android.util.Logger;

import app.lazy.ModelHolder;
import app.config5.SelectionController;
import app.toast.ToastHelper;

/**
 * Factory for {@link NetworkSwitchingDialogs}.
 */
public final class NetworkSwitchingDialogsFactory implements dagger.internal.Factory<NetworkSwitchingDialogs> {

    /**
     * One provider per constructor argument. Each is queried on every get, so its own scope
     * decides whether dependencies are shared.
     */
    private final javax.inject.Provider<Logger> logProvider;

    private final javax.inject.Provider<ModelHolder> taskExecutorProvider;

    private final javax.inject.Provider<SelectionController> networkManagerProvider;

    private final javax.inject.Provider<ToastHelper> toastHelperProvider;

    public NetworkSwitchingDialogsFactory(javax.inject.Provider<Logger> logProvider, javax.inject.Provider<ModelHolder> taskExecutorProvider, javax.inject.Provider<SelectionController> networkManagerProvider, javax.inject.Provider<ToastHelper> toastHelperProvider) {
        this.logProvider = logProvider;
        this.taskExecutorProvider = taskExecutorProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.toastHelperProvider = toastHelperProvider;
    }


    /**
     * Dependencies are fetched in constructor order and passed straight through. Nothing is
     * cached, so two calls give two objects with separate dialog state but the same static LOCK.
     */
    @Override
    public NetworkSwitchingDialogs get() {
        Logger logger = logProvider.get();
        ModelHolder modelHolder = taskExecutorProvider.get();
        SelectionController selectionController = networkManagerProvider.get();
        ToastHelper toastHelper = toastHelperProvider.get();
        return new NetworkSwitchingDialogs(logger, modelHolder, selectionController, toastHelper);
    }
}
