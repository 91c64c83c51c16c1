/*
 * Dagger factory that serves two bindings, chosen by index. Index 0 builds a ConfigMerger from a
 * Logger and a Gson. Any other index builds a MergeOrderStore, and the same two providers then
 * hold other types, so get() casts their values through Object.
 */
package app.config7;

import com.google.gson.Gson;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigMergerFactory implements Factory {
    public final int index;
    private final Provider<Logger>  loggerProvider;
    private final Provider<Gson> gsonProvider;

    public ConfigMergerFactory(Provider loggerProvider, Provider gsonProvider, int index) {
        this.index = index;
        if (index != 1) {
            this.loggerProvider = loggerProvider;
            this.gsonProvider = gsonProvider;
        } else {
            this.loggerProvider = loggerProvider;
            this.gsonProvider = gsonProvider;
        }
    }

    @Override
    public Object get() {
        // Every call builds a new instance; nothing is cached.
        switch (index) {
            case 0: {
        return new ConfigMerger(
                loggerProvider.get(),
                gsonProvider.get()
        );
            }
            // Negative indices land here too. A provider whose value is not of the cast type fails
            // with ClassCastException at this call.
            default: {
              // For other indices the two providers supply a Gson and a PreferenceManager2.
              return new MergeOrderStore((Gson) (Object) loggerProvider.get(), (PreferenceManager2) (Object) gsonProvider.get());
            }
        }
    }
}
