/*
 * A dagger Factory that builds a new CreditsFragment on each get. It injects a logger by assigning
 * the fragment's log field directly and resolves the logger provider on every call.
 */
package app.report;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportFactory implements Factory<CreditsFragment> {
    private final Provider<Logger> loggerProvider;

    public ReportFactory(Provider<Logger> aProvider) {
        loggerProvider = aProvider;
    }

    @Override
    public CreditsFragment get() {
        CreditsFragment creditsFragment = new CreditsFragment();
        creditsFragment.log = loggerProvider.get();
        return creditsFragment;
    }
}
