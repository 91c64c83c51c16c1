/*
 * Base for group items such as albums and playlists. Each holds an element count, a share
 * location, a list of repository paths and a collection category. Each subclass supplies its
 * GroupDescriptionItemType and a type key drawn from the GROUP_TYPE_ constants. toString
 * summarises the path list.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base class for all group items. It holds the list of repository paths of the group.
 */
public abstract class GroupDescriptionItem extends DescriptionItem {

    /**
     * Subclasses read and write this field directly in their element-count accessors.
     */
    protected int mNumberOfElements;

    private String mShareLocation;

    public static final String GROUP_TYPE_PICTURE = "image";

    public static final String GROUP_TYPE_VIDEO = "video";

    public static final String GROUP_TYPE_MUSIC = "music";

    public static final String GROUP_TYPE_GALLERY = "image-video";

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list, but setReposPath can replace it with null; toString handles that
     * case.
     */
    private List<String> mReposPath = new ArrayList<String>();

    public static final int CATEGORY_TYPE_NONE = 0;

    public static final int CATEGORY_TYPE_SMART_ALBUM = 1;

    public static final int CATEGORY_TYPE_STORY_ALBUM = 2;

    /**
     * One of the CATEGORY_TYPE_ constants, NONE until set; the setter does not check the value.
     */
    private int collectionCategory = CATEGORY_TYPE_NONE;

    public abstract GroupDescriptionItemType getGroupDescriptionItemType();

    public abstract String getKeyOfGroupDescriptionItemType();

    public int getCollectionCategory() {
        return collectionCategory;
    }

    public List<String> getReposPath() {
        return mReposPath;
    }

    public String getShareLocation() {
        return mShareLocation;
    }

    public void setCollectionCategory(int collectionCategory) {
        this.collectionCategory = collectionCategory;
    }

    public void setReposPath(List<String> reposPath) {
        mReposPath = reposPath;
    }

    public void setShareLocation(String shareLocation) {
        mShareLocation = shareLocation;
    }

    @Override
    public String toString() {
        // Example: paths ["a", "b"] print as "size[2]: [a, b]". A null list falls back to the
        // superclass toString.
        if (mReposPath != null) {
            StringBuilder builder = new StringBuilder(64);
            builder.append("size[").append(mReposPath.size()).append("]").append(": ").append(Arrays.toString(mReposPath
                    .toArray()));
            return builder.toString();
        }
        return super.toString();
    }

    public enum GroupDescriptionItemType {
        PICTURE_ALBUM, VIDEO_PLAYLIST, GALLERY_ALBUM, MUSIC_PLAYLIST, TIME_LINE
    }

}
