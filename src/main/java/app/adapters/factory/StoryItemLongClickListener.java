/*
 * Handles a long press on one story item by entering the fragment's action mode, clearing both
 * selection lists so the new mode starts empty, and showing the item's options.
 */
package app.adapters.factory;

import android.view.View;

import com.bridato.syncdrive.android.ui.gui.fragments.FlashbackFragment;
import com.minonia.android.features.stories.model.StoryItemDescription;

class StoryItemLongClickListener implements View.OnLongClickListener {

    final StoryItemAdapter host;
    final int position;
    final StoryItemDescription description;

    StoryItemLongClickListener(StoryItemAdapter host, int position, StoryItemDescription description) {
        this.host = host;
        this.position = position;
        this.description = description;
    }

    /**
     * Returns true even when action mode is already on and nothing is done, so the long press is
     * always consumed and no click follows it.
     */
    @Override
    public boolean onLongClick(View view) {
        if(!((FlashbackFragment)host.fragment).isActionModeActive()) {
            ((FlashbackFragment) host.fragment).startActionMode();
            host.selectionManager.clearDescriptionItems();
            host.selectionManager.clearStoryItemDescriptions();

            host.showItemOptions(view, position, description);
        }
        return true;
    }
}
