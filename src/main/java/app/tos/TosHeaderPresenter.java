/*
 * Records the user's response to the terms-of-service header. Dismissing it or clicking its link
 * builds a TosUserAction with a fixed label and saves it through the store, replacing any earlier
 * saved response.
 */
package app.tos;

import app.analytics.AnalyticsTracker;

public class TosHeaderPresenter {
    private final AnalyticsTracker reporter;
    private final TosActionStore store;

    public TosHeaderPresenter(AnalyticsTracker reporter, TosActionStore store) {
        this.reporter = reporter;
        this.store = store;
    }

    public void onDismiss() {
        TosUserAction action = new TosUserAction();
        action.setAction("Dismissed");
        store.saveAction(action);
    }

    public void onLinkClicked() {
        TosUserAction action = new TosUserAction();
        action.setAction("Link Clicked");
        store.saveAction(action);
    }
}
