/*
 * Runs on the UI thread once the thumbnail cache reports a local path for an item. It asks
 * fileService for a file at that path. If one is found, the file goes to the host in picker mode
 * or opens through startViewer(). If none is found, the item is downloaded again through
 * ThumbnailLoadListener.reloadAndLoad, passing the stale path.
 */
package app.dialog;

import android.net.Uri;
import android.os.Build;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.ui.gui.fragments.DescriptionListener;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;

class OpenLoadedRunnable implements Runnable
{
    final ThumbnailLoadListener listener;
    final String localPath;
    final ThumbnailCacheManager.ThumbnailRequest request;

    OpenLoadedRunnable(ThumbnailLoadListener listener, String localPath,
        ThumbnailCacheManager.ThumbnailRequest request)
    {
        this.listener = listener;
        this.localPath = localPath;
        this.request = request;
    }

    @Override public void run()
    {
        // The second argument is false. A null result means no usable local file and leads to the
        // download branch below.
        final Path fileServicePath = listener.itemOpener.fileService.resolveFileByExtension(localPath, false);
        if (fileServicePath != null)
        {
            // Picker mode is checked when this runs, not when the lookup was started.
            if (listener.itemOpener.isPickerForGetContent())
            {
                ((DescriptionListener) listener.itemOpener.host).onPathChanged(fileServicePath);
            }
            else
            {
                // Android 11 and later use the path's own uri; earlier versions
                // build the uri from the local path.
                final Uri uri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ?
                    fileServicePath.getUri() :
                    listener.itemOpener.uriProvider.getUriForPath(fileServicePath.getPath());
                // startViewer sends the mimeType of the latest open() or openItem(), and does
                // nothing when the uri is null.
                listener.itemOpener.startViewer(uri);
            }
        }
        else
        {
            // The file can't be found locally, so download it again.
            ThumbnailLoadListener.reloadAndLoad(listener,
                (DescriptionItem) request.getData(),
                localPath);
        }
    }
}
