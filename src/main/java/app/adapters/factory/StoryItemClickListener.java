/*
 * Handles a tap on one story item. Outside the fragment's action mode it calls assignContentNumber
 * for the item's position, and during action mode it shows that item's options instead.
 */
package app.adapters.factory;

import android.view.View;

import com.bridato.syncdrive.android.ui.gui.fragments.FlashbackFragment;
import com.minonia.android.features.stories.model.StoryItemDescription;

/**
 * Position and description are fixed when the listener is created, so the listener must be
 * recreated if the item moves.
 */
class StoryItemClickListener implements View.OnClickListener {

    final StoryItemAdapter host;
    final int position;
    final StoryItemDescription description;

    StoryItemClickListener(StoryItemAdapter host, int position, StoryItemDescription description) {
        this.host = host;
        this.position = position;
        this.description = description;
    }

    @Override
    public void onClick(View view) {

        if (! ((FlashbackFragment) host.fragment).isActionModeActive()) {
            host.assignContentNumber(position);

        } else {
            // handle selection
            host.showItemOptions(view, position, description);
        }
    }
}
