package com.bridato.syncdrive.android.ui.gui.activities;

import com.bridato.syncdrive.android.model.gui.description.dto.PlayNowDescriptionItem;

/**
 * The play-now queue screen as its adapter and the player see it: the list follows the progress of
 * the song being played.
 */
public interface ActionProvider {

    void onTrackProgress(PlayNowDescriptionItem item, int position, int top);
}
