/*
 * Delivers one loaded DescriptionContainer from an AbstractListPagingMechanism to its callback by
 * reading the mechanism's package-visible fields. It acts only when both callback and host are
 * set: it closes the host, dismisses the progress dialog, then reports success through
 * onItemsLoaded or an error through onLoadError. A null container is reported as a final-page
 * error, and an empty one is also an error.
 */
package com.bridato.syncdrive.android.ui.adapters;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.minonia.mobilecomponents.android.assetscanner.model.SearchQueryDto;
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity;
import com.minonia.syncdrive.btcloud.R;

class PagingResponseTask implements Runnable {
    final AbstractListPagingMechanism mechanism;
    /**
     * Response to deliver; null means no data arrived.
     */
    final DescriptionContainer container;

    PagingResponseTask(AbstractListPagingMechanism mechanism, DescriptionContainer container) {
        this.mechanism = mechanism;
        this.container = container;
    }

    @Override
    public void run() {
        if (mechanism.callback != null && mechanism.host != null) {
            boolean storiesEnabled = (mechanism.getActivity() instanceof MainMenuActivity);
            mechanism.host.onCloseRequested();

            // The dialog is dismissed here only if a current container exists and either a
            // response arrived or the device is connected.
            if (mechanism.currentContainer != null && (
                    this.container != null || mechanism.connectivity.isConnected())) {
                mechanism.dialogFactory.dismissProgressDialog(mechanism.getActivity(), mechanism.progressDialog);

            }
            if (this.container == null) {
                mechanism.dialogFactory.dismissProgressDialog(mechanism.getActivity(), mechanism.progressDialog);

                mechanism.callback.onLoadError(null, true);
                mechanism.logger.debug("CursorListPagingMechanism", "response is null, return");
                return;
            }

            ((CursorListPagingMechanism) mechanism).processLoadedContainer(this.container);
            if (this.container.getTotalCount() > 0) {
                mechanism.callback
                        .onItemsLoaded(false, 0, this.container, false);
            } else {
                if(mechanism.query instanceof SearchQueryDto) {
                    mechanism.callback.onLoadError(null, false);
                    mechanism.showToast(mechanism.getStringSafe(R.string.emptysearch_text1));
                } else {
                    // An empty page starting at item 0 or 1 sends the "err_need_clear_thumbnails"
                    // error, while one starting at item 21 sends a plain error.
                    if (1 >= this.container.getStartItem()) {
                        mechanism.callback.onLoadError(new ModelException("err_need_clear_thumbnails"), this.container.isFinalContainer());
                    } else {
                        mechanism.callback.onLoadError(null, this.container.isFinalContainer());
                    }
                }
            }
        }
    }
}
