/*
 * Restore time ranges a user can choose, each tied to the Android string resource used as its
 * label.
 */
package com.minonia.mobilecomponents.android.messageminder.restore;

import com.minonia.syncdrive.btcloud.R;

public enum RestoreTimeRangeType {
    ALL(R.string.mm_restore_time_range_all),
    MONTH(R.string.mm_restore_time_range_last_month),
    THREE_MONTHS(R.string.mm_restore_time_range_last_3_months),
    SIX_MONTHS(R.string.mm_restore_time_range_last_6_months),
    YEAR(R.string.mm_restore_time_range_last_year),
    TWO_YEARS(R.string.mm_restore_time_range_last_2_years);

    /**
     * Set once by the constructor and only read through getLabelResourceId.
     */
    private int labelResourceId;

    RestoreTimeRangeType(int labelResourceId) {
        this.labelResourceId = labelResourceId;
    }

    public int getLabelResourceId() {
        return this.labelResourceId;
    }
}
