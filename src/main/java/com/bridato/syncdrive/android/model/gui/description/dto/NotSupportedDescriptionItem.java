/*
 * Describes an item with no dedicated view: it reports file type "DOCUMENT", shows its title
 * unchanged, and dispatches to showNotSupported when visited.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import app.thumbnail2.ThumbnailItemView;
import cache.validation.DescriptionListener;

public class NotSupportedDescriptionItem extends DescriptionItem {

    private static final long serialVersionUID = 1L;

    @Override
    public void acceptVisitor(DescriptionListener visitor, ThumbnailItemView view) {
        visitor.showNotSupported(this, view);
    }

    @Override
    public String getDisplayedTitle() {
        return getTitle();
    }

    @Override
    public String getFileType() {
        return "DOCUMENT";
    }


}
