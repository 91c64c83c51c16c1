/*
 * Supplies a new MediaItemSelector on every get() call, while the factory itself is one shared
 * instance.
 */
package app.stories.image;

import dagger.internal.Factory;

public final class DescriptionSelectorFactory implements Factory {

    /**
     * Holder idiom: INSTANCE is created when getInstance first loads this nested class.
     */
    private static final class Holder {
        private static final DescriptionSelectorFactory INSTANCE = new DescriptionSelectorFactory();
    }

    /**
     * @return a singleton instance of this factory
     */
    public static DescriptionSelectorFactory getInstance() {
        return DescriptionSelectorFactory.Holder.INSTANCE;
    }

    @Override
    public Object get() {
        return new MediaItemSelector();
    }
}
