/*
 * Describes a picture album group. It is identified by its group uid for equality, shows its
 * collection name as its title, reports type PICTURE_ALBUM with key "image", and dispatches to
 * showPictureAlbums when visited.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import app.thumbnail2.ThumbnailItemView;
import cache.validation.DescriptionListener;

public class PictureAlbumsDescriptionItem extends GroupDescriptionItem {

    private static final long serialVersionUID = 1L;

    public PictureAlbumsDescriptionItem() {
        super();
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof PictureAlbumsDescriptionItem) {
            final PictureAlbumsDescriptionItem item = (PictureAlbumsDescriptionItem) object;
            // mGroupUid must be non-null here, since equals is called on it.
            return mGroupUid.equals(item.getGroupUID());
        }

        return false;
    }

    @Override
    public long getDataClassType() {
        // Fixed data class code for picture albums.
        return 32L;
    }

    @Override
    public String getDisplayedTitle() {
        return getCollectionName();
    }

    @Override
    public GroupDescriptionItem.GroupDescriptionItemType getGroupDescriptionItemType() {
        return GroupDescriptionItem.GroupDescriptionItemType.PICTURE_ALBUM;
    }

    @Override
    public int getNumberOfElements() {
        return mNumberOfElements;
    }

    @Override
    public void setGroupUID(String groupUid) {
        // Unlike the gallery album, no cached image is cleared when the uid changes.
        this.mGroupUid = groupUid;
    }

    @Override
    public void setNumberOfElements(int numberOfElements) {
        mNumberOfElements = numberOfElements;
    }

    @Override
    public void acceptVisitor(DescriptionListener visitor, ThumbnailItemView view) {
        visitor.showPictureAlbums(this, view);
    }

    @Override
    public String getKeyOfGroupDescriptionItemType() {
        return GROUP_TYPE_PICTURE;
    }

}
