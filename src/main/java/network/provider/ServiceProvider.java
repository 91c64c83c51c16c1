/*
 * Singleton Dagger factory using the lazy holder idiom; each get() builds a new IndexHelper.
 */
package network.provider;

import dagger.internal.Factory;

public final class ServiceProvider implements Factory
{
    public static ServiceProvider getInstance()
    {
        return Holder.INSTANCE;
    }


    @Override
    public Object get()
    {
        return new IndexHelper();
    }


    /**
     * JVM class initialization creates INSTANCE once, on the first getInstance().
     */
    private static final class Holder
    {
        private static final ServiceProvider INSTANCE = new ServiceProvider();
    }
}
