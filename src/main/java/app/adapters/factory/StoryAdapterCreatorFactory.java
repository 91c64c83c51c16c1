/*
 * Builds SelectableStringAdapter instances, checking every injected provider once at construction
 * and, on each createAdapter call, every value those providers return together with the layout
 * inflater. A null anywhere in that chain throws NullPointerException naming the argument index;
 * the item arrays and the selectable flag are passed through unchecked.
 */
package app.adapters.factory;

import android.content.Context;
import android.view.LayoutInflater;

import com.bridato.syncdrive.android.ui.adapters.SelectableStringAdapter;
import com.minonia.android.util.Logger;

import app.config4.ConfigManager;
import app.font.FontLoader;
import javax.inject.Provider;

public class StoryAdapterCreatorFactory {

    private final Provider<Context> contextProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<ConfigManager> limitsProvider;
    private final Provider<FontLoader> layoutProvider;

    public StoryAdapterCreatorFactory(Provider<Context> contextProvider, Provider<Logger> loggerProvider, Provider<ConfigManager> limitsProvider, Provider<FontLoader> layoutProvider) {
        this.contextProvider = checkNotNull(contextProvider, 1);
        this.loggerProvider = checkNotNull(loggerProvider, 2);
        this.limitsProvider = checkNotNull(limitsProvider, 3);
        this.layoutProvider = checkNotNull(layoutProvider, 4);
    }

    /**
     * Returns the reference so checks can wrap assignments; the index only labels the message,
     * e.g. a null logger provider reports index 2.
     */
    private static <T> T checkNotNull(T reference, int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
                            + argumentIndex);
        }
        return reference;
    }

    public SelectableStringAdapter createAdapter(LayoutInflater layoutInflater, String[] items, int[] itemResources, boolean isSelectable) {

        // Each call draws new values from the providers; indexes 1 to 4 are reused here, so index
        // 3 can mean either the ConfigManager provider or the ConfigManager it returned.
        Context context = this.contextProvider.get();
        Context checkNotNullContext = checkNotNull(context, 1);


        Logger logger = this.loggerProvider.get();
        Logger checkNotNullLogger = checkNotNull(logger, 2);


        ConfigManager limits = this.limitsProvider.get();
        ConfigManager checkNotNullLimits = checkNotNull(limits, 3);


        FontLoader layout = this.layoutProvider.get();
        FontLoader checkNotNullLayout = checkNotNull(layout, 4);


        LayoutInflater checkNotNullLayoutInflater = checkNotNull(layoutInflater, 5);


        return new SelectableStringAdapter(checkNotNullContext, checkNotNullLogger, checkNotNullLimits, checkNotNullLayout, checkNotNullLayoutInflater, items, itemResources, isSelectable);
    }
}
