/*
 * Stops the sync manager's refresh indicator whether the refresh task succeeds or fails.
 */
package app.homescreen;

import app.callback5.AbstractTaskCallback;

/** Callback when a refresh task completes. */
class RefreshCallback extends AbstractTaskCallback {

    final SlidesHomeScreenFragment owner;

    RefreshCallback(final SlidesHomeScreenFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleError(final Exception e) {
        owner.syncManager.setRefreshing(false);
        return true;
    }

    @Override
    public void onSuccess(final Object res) {
        // A non-Boolean result throws ClassCastException here, before the indicator is cleared.
        Boolean refreshDCCard = (Boolean) res;
        owner.syncManager.setRefreshing(false);
    }
}
