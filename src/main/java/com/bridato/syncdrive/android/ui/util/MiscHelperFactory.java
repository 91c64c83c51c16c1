/*
 * A factory holding two untyped providers that builds one of five helper types chosen by the
 * variant number. The values 0 to 3 map to fixed cases and every other value yields a
 * UserManager2. Providers are positional and resolved on each get, so every call produces a new
 * instance.
 */
package com.bridato.syncdrive.android.ui.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.toast.ToastHelper;
import com.minonia.android.util.Logger;
import app.lazy.CursorHolder;

public final class MiscHelperFactory implements Factory {
    public final int variant;
    private final Provider firstProvider;
    private final Provider secondProvider;

    /**
     * Every branch stores the same two providers; the variant matters only in get.
     */
    public MiscHelperFactory(Provider firstProvider, Provider secondProvider, int i) {
        this.variant = i;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        this.firstProvider = firstProvider;
                        this.secondProvider = secondProvider;
                        return;
                    }
                    this.firstProvider = firstProvider;
                    this.secondProvider = secondProvider;
                    return;
                }
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                return;
            }
            this.firstProvider = firstProvider;
            this.secondProvider = secondProvider;
            return;
        }
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    /**
     * Casts happen on resolution, so a provider of the wrong type for the chosen variant throws
     * ClassCastException when get runs.
     */
    @Override
    public final Object get() {
        switch (this.variant) {
            case 0:
                return new BaInstalledHelper((Logger) this.firstProvider.get(), (PackageManager) this.secondProvider.get());
            case 1:
                // ItemResult receives the second provider itself, to resolve later, unlike the
                // other cases, which resolve both providers now.
                return new ItemResult((UiHelper) this.firstProvider.get(), this.secondProvider);
            case 2:
                return new ApplicationLabelFormatter((Resources) this.firstProvider.get(), (Logger) this.secondProvider.get());
            case 3:
                return new SdCardNotifier((Logger) this.firstProvider.get(), (ToastHelper) this.secondProvider.get());
            default:
                return new UserManager2((Context) this.firstProvider.get(), (CursorHolder) this.secondProvider.get());
        }
    }
}
