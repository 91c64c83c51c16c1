/*
 * Carries storage quota figures parsed from XML by the Simple XML framework. Unknown elements are
 * ignored, and allowed, total and personalUsage are each optional. Callers read them through
 * renamed accessors: allowed is the whole space and total is the used space.
 */
package com.bridato.syncdrive.android.network.model.dv.usage;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Usage {
    public static final String ONLINE_STORAGE_ALL = "onlineStorageAll";
    public static final String ONLINE_STORAGE_USED = "onlineStorageUsed";
    public static final String ONLINE_STORAGE_USED_PERSONAL_USAGE = "onlineStorageUsedPersonalUsage";
    private boolean totalStorageSizeChanged;

    @Element(required = false)
    private long allowed;

    /**
     * Starts at -1, and that value remains whenever the optional element is missing, so absence
     * can be told apart from a real zero.
     */
    @Element(required = false)
    private long personalUsage = -1;

    @Element(required = false)
    private long total;

    public Usage() {
    }

    public long getAllSpace() {
        return this.allowed;
    }

    public long getPersonalUsage() {
        return this.personalUsage;
    }

    public long getUsedSpace() {
        return this.total;
    }

    public boolean isTotalStorageSizeChanged() {
        return this.totalStorageSizeChanged;
    }

    public void setAllSpace(long allowed) {
        this.allowed = allowed;
    }

    public void setPersonalUsage(long personalUsage) {
        this.personalUsage = personalUsage;
    }

    public void setTotalStorageSizeChanged(boolean totalStorageSizeChanged) {
        this.totalStorageSizeChanged = totalStorageSizeChanged;
    }

    public void setUsedSpace(long total) {
        this.total = total;
    }

    public Usage(long allSpace, long usedSpace, long personalUsage) {
        this.allowed = allSpace;
        this.total = usedSpace;
        this.personalUsage = personalUsage;
    }
}
