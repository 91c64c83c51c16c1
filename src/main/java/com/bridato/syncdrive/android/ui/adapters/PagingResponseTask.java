package com.bridato.syncdrive.android.ui.adapters;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.minonia.mobilecomponents.android.assetscanner.model.SearchQueryDto;
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity;
import com.minonia.syncdrive.btcloud.R;

/**
 * Delivers one loaded page to the mechanism's callback; if no callback or host is set, the page is
 * dropped.
 */
class PagingResponseTask implements Runnable {
    final PagingMechanismHolder outer;
    final DescriptionContainer container;

    PagingResponseTask(PagingMechanismHolder outer, DescriptionContainer container) {
        this.outer = outer;
        this.container = container;
    }

    @Override
    public void run() {
        AbstractListPagingMechanism mechanism = outer.mechanism;
        if (mechanism.callback != null && mechanism.host != null) {
            boolean storiesEnabled = (mechanism.getActivity() instanceof MainMenuActivity);
            outer.mechanism.host.onCloseRequested();

            // After the first page, the dialog is closed when data came back or the device is
            // online.
            if (outer.mechanism.firstPageLoaded && (
                    this.container != null || outer.mechanism.connectivity.isConnected())) {
                outer.mechanism.dialogFactory.dismissProgressDialog(outer.mechanism.getActivity(), outer.mechanism.progressDialog);

            }
            if (this.container == null) {
                // A null container always closes the dialog and reports a final-page error with no
                // exception.
                outer.mechanism.dialogFactory.dismissProgressDialog(outer.mechanism.getActivity(), outer.mechanism.progressDialog);

                outer.mechanism.callback.onLoadError(null, true);
                outer.mechanism.logger.debug("CursorListPagingMechanism", "response is null, return");
                return;
            }

            // The container is stored before any callback, so callbacks see the new data.
            outer.mechanism.updateContainer(this.container);
            if (this.container.getTotalCount() > 0) {
                outer.mechanism.callback
                        .onItemsLoaded(false, 0, this.container, false);
            } else {
                if(outer.mechanism.query instanceof SearchQueryDto) {
                    outer.mechanism.callback.onLoadError(null, false);
                    outer.mechanism.showToast(outer.mechanism.getStringSafe(R.string.emptysearch_text1));
                } else {
                    // A start item of 1 or less means the first page came back empty; the code
                    // tells the adapter to redraw.
                    if (1 >= this.container.getStartItem()) {
                        outer.mechanism.callback.onLoadError(new ModelException("err_need_clear_thumbnails"), this.container.isFinalContainer());
                    } else {
                        outer.mechanism.callback.onLoadError(null, this.container.isFinalContainer());
                    }
                }
            }
        }
    }
}
