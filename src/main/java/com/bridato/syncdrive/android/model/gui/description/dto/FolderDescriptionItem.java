/*
 * Describes a folder entry with a mode, parent path, share location and sub-folder link, and
 * dispatches to the listener's showFolder when visited. Equality rests on parent path plus title.
 * The displayed title can drop a prefix for repositories named in a given list.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import android.text.TextUtils;

import app.thumbnail2.ThumbnailItemView;
import cache.validation.DescriptionListener;

import java.util.List;

public class FolderDescriptionItem extends DescriptionItem {
    /**
     * These mode values are passed to the constructor and returned by getMode; this class does not
     * branch on them.
     */
    public static final int MODE_GOBACK = 2;

    public static final int MODE_FOLDER = 1;

    private static final long serialVersionUID = 1L;

    private final int mode;

    private String mParentPath;

    private String mShareLocation;

    private String mSubFolderLink;

    private final boolean isShowMyPrefix;

    public FolderDescriptionItem(int mode, boolean isShowMyPrefix) {
        super();
        this.mode = mode;
        this.isShowMyPrefix = isShowMyPrefix;
    }

    @Override
    public void acceptVisitor(DescriptionListener visitor, ThumbnailItemView view) {
        visitor.showFolder(this, view);
    }

    @Override
    public boolean equals(Object object) {
        // Two folders are equal only when both have non-empty parent paths and titles and both
        // pairs match. If any of the four is null or empty, the result is false, even when an item
        // is compared with itself.
        boolean equals = false;

        if (object instanceof FolderDescriptionItem) {
            final FolderDescriptionItem folder = (FolderDescriptionItem) object;
            if (!TextUtils.isEmpty(mParentPath) && !TextUtils.isEmpty(this.getTitle()) && !TextUtils.isEmpty(folder
                    .mParentPath) && !TextUtils.isEmpty(folder.getTitle())) {
                equals = mParentPath.equals(folder.mParentPath) && getTitle().equals(folder.getTitle());
            }
        }

        return equals;
    }

    @Override
    public String getFileType() {
        return "FOLDER";
    }

    /**
     * Returns the title without the leading prefix when the item's repository is in the given list and the
     * prefix is not to be shown; otherwise returns the title unchanged.
     */
    public String getDisplayedTitle(String prefix, List<String> repos) {
        // repos must be non-null, and once this branch is taken the title must be non-null too.
        // For example, prefix "X-" turns title "X-Docs" into "Docs".
        if (repos.contains(getRepoName()) && !isShowMyPrefix) {
            String title = this.getTitle();
            if (title.startsWith(prefix)) {
                return title.substring(prefix.length());
            } else {
                return title;
            }
        }
        return getTitle();
    }

    public int getMode() {
        return mode;
    }

    @Override
    public String getParentPath() {
        return mParentPath;
    }

    public String getShareLocation() {
        return mShareLocation;
    }

    public String getSubFolderLink() {
        return mSubFolderLink;
    }

    public void setParentPath(String parentPath) {
        mParentPath = parentPath;
    }

    public void setShareLocation(String shareLocation) {
        mShareLocation = shareLocation;
    }

    public void setSubFolderLink(String subFolderLink) {
        mSubFolderLink = subFolderLink;
    }

    public boolean notHandsetRootFolder() {
        return false;
    }
}
