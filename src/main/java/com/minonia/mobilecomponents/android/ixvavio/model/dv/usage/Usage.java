/*
 * Holds storage quota figures read from a lenient XML element: the allowed space, the total used
 * and the personal share, plus a changed flag that only code sets. The getters rename the XML
 * fields, so getAllSpace reads allowed and getUsedSpace reads total.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv.usage;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Usage {

    public static final String ONLINE_STORAGE_ALL = "onlineStorageAll";
    public static final String ONLINE_STORAGE_USED = "onlineStorageUsed";
    public static final String ONLINE_STORAGE_USED_PERSONAL_USAGE = "onlineStorageUsedPersonalUsage";

    @Element(name = "allowed",required = false)
    private long allowed;

    /**
     * Starts at -1 and keeps that value when the element is absent, while allowed and total fall
     * to 0. This lets a missing figure be told apart from a real zero.
     */
    @Element(name = "personalUsage",required = false)
    private long personalUsage = -1;

    @Element(name = "total",required = false)
    private long total;

    /**
     * Not annotated, so parsing never sets it; only setTotalStorageSizeChanged does.
     */
    private boolean totalStorageSizeChanged;

    public long getAllSpace() {
        return allowed;
    }

    public long getPersonalUsage() {
        return personalUsage;
    }

    public long getUsedSpace() {
        return total;
    }

    public boolean isTotalStorageSizeChanged() {
        return totalStorageSizeChanged;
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

    public Usage() {}

    /**
     * Arguments map in order to allowed, total and personalUsage. For example, Usage(100, 40, 10)
     * gives getAllSpace 100, getUsedSpace 40 and getPersonalUsage 10.
     */
    public Usage (long allSpace, long usedSpace, long personalUsage) {
        this.allowed = allSpace;
        this.total = usedSpace;
        this.personalUsage = personalUsage;
    }
}
