/*
 * Routes the result of a delete request back to its DeleteFileDialog. Errors go to onDeleteError
 * and return false; a result Bundle goes to onBatchResult.
 */
package app.album.action;

import android.os.Bundle;

import app.callback5.AbstractTaskCallback;

class ResultBundleCallback extends AbstractTaskCallback<Bundle> {
    final DeleteFileDialog owner;

    ResultBundleCallback(final DeleteFileDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean handleError(final Exception ex) {
        DeleteFileDialog.onDeleteError(owner, ex);
        return false;
    }

    @Override
    public void onSuccess(final Bundle result) {
        owner.onBatchResult(result);
    }
}
