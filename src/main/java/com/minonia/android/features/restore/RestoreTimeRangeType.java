/*
 * Lists the time ranges a restore can cover, from all data down to the last two years; each
 * constant carries the string resource id of its label, which getLabelResourceId returns.
 */
package com.minonia.android.features.restore;

import com.bridato.syncdrive.android.model.Constants;
import com.minonia.syncdrive.btcloud.R;

public enum RestoreTimeRangeType implements Constants {
    ALL(R.string.restore_time_range_all),
    MONTH(R.string.restore_time_range_last_month),
    THREE_MONTHS(R.string.restore_time_range_last_3_months),
    SIX_MONTHS(R.string.restore_time_range_last_6_months),
    YEAR(R.string.restore_time_range_last_year),
    TWO_YEARS(R.string.restore_time_range_last_2_years);

    private int labelResourceId;

    RestoreTimeRangeType(int labelResourceId) {
        this.labelResourceId = labelResourceId;
    }

    public int getLabelResourceId() {
        return labelResourceId;
    }
}
