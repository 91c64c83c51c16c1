package cloud;

import com.minonia.print.service.fuji.models.ThumbnailContent;

import java.util.ArrayList;

/**
 * Hears the thumbnails of a batch of cloud photos once they are loaded.
 */
public interface ThumbnailRequestListener {

    void onThumbnailsLoaded(ArrayList<ThumbnailContent> contents);
}
