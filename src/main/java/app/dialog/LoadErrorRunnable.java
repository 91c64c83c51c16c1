/*
 * Posted to the UI thread when a value lookup fails for a request that carries an item. It
 * downloads the item and sends a new IGNORE-mode request with no value.
 */
package app.dialog;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;

class LoadErrorRunnable implements Runnable
{
    final ThumbnailLoadListener listener;
    final ThumbnailCacheManager.ThumbnailRequest request;

    LoadErrorRunnable(ThumbnailLoadListener listener, ThumbnailCacheManager.ThumbnailRequest request)
    {
        this.listener = listener;
        this.request = request;
    }

    @Override public void run()
    {
        // The request's data is the DescriptionItem set by open() or openItem().
        ThumbnailLoadListener.reloadAndLoad(listener,
            (DescriptionItem) request.getData(), null);
    }
}
