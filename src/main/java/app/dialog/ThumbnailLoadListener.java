/*
 * Receives the outcome of value load requests sent to the thumbnail cache on behalf of ItemOpener.
 * A success with a value, on a request that carries an item, opens the file through
 * OpenLoadedRunnable. An error on such a value request downloads the item through
 * LoadErrorRunnable. Both are posted to the activity's UI thread and dropped when no activity
 * exists. Other outcomes are logged, and a picker-mode error on a non-IGNORE value request also
 * releases the host.
 */
package app.dialog;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.ui.gui.fragments.DescriptionListener;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl;

/**
 * Opens an item once the thumbnail cache has resolved its local file, and downloads it otherwise.
 */
class ThumbnailLoadListener implements ThumbnailCacheManager.ThumbnailCallback
{
    final ItemOpener itemOpener;

    ThumbnailLoadListener(ItemOpener itemOpener)
    {
        this.itemOpener = itemOpener;
    }

    /**
     * Starts a download of the item, then sends an IGNORE-mode request with the given value, which
     * may be null, back to this listener. setData is not called on that request, and its IGNORE
     * mode keeps onError from calling onToggle.
     */
    static void reloadAndLoad(ThumbnailLoadListener listener,
        DescriptionItem data, String value)
    {
        listener.itemOpener.startDownload(data);
        ThumbnailCacheManagerImpl.ValueLoadRequest validity =
            new ThumbnailCacheManagerImpl.ValueLoadRequest(
                data.getItemUid(),
                listener.itemOpener.fileTypeMapper.getThumbnailValueType(
                    data.getExtension()),
                ThumbnailCacheManagerImpl.ValueLoadRequest.ValueRequestMode.IGNORE,
                value, data.getSize(), listener, listener.itemOpener.loadOptions);
        listener.itemOpener.thumbnailCache.get().loadThumbnail(validity);
    }


    /**
     * Only a non-null value on a request carrying an item opens anything. Every other success,
     * such as a null value, reaches the warning below.
     */
    @Override public void onSuccess(ThumbnailCacheManager.ThumbnailRequest r, String value)
    {
        if (value != null)
        {
            // Every request sent here is a BaseRequest, since the requests this listener receives
            // are ValueLoadRequests built in ItemOpener or reloadAndLoad.
            ThumbnailCacheManagerImpl.BaseRequest request = (ThumbnailCacheManagerImpl.BaseRequest) r;
            if (request.getData() != null)
            {
                if (itemOpener.host != null && itemOpener.host.getActivity() != null)
                {
                    itemOpener.host.getActivity().runOnUiThread(new OpenLoadedRunnable(this,
                            value, request));
                }
                // Returns even when no activity is present, so the item is then neither opened nor
                // logged.
                return;
            }
        }
        final int defaultCode = ItemOpener.defaultCode;
        itemOpener.logger.warn("c",
                "onLoadResponse, r.key: %s, value: %s", ((ThumbnailCacheManagerImpl.BaseRequest) r).cacheKey,
                value);
    }

    @Override public void onError(ThumbnailCacheManager.ThumbnailRequest r, Throwable error)
    {
        // Only value requests carrying an item fall back to a download. All other errors fall
        // through to the log.
        if (r instanceof ThumbnailCacheManagerImpl.ValueLoadRequest)
        {
            ThumbnailCacheManagerImpl.BaseRequest request = (ThumbnailCacheManagerImpl.BaseRequest) r;
            if (request.getData() != null)
            {
                if (itemOpener.host != null && itemOpener.host.getActivity() != null)
                {
                    itemOpener.host.getActivity().runOnUiThread(new LoadErrorRunnable(this,
                            request));
                }
                return;
            }
        }
        final int defaultCode = ItemOpener.defaultCode;
        itemOpener.logger.debug("c", "onLoadError, r.key: %s, r.tag: %s",
                ((ThumbnailCacheManagerImpl.BaseRequest) r).cacheKey,
                ((ThumbnailCacheManagerImpl.BaseRequest) r).getData());
        // In picker mode, a failed value request without an item and in any mode but IGNORE tells
        // the host onToggle(false).
        if (itemOpener.isPickerForGetContent() && (r instanceof ThumbnailCacheManagerImpl.ValueLoadRequest) &&
            (ThumbnailCacheManagerImpl.ValueLoadRequest.ValueRequestMode.IGNORE
                != ((ThumbnailCacheManagerImpl.ValueLoadRequest) r).getMode()))
        {
            ((DescriptionListener) itemOpener.host).onToggle(false);
        }
    }
}
