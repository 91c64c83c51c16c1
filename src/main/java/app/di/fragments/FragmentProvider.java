/*
 * Returns a new empty Fragment on each get() call, after checking that the formatter module passed
 * to the constructor is not null.
 */
package app.di.fragments;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;

import java.util.Objects;

import app.label.TypeLabelFormatter;

public final class FragmentProvider implements Factory {
    private final TypeLabelFormatter module;

    public FragmentProvider(TypeLabelFormatter module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(this.module);
        return new Fragment();
    }
}
