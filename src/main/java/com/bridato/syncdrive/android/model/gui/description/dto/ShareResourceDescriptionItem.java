/*
 * Mutable holder for a shareable resource listed from a cursor, filled through setters and read
 * back through getters. The extension, formatted date and formatted size are computed on first
 * request and cached in fields. Later changes to name, date or size through setters are therefore
 * not reflected once a cached value exists. Visitors are ignored by both overloads.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import android.text.TextUtils;

import com.bridato.syncdrive.android.model.cs.dto.Link;
import com.bridato.syncdrive.android.model.visitor.args.DescriptionItemVisitArg;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.visitor.DescriptionVisitor;
import com.bridato.syncdrive.android.model.cs.dto.ShareableResource;

import java.util.Date;
import java.util.List;

public class ShareResourceDescriptionItem extends AbstractCursorDescriptionItem implements ShareableResource {

    private static final long serialVersionUID = 1L;

    private List<Link> mLinks;

    private String mUid;

    private String mName;

    private String mType;

    private String mSubType;

    private String mMimeType;

    private String mResourceId;

    private String mLocation;

    private long mSize;

    private Date mLastModifiedDate;

    private String mFormattedLastModifiedDate;

    private String mFormattedSize;

    private String mExtension;

    public String getExtension() {
        // Computed once the name is known; while the name is null, null is returned and the check
        // repeats on the next call. Example: "a.tar.gz" gives "gz", ".profile" has its dot at
        // index 0 and gives "", and "readme" gives "".
        if (null == mExtension && null != this.mName) {
            int index = mName.lastIndexOf('.');
            mExtension = "";
            if (index > 0) {
                mExtension = mName.substring(index + 1);
            }
        }
        return mExtension;
    }

    public String getFormattedLastModifiedDate(DateAndUrlConverter dateFormatter) {
        // An empty cached string counts as missing, so formatting is retried until the converter
        // returns non-empty text; an unset date is passed to the converter as null.
        if (TextUtils.isEmpty(mFormattedLastModifiedDate)) {
            mFormattedLastModifiedDate = dateFormatter.format(this.mLastModifiedDate);
        }
        return mFormattedLastModifiedDate;
    }

    public String getFormattedSize(DateAndUrlConverter imageCacheController) {
        // Unlike the date, only null triggers formatting, so an empty result is cached and kept.
        if (null == mFormattedSize) {
            mFormattedSize = imageCacheController.formatSize(mSize).toString();
        }
        return mFormattedSize;
    }

    @Override
    public String getItemUid() {
        return this.mUid;
    }

    @Override
    public Date getLastModifiedDate() {
        return this.mLastModifiedDate;
    }

    public List<Link> getLinks() {
        return this.mLinks;
    }

    public String getLocation() {
        return this.mLocation;
    }

    public String getMimeType() {
        return this.mMimeType;
    }

    public String getName() {
        return this.mName;
    }

    public String getResourceId() {
        return this.mResourceId;
    }

    public long getSize() {
        return this.mSize;
    }

    /**
     * Returns this item itself, so a single resource serves as its own sample.
     */
    public ShareResourceDescriptionItem getSample() {
        return this;
    }

    @Deprecated
    public int getCount() {
        return 1;
    }

    @Override
    public String getSubType() {
        return this.mSubType;
    }

    @Override
    public String getType() {
        return this.mType;
    }

    public String getUid() {
        return this.mUid;
    }

    public void setLastModifiedDate(Date lastModifiedDate) {
        this.mLastModifiedDate = lastModifiedDate;
    }

    public void setLinks(List<Link> links) {
        this.mLinks = links;
    }

    public void setLocation(String location) {
        this.mLocation = location;
    }

    public void setMimeType(String mimeType) {
        this.mMimeType = mimeType;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setResourceId(String resourceId) {
        this.mResourceId = resourceId;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    public void setSubType(String subType) {
        this.mSubType = subType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setUid(String uid) {
        this.mUid = uid;
    }

    @Override
    public String toString() {
        // Includes the inherited content token but leaves out the cached extension and formatted
        // values.
        final StringBuilder sb = new StringBuilder("ShareResourceDescriptionItem{");
        sb.append("mLinks=").append(mLinks);
        sb.append(", mUid='").append(mUid).append('\'');
        sb.append(", mName='").append(mName).append('\'');
        sb.append(", mType='").append(mType).append('\'');
        sb.append(", mSubType='").append(mSubType).append('\'');
        sb.append(", mMimeType='").append(mMimeType).append('\'');
        sb.append(", mResourceId='").append(mResourceId).append('\'');
        sb.append(", mLocation='").append(mLocation).append('\'');
        sb.append(", mContentToken='").append(mContentToken).append('\'');
        sb.append(", mSize=").append(mSize);
        sb.append(", mLastModifiedDate=").append(mLastModifiedDate);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void acceptVisitor(DescriptionVisitor visitor, DescriptionItemVisitArg arg) {
        // NOOP
    }
}
