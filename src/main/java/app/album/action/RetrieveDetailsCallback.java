/*
 * Receives the result of a details retrieval for an ItemDetailsPresenter. On cancel, error and
 * success it asks the dialog factory to dismiss the owner's progress dialog; success then passes
 * the BaseItem to showDetails, and an error is logged and handed to handleError.
 */
package app.album.action;

import app.callback5.AbstractTaskCallback;
import item.BaseItem;

class RetrieveDetailsCallback extends AbstractTaskCallback {

    final ItemDetailsPresenter owner;

    RetrieveDetailsCallback(ItemDetailsPresenter i) {
        owner = i;
    }

    @Override
    public boolean handleError(final Exception exception) {
        // Only the error path is posted to the UI thread; success calls showDetails on whichever
        // thread delivers the result.
        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.utils.error("RetrieveDetailsAction", exception.getMessage());
                owner.dialogFactory.postDismiss(owner.activity, owner.progressDialog);
                ItemDetailsPresenter.handleError(owner, exception);
            }
        });
        return false;
    }

    @Override
    public void cancel() {
        super.cancel();
        owner.dialogFactory.postDismiss(owner.activity, owner.progressDialog);
    }

    @Override
    public void onSuccess(Object type) {
        BaseItem item = (BaseItem) type;
        owner.dialogFactory.postDismiss(owner.activity, owner.progressDialog);
        ItemDetailsPresenter.showDetails(owner, item);
    }
}
