/*
 * Dagger factory that creates a new FontSpan on each get call, taking the Context and FontNames
 * from their providers at that moment. The spans share only FontSpan's static typeface cache.
 */
package app.font;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FontSpanFactory implements Factory<FontSpan> {
    private final Provider<Context> contextProvider;

    private final Provider<FontNames> fontNameProvider;

    public FontSpanFactory(Provider<Context> contextProvider, Provider<FontNames> fontNameProvider) {
        this.contextProvider = contextProvider;
        this.fontNameProvider = fontNameProvider;
    }

    @Override
    public FontSpan get() {
        return new FontSpan(contextProvider.get(), fontNameProvider.get());
    }
}
