/*
 * Creates a new AddToObtaZoPickerDialog on each get() and sets three of its fields from providers,
 * calling each provider once per dialog.
 */
package com.minonia.android.features.obtazo.ui;

import app.di.placeholder.Placeholder;
import app.config.PreferenceStore;

import com.bridato.syncdrive.android.ui.util.EmptyItem;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ObtaZoControllerFactory implements Factory {
    /**
     * Providers are stored as given, and none is called until get().
     */
    public ObtaZoControllerFactory(Provider<Placeholder> placeholder, Provider<EmptyItem> emptyItem, Provider<PreferenceStore> preferenceStore) {
        this.placeholderProvider = placeholder;
        this.emptyItemProvider = emptyItem;
        this.preferenceStoreProvider = preferenceStore;
    }

    private final Provider<Placeholder> placeholderProvider;
    private final Provider<EmptyItem> emptyItemProvider;
    private final Provider<PreferenceStore> preferenceStoreProvider;


    @Override
    public AddToObtaZoPickerDialog get() {
        // The dialog is built with its no-argument constructor and then filled by field
        // assignment, so those fields must stay visible to this package.
        AddToObtaZoPickerDialog controller = new AddToObtaZoPickerDialog();
        controller.intentFactory = this.placeholderProvider.get();
        controller.alertDialogBuilderFactory = this.emptyItemProvider.get();
        controller.preferencesEndPoint = this.preferenceStoreProvider.get();
        return controller;
    }



}
