/*
 * Passes a fetched Usage to the owner's bundle helper with false. Errors are ignored and return
 * true, unlike the delete callbacks, which return false.
 */
package app.album.action;

import com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage;

import app.callback5.AbstractTaskCallback;

class UsageCallback extends AbstractTaskCallback<Usage> {
    final DeleteFileDialog owner;

    UsageCallback(final DeleteFileDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(final Usage usage) {
        owner.bundleHelper.onUsageUpdated(usage, false);
    }

    @Override
    public boolean handleError(final Exception ex) {
        return true;
    }
}
