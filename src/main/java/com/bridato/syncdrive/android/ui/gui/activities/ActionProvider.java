package com.bridato.syncdrive.android.ui.gui.activities;

import com.bridato.syncdrive.android.model.gui.description.dto.PlayNowDescriptionItem;

/**
 * The play-now queue screen as its adapter and the player see it: the song being played is
 * selected in the list, and the list follows its progress.
 */
public interface ActionProvider {

    void selectItem(PlayNowDescriptionItem item);

    void onTrackProgress(PlayNowDescriptionItem item, int position, int top);
}
