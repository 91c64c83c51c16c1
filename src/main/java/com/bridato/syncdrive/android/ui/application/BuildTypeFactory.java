/*
 * Supplies a build-type value: providerId 0 yields "release" and every other id yields null, and
 * each call first checks that the module is non-null.
 */
package com.bridato.syncdrive.android.ui.application;

import dagger.internal.Factory;

import java.util.Objects;

public final class BuildTypeFactory implements Factory {

    // Selects which binding this merged factory provides.
    public final int providerId;
    private final ApplicationModule module;

    /**
     * All three branches store the same module, so any int is accepted and only get() reads the
     * id.
     */
    public BuildTypeFactory(ApplicationModule module, int providerId) {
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
        if (this.providerId != 0) {
            ApplicationModule module = this.module;
            Objects.requireNonNull(module);
            return null;
        }
        ApplicationModule module = this.module;
        Objects.requireNonNull(module);
        return "release";
    }
}
