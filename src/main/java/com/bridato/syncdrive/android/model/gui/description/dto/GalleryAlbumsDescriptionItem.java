/*
 * Describes a gallery album group: a group uid, an element count, client and system attribute
 * maps, a cached MediaImage and a loaded flag. Identity rests on the group uid: equals compares
 * uids, getId hashes the uid, and changing the uid discards the cached image so it is not kept for
 * another album. Visiting dispatches to showGalleryAlbums.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import cache.validation.DescriptionListener;
import app.thumbnail2.ThumbnailItemView;
import com.minonia.syncdrive.android.image.util.FileContentMapper;
import media.MediaImage;

import java.util.Map;

public class GalleryAlbumsDescriptionItem extends GroupDescriptionItem {

    private static final long serialVersionUID = 1L;

    private Map<String, String> clientAttribute;

    private Map<String, String> systemAttribute;

    /**
     * Cached image for the current group uid; setGroupUID clears it whenever the uid changes.
     */
    public MediaImage mediaImage;

    private boolean isLoaded;

    public Map<String, String> getClientAttributes() {
        return clientAttribute;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof GalleryAlbumsDescriptionItem) {
            final GalleryAlbumsDescriptionItem item = (GalleryAlbumsDescriptionItem) object;
            // mGroupUid must be non-null here, since equals is called on it.
            return mGroupUid.equals(item.getGroupUID());
        }

        return false;
    }

    @Override
    public String getDisplayedTitle() {
        return getCollectionName();
    }

    @Override
    public GroupDescriptionItem.GroupDescriptionItemType getGroupDescriptionItemType() {
        return GroupDescriptionItem.GroupDescriptionItemType.GALLERY_ALBUM;
    }

    @Override
    public long getId() {
        // -1 marks a missing uid; otherwise the uid's String hash is used, which may be any int.
        return (mGroupUid == null) ? -1 : mGroupUid.hashCode();
    }

    @Override
    public int getNumberOfElements() {
        return mNumberOfElements;
    }

    public Map<String, String> getSystemAttribute() {
        return systemAttribute;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setClientAttributes(Map<String, String> clientAttributes) {
        clientAttribute = clientAttributes;
    }

    @Override
    public void setGroupUID(String groupUid) {
        // The cached image is kept only when the old and new uids are both non-null and equal.
        // Setting "a" over "a" keeps it, while "a" over "b", or any null on either side, clears
        // it.
        if (mGroupUid == null || groupUid == null || !mGroupUid.equals(groupUid)) {
            mediaImage = null;
        }
        this.mGroupUid = groupUid;
    }

    public void setLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    @Override
    public void setNumberOfElements(int numberOfElements) {
        mNumberOfElements = numberOfElements;
    }

    public void setSystemAttribute(Map<String, String> systemAttributes) {
        systemAttribute = systemAttributes;
    }

    @Override
    public void acceptVisitor(DescriptionListener visitor, ThumbnailItemView view) {
        visitor.showGalleryAlbums(this, view);
    }

    @Override
    protected MediaImage createMediaImage(String tenantId, String scope, FileContentMapper fileContentMapper,
                                          boolean isCastDevice) throws Exception {
        // A null scope cannot form a thumbnail URL, so an exception is thrown. Otherwise scope
        // goes to the factory as both of its first two arguments.
        if (scope == null) {
            throw new Exception("The thumbnail URL couldn't be created.");
        }
        return mediaImageFactory.create(scope, scope, fileContentMapper, isCastDevice);
    }

    @Override
    public String getKeyOfGroupDescriptionItemType() {
        return GROUP_TYPE_GALLERY;
    }
}
