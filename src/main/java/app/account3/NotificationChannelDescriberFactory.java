/*
 * Creates a new NotificationChannelDescriber on each get, resolving the context and analytics
 * tracker providers at that moment.
 */
package app.account3;

import android.content.Context;

import app.analytics.AnalyticsTracker;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NotificationChannelDescriberFactory implements Factory {

    private final Provider<Context> context;
    private final Provider<AnalyticsTracker> analyticsTracker;

    /**
     * Stores the providers only; nothing is resolved until get.
     */
    public NotificationChannelDescriberFactory(Provider<Context> context,
                                               Provider<AnalyticsTracker> analyticsTracker) {
        this.context = context;
        this.analyticsTracker = analyticsTracker;
    }

    @Override // dagger.internal.Factory
    public Object get() {

        return new NotificationChannelDescriber(
                this.context.get(),
                this.analyticsTracker.get());
    }
}
