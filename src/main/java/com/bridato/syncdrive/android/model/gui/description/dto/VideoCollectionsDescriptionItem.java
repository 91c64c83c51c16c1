/*
 * Describes a video collection entry with a fixed data-class value, group type and key. It shows
 * the collection name as its title and dispatches to showVideoCollections when visited.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import app.thumbnail2.ThumbnailItemView;
import cache.validation.DescriptionListener;

public class VideoCollectionsDescriptionItem extends GroupDescriptionItem {

    private static final long serialVersionUID = 1L;

    @Override
    public long getDataClassType() {
        return 64L;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VideoCollectionsDescriptionItem) {

            final GroupDescriptionItem item = (VideoCollectionsDescriptionItem) obj;
            // Only the group UID is compared; the collection name and element count play no part.
            // The receiver's UID must be set first, because it is dereferenced here.
            return mGroupUid.equals(item.getGroupUID());
        } else {
            return false;
        }
    }

    @Override
    public void setGroupUID(String uid) {
        mGroupUid = uid;
    }

    @Override
    public int getNumberOfElements() {
        return mNumberOfElements;
    }

    @Override
    public void setNumberOfElements(int numberOfElements) {
        mNumberOfElements = numberOfElements;
    }

    @Override
    public String getKeyOfGroupDescriptionItemType() {
        return "video";
    }

    @Override
    public GroupDescriptionItemType getGroupDescriptionItemType() {
        return GroupDescriptionItemType.VIDEO_PLAYLIST;
    }

    @Override
    public String getDisplayedTitle() {
        return getCollectionName();
    }

    @Override
    public void acceptVisitor(DescriptionListener canvas, ThumbnailItemView itemView) {
        canvas.showVideoCollections(this,itemView);
    }
}
