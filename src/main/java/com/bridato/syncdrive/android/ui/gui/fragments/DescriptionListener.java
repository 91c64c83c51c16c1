/*
 * Callback contract for reporting path changes, tile-view toggles and a chosen description item.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

public interface DescriptionListener {
    void onPathChanged(Path path);
    void onToggle(boolean isTileView);
    void onDescriptionItem(DescriptionItem item);
}
