/*
 * Receives the result of a transcode request for an OpenItemAction and dismisses that action's
 * dialog on every outcome. On success it copies the transcoded path and link flag onto the
 * action's item and reports the item state to the action's listener; errors go to the action's
 * error handler.
 */
package app.album.action;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;

import app.callback5.AbstractTaskCallback;
import item.BaseItem;

class TranscodeCallback extends AbstractTaskCallback {

	final OpenItemAction outer;

	TranscodeCallback(OpenItemAction outer) {
		this.outer = outer;
	}

	@Override
	public boolean handleError(Exception ex) {
		OpenItemAction.dismissDialog(outer);
		OpenItemAction.handleError(outer, ex);
		return false;
	}

	@Override
	public void cancel() {
		super.cancel();
		OpenItemAction.dismissDialog(outer);
	}

	@Override
	public void onSuccess(Object response) {
		BaseItem item = (BaseItem) response;
		OpenItemAction.dismissDialog(outer);
		// Without a listener the action's item is left unchanged and nothing is reported.
		if (outer.callback != null) {
			DescriptionItem data = item.getItem();
			outer.item.setTranscodedPath(data.getTranscodedPath());
			outer.item.setLinkFound(data.getLinkFound());
			outer.callback.isDone(new OpenItemAction.ItemState(
					outer.index, outer.item, outer.tag));
		}
	}
	
}
