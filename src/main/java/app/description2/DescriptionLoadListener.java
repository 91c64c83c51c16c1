/*
 * Callbacks for a loader of description items. They report loaded results with a refresh flag, an
 * interval and a local-source flag, the end of a refresh, and load errors, and they look up item
 * uids by position.
 */
package app.description2;

import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;

public interface DescriptionLoadListener<T extends AbstractDescriptionItem> {

    void onItemsLoaded(boolean isRefresh, int refreshIntervalMs, DescriptionContainer<T> container, boolean isLocalDescription);

    void onRefreshComplete();

    void onLoadError(Exception exception, boolean isDefaultAppUsed);

    String[] getItemUids(int position);

}
