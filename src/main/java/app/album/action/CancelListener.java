/*
 * Forwards a dialog cancel to the owning OpenItemAction, so dismissing the dialog also cancels
 * that action's pending work.
 */
package app.album.action;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	
	final OpenItemAction outer;
	
	CancelListener(OpenItemAction outer) {		
		this.outer = outer;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		outer.cancel();
	}
	
}
