/*
 * Forwards a dialog cancel to the owning presenter's cancelQuery, so dismissing the dialog stops
 * the pending query.
 */
package app.album.action;

import android.content.DialogInterface;

class DetailsCancelListener implements DialogInterface.OnCancelListener {

    final ItemDetailsPresenter owner;

    DetailsCancelListener(ItemDetailsPresenter i) {
        owner = i;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.cancelQuery();
    }
}
