/*
 * Holds a range query's gap, start and end strings. Two instances are equal when all three fields
 * match, with TextUtils.equals treating two nulls as equal. The fields are written out two ways:
 * toString gives a readable form that also feeds hashCode, and appendRangeInfoDto gives a compact
 * '@'-separated key.
 */
package com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query;

import android.text.TextUtils;

import java.io.Serializable;

public class RangeInfoDto implements Serializable {

    public static final String RANGE_DEFAULT_START = "NOW/YEAR-2100YEARS";

    public static final String RANGE_DEFAULT_END = "NOW/MONTH+3000YEARS";

    public static final String RANGE_GAP_1MONTH = "+1MONTH";

    public static final String LOCAL_DATE_FORMAT = "MM yyyy";

    private static final long serialVersionUID = 1L;

    private String gap;

    private String start;

    private String end;

    protected transient int mHashCode;

    public RangeInfoDto() {
    }

    public RangeInfoDto(final String gap, final String start, final String end) {
        this.gap = gap;
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = false;
        if (obj instanceof RangeInfoDto) {
            final RangeInfoDto dto = (RangeInfoDto) obj;
            result = TextUtils.equals(gap, dto.gap) && TextUtils.equals(start, dto.start)
                    && TextUtils.equals(end, dto.end);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // The hash is computed once and cached. The field is transient, so it is back to 0 after
        // deserialization and is rebuilt on the next call.
        if (mHashCode == 0) {
            mHashCode = toString().hashCode();
        }
        return mHashCode;
    }

    @Override
    public String toString() {
        return "{gap=" + gap + ", " + "start=" + start + ", " + "end=" + end + "}";
    }

    public void appendRangeInfoDto(StringBuilder sb) {
        sb.append('@');
        if (gap != null) {
            sb.append(gap);
        }
        sb.append('@');
        if (start != null) {
            sb.append(start);
        }
        sb.append('@');
        if (end != null) {
            sb.append(end);
        }
    }
}
