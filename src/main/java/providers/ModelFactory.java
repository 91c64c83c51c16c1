/*
 * Builds a new SearchCommandParser on each get from a SearchCase and a CastCase, each resolved
 * from its provider at call time.
 */
package providers;

import app.di.resources.CastCase;
import app.di.resources.SearchCase;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ModelFactory implements Factory {

    private final Provider<SearchCase> primaryProvider;

    private final Provider<CastCase> secondaryProvider;

    /**
     * Stores the providers only; nothing is resolved until get.
     */
    public ModelFactory(Provider<SearchCase> primaryProvider, Provider<CastCase> secondaryProvider) {
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
    }

    @Override // dagger.internal.Factory
    public Object get() {
        return new SearchCommandParser(
                this.primaryProvider.get(), this.secondaryProvider.get());
    }
}
