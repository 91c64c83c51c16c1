/*
 * A dagger Factory whose get builds a new ContactBackupFragment on each call.
 */
package tormemex;

import app.contacts2.ContactBackupFragment;
import dagger.internal.Factory;

import java.util.Objects;

public final class TormeMexFactory implements Factory {

    private final FragmentFactory fragmentFactory;

    /**
     * Construct TormeMexFactory
     *
     * @param fragmentFactory the fragment factory
     */
    public TormeMexFactory(final FragmentFactory fragmentFactory) {
        this.fragmentFactory = fragmentFactory;
    }

    @Override
    public Object get() {
        // Throws NullPointerException if the factory was given null; the fragment is then created
        // directly rather than through fragmentFactory.
        Objects.requireNonNull(fragmentFactory);
        return new ContactBackupFragment();
    }
}
