package app.tos;

import android.content.SharedPreferences;

import dagger.internal.Factory;

public final class TosActionStoreFactory implements Factory<TosActionStore> {

    /**
     * Builds a new store on each call; nothing is cached.
     */
    public static TosActionStore newInstance(SharedPreferences preferences)  {
        return new TosActionStore(preferences);
    }

}
