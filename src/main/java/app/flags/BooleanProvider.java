/*
 * Dagger factory that always yields Boolean.TRUE, or throws NullPointerException if it was
 * constructed with a null module.
 */
package app.flags;

import java.util.Objects;

import dagger.internal.Factory;

public final class BooleanProvider implements Factory {
    private final DvtModule2 source;

    public BooleanProvider(DvtModule2 source) {
        this.source = source;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(source);
        return Boolean.TRUE;
    }
}
