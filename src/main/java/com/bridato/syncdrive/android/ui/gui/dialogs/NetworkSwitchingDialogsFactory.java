package com.bridato.syncdrive.android.ui.gui.dialogs;

import com.minonia.android.util.Logger;

import app.lazy.ModelHolder;
import app.config5.SelectionController;
import app.toast.ToastHelper;

/**
 * Factory for {@link NetworkSwitchingDialogs}.
 */
public final class NetworkSwitchingDialogsFactory implements d10.d_2 {

    private final e10.a_2<Logger> logProvider;

    private final e10.a_2<ModelHolder> taskExecutorProvider;

    private final e10.a_2<SelectionController> networkManagerProvider;

    private final e10.a_2<ToastHelper> dialogBuilderProvider;

    public NetworkSwitchingDialogsFactory(e10.a_2<Logger> logProvider, e10.a_2<ModelHolder> taskExecutorProvider, e10.a_2<SelectionController> networkManagerProvider, e10.a_2<ToastHelper> dialogBuilderProvider) {
        this.logProvider = logProvider;
        this.taskExecutorProvider = taskExecutorProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.dialogBuilderProvider = dialogBuilderProvider;
    }


    @Override
    public Object get() {
        // The providers are read on every call rather than stored, so each instance gets whatever
        // its provider returns at that moment.
        Logger logger = logProvider.get();
        ModelHolder modelHolder = taskExecutorProvider.get();
        SelectionController selectionController = networkManagerProvider.get();
        ToastHelper toastHelper = dialogBuilderProvider.get();
        return new NetworkSwitchingDialogs(logger, modelHolder, selectionController, toastHelper);
    }
}
