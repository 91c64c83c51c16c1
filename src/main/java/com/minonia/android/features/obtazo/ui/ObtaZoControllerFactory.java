package com.minonia.android.features.obtazo.ui;

import app.di.placeholder.Placeholder;
import app.config.PreferenceStore;

import com.bridato.syncdrive.android.ui.util.EmptyItem;

/**
 * Fills the picker dialog's fields directly after construction instead of through a constructor;
 * each get() returns a new, fully set instance.
 */
public final class ObtaZoControllerFactory implements d10.d_2 {
    public ObtaZoControllerFactory(e10.a_2<Placeholder> placeholder, e10.a_2<EmptyItem> emptyItem, e10.a_2<PreferenceStore> preferenceStore) {
        this.placeholderProvider = placeholder;
        this.emptyItemProvider = emptyItem;
        this.preferenceStoreProvider = preferenceStore;
    }

    private final e10.a_2<Placeholder> placeholderProvider;
    private final e10.a_2<EmptyItem> emptyItemProvider;
    private final e10.a_2<PreferenceStore> preferenceStoreProvider;


    @Override
    public AddToObtaZoPickerDialog get() {
        // The three fields are assigned before the dialog is returned, so callers never see it
        // with these fields unset.
        AddToObtaZoPickerDialog controller = new AddToObtaZoPickerDialog();
        controller.intentFactory = this.placeholderProvider.get();
        controller.alertDialogBuilderFactory = this.emptyItemProvider.get();
        controller.preferencesEndPoint = this.preferenceStoreProvider.get();
        return controller;
    }



}
