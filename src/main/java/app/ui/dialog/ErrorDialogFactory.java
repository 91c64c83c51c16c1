/*
 * Dagger factory that builds a new ImageEditorAnalytics on each get() call from a logger, app
 * resources and an analytics tracker.
 */
package app.ui.dialog;

import android.content.res.Resources;

import com.minonia.android.util.Logger;

import app.analytics.AnalyticsTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ErrorDialogFactory implements Factory<ImageEditorAnalytics> {
    private final Provider<Logger> contextProvider;
    private final Provider<Resources> resourcesProvider;
    private final Provider<AnalyticsTracker> helperProvider;

    public ErrorDialogFactory(Provider<Logger> provider, Provider<Resources> provider2, Provider<AnalyticsTracker> provider3) {
        this.contextProvider = provider;
        this.resourcesProvider = provider2;
        this.helperProvider = provider3;
    }

    @Override
    public ImageEditorAnalytics get() {
        // Each provider is resolved at this point, not when the factory is built. The values are
        // passed in constructor order: logger, resources, tracker.
        return new ImageEditorAnalytics(this.contextProvider.get(), this.resourcesProvider.get(), this.helperProvider.get());
    }
}
