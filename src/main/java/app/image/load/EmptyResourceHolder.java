/*
 * Shared no-op ResourceHolder with one singleton instance and a factory that returns that instance
 * for every data source and first-resource flag. The unchecked casts work because the class
 * declares no instance fields.
 */
package app.image.load;

import com.bumptech.glide.load.DataSource;

public class EmptyResourceHolder<R> implements ResourceHolder<R> {

    static final EmptyResourceHolder<?> INSTANCE = new EmptyResourceHolder<>();
    private static final ResourceFactory<?> FACTORY = new EmptyResourceFactory<>();

    public static class EmptyResourceFactory<R> implements ResourceFactory<R> {

        @SuppressWarnings("unchecked")
        @Override
        public ResourceHolder<R> create(DataSource dataSource, boolean isFirstResource) {
            return (ResourceHolder<R>) INSTANCE;
        }
    }

    @SuppressWarnings("unchecked")
    public static <R> ResourceFactory<R> getFactory() {
        return (ResourceFactory<R>) FACTORY;
    }
}
