package app.tos;

import app.analytics.AnalyticsTracker;

import dagger.internal.Factory;

public final class TosHeaderPresenterFactory implements Factory<TosHeaderPresenter> {

    /**
     * The store arrives as Object and is cast, so passing anything other than a TosActionStore
     * throws ClassCastException.
     */
    public static TosHeaderPresenter newInstance(AnalyticsTracker analyticsTracker, Object tosActionStore)  {
        return new TosHeaderPresenter(analyticsTracker, (TosActionStore) tosActionStore);
    }

}
