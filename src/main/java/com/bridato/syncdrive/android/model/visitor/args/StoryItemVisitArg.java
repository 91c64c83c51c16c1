package com.bridato.syncdrive.android.model.visitor.args;

import android.view.View;
import android.widget.ImageView;

/**
 * The argument of an item's visit in a grid or story: the cell (view holder) that shows the item,
 * with its thumbnail, title, subtitle or author, selection and the optional hero image of an album.
 * Views a cell's layout lacks are null.
 */
public interface StoryItemVisitArg extends DescriptionItemVisitArg {

    ImageView getThumbnailView();

    View getAuthorView();

    View getSubtitleView();

    /** The view that carries the title over the thumbnail (a favourite's name and count). */
    View getDecoratedView();

    ImageView getHeroImageView();

    View getHeroOverlayView();

    /** The cell's adapter position; the hero image is shown at position 0. */
    int getPosition();

    void setTitle(String title);

    void setSubtitle(String subtitle);

    void setAuthor(String author);

    void setSelected(boolean selected);

    void setOverlayVisible(boolean visible);

    void setTitleVisible(boolean visible);

    void setSubtitleVisible(boolean visible);
}
