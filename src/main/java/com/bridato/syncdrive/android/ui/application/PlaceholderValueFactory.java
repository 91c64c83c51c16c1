/*
 * Supplies fixed values by providerId: id 0 yields null, id 1 an empty string, and any other id
 * the number 385875968, each after checking that the module is non-null.
 */
package com.bridato.syncdrive.android.ui.application;

import dagger.internal.Factory;

import java.util.Objects;

public final class PlaceholderValueFactory implements Factory {

    // Selects which binding this merged factory provides.
    public final int providerId;
    private final ApplicationModule module;

    /**
     * The branches store the same module, so the id matters only in get().
     */
    public PlaceholderValueFactory(ApplicationModule module, int providerId) {
        this.providerId = providerId;
        if (this.providerId != 1) {
            if (this.providerId != 2) {
                this.module = module;
                return;
            }
            this.module = module;
            return;
        }
        this.module = module;
    }

    @Override
    public Object get() {
        switch (this.providerId) {
            case 0: {
                ApplicationModule module = this.module;
                Objects.requireNonNull(module);
                return null;
            }
            case 1: {
                ApplicationModule module = this.module;
                Objects.requireNonNull(module);
                return "";
            }
            default: {
                ApplicationModule module = this.module;
                Objects.requireNonNull(module);
                // The int literal is autoboxed to Integer because get() returns Object.
                return 385875968;
            }
        }
    }
}
