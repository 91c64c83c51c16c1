package app.casting.view;

import android.app.Activity;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;

import java.util.List;

/**
 * Callbacks used while the slide casting data is being prepared.
 */

public interface SlideCastingView {

    /**
     * Gets called when the slide casting data gets loaded.
     *
     * @param descriptionItems DescriptionItem list to be casted
     * @param activity         the calling Activity
     */
    public void slideCastingDataItemsLoaded(List<DescriptionItem> descriptionItems, Activity activity);

    /**
     * This method creates the dialog while retrieving slide casting items is in progress
     */
    public void createDialogWhileSlideDataIsPrepared();
}
