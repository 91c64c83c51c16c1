/*
 * Delivers one list response on the UI side. It closes the host and, depending on the result, the
 * loading dialog. It then stores the container in the mechanism, sets the total count, and tells
 * the listener either that items loaded or why the list is empty. Search queries with no hits also
 * show a toast.
 */
package com.bridato.syncdrive.android.ui.adapters;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.query.PathListQueryDto;
import com.minonia.mobilecomponents.android.assetscanner.model.SearchQueryDto;
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity;
import com.minonia.syncdrive.btcloud.R;

import java.util.Objects;

class ListResponseRunnable implements Runnable {
    final DynamicListsPagingMechanism.QueryCallback queryCallback;
    final DescriptionContainer container;

    ListResponseRunnable(DynamicListsPagingMechanism.QueryCallback queryCallback, DescriptionContainer entryResponse) {
        this.queryCallback = queryCallback;
        container = entryResponse;

    }

    @Override
    public void run() {
        // The whole response is ignored once the listener, mechanism or host has been detached.
        if (queryCallback.listener == null || queryCallback.mechanism == null) {
            return;
        }

        if (queryCallback.mechanism.host == null) {
            return;
        }

        boolean canceled = queryCallback.isCancelled();
        boolean updatingFavorites = queryCallback.mechanism.getActivity() instanceof MainMenuActivity;
        String path = (queryCallback.query instanceof PathListQueryDto) ?
                ((PathListQueryDto) queryCallback.query).getPath() : ("");

        queryCallback.mechanism.host.onCloseRequested();
        // The dialog stays open for a null container, or for an empty one while connected, unless
        // the helper reports offline-only mode. Every other case with showLoadingDialog dismisses
        // it.
        if (queryCallback.mechanism.showLoadingDialog
                && (!((container != null && container.getTotalCount() == 0 && queryCallback.helper.isConnected())
                        || container == null) || queryCallback.helper.isOfflineOnly())) {
            queryCallback.dialogFactory.postDismiss(queryCallback.mechanism.getActivity(),
                    queryCallback.mechanism.progressDialog);
        }

        // A null container still closes the host and may dismiss the dialog before returning.
        if (container == null) {
            queryCallback.logger4.debug("DynamicListsPagingMechanism", "response is null, return");
            return;
        }

        // The error flag is set for every non-null container, empty or not.
        queryCallback.mechanism.setHasError(true);
        if (container.getTotalCount() <= 0) {
            Objects.requireNonNull(queryCallback.mechanism);
        }
        boolean hasChanged = queryCallback.mechanism.addOrUpdateContainer(container);
        queryCallback.mechanism.setTotalCount(container.getTotalCount());
        if (container.getTotalCount() > 0) {
            queryCallback.listener.onItemsLoaded(false, 0, container, hasChanged);
        } else {
            // An empty search reports a null error, shows the empty-search text and returns before
            // the final check. Other empty lists report an error code together with the
            // container's final flag.
            if (queryCallback.query instanceof SearchQueryDto) {
                queryCallback.listener.onLoadError(null, false);
                queryCallback.mechanism.showToast(queryCallback.mechanism.getStringSafe(R.string.emptysearch_text1));
                return;
            } else {
                queryCallback.listener.onLoadError(new ModelException("err_need_clear_thumbnails"), container.isFinalContainer());
            }
        }

        // This block only logs, and only for an empty result on a ready mechanism at page 0 that
        // was not cancelled.
        if (queryCallback.mechanism.getReady() && container.getTotalCount() == 0) {
            Objects.requireNonNull(queryCallback.mechanism);
            if ((!queryCallback.query.getTypeOfItem().equals("ALL") || "/".equals(path))
                    && (!canceled) && queryCallback.mechanism.currentPage == 0) {
                queryCallback.logger4.debug(
                        "DynamicListsPagingMechanism",
                        "empty remote: query: %s",
                        queryCallback.query);
            }
        }
    }

}
