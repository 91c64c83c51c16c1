/*
 * Creates FilterOptionsAdapter instances, resolving the context, logger and ConfigManager from
 * providers on each create() call and taking the inflater, values and mapping from the caller.
 */
package app.filter2;

import android.content.Context;
import android.view.LayoutInflater;

import app.config4.ConfigManager;

import com.minonia.android.util.Logger;
import javax.inject.Provider;

public class FilterOptionsAdapterFactory {
    private final Provider<Context> contextProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<ConfigManager> sessionProvider;

    public FilterOptionsAdapterFactory(Provider<Context> contextProvider, Provider<Logger> loggerProvider, Provider<ConfigManager> sessionProvider) {
        this.contextProvider = checkNotNull(contextProvider, 1);
        this.loggerProvider = checkNotNull(loggerProvider, 2);
        this.sessionProvider = checkNotNull(sessionProvider, 3);
    }

    /**
     * Throws with the 1-based argument index when t is null; otherwise returns t unchanged, so it
     * can wrap assignments.
     */
    private static <T> T checkNotNull(T t, int index) {
        if (t == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
        } else {
            return t;
        }
    }

    public FilterOptionsAdapter create(LayoutInflater inflater, String[] filterOptionValues, int[] positionMapping) {
        // Each provider's result is null-checked with the same index as its provider; the three
        // caller arguments are passed on unchecked, and the adapter copes with null values itself.
        Context context = checkNotNull(this.contextProvider.get(), 1);
        Logger logger = checkNotNull(this.loggerProvider.get(), 2);
        ConfigManager appSessionData = checkNotNull(this.sessionProvider.get(), 3);
        return new FilterOptionsAdapter(context, logger, appSessionData, inflater, filterOptionValues, positionMapping);
    }
}
