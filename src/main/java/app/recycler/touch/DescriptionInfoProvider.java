/*
 * Chooses the label for an item's info action from the runtime type of a description item, reading
 * string resources through the held Android context.
 */
package app.recycler.touch;

import android.content.Context;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.VideoCollectionsDescriptionItem;
import com.minonia.syncdrive.btcloud.R;

public class DescriptionInfoProvider {
    private final Context context;

    public DescriptionInfoProvider(final Context context) {
        this.context = context;
    }

    /**
     * Picture album and gallery album items share one resource string and video collections use
     * another; any other type, and null because instanceof is false for null, gets the literal
     * "info", which comes from no string resource.
     */
    public String getInfoLabel(DescriptionItem descItem) {
        if (descItem instanceof PictureAlbumsDescriptionItem || descItem instanceof GalleryAlbumsDescriptionItem) {
            return context.getString(R.string.picture_album_info);
        } else if (descItem instanceof VideoCollectionsDescriptionItem) {
            return context.getString(R.string.context_menu_info);
        }
        return "info";
    }
}
