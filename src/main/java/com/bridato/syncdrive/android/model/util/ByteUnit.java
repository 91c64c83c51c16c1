/*
 * Byte size units, each pairing a string resource for its abbreviation with its size in bytes as a
 * power of 1024.
 */
package com.bridato.syncdrive.android.model.util;

import android.content.res.Resources;

import com.minonia.syncdrive.btcloud.R;

public enum ByteUnit {

    BYTES(R.string.byte_unit_b, 1L),
    KILO_BYTES(R.string.byte_unit_kb, 1024L),
    MEGA_BYTES(R.string.byte_unit_mb, 1024L * 1024L),
    GIGA_BYTES(R.string.byte_unit_gb, 1024L * 1024L * 1024L),
    /**
     * 1024 to the fourth power is 2^40, well within long range.
     */
    TERA_BYTES(R.string.byte_unit_tb, 1024L * 1024L * 1024L * 1024L);
    
    private int mUnitStringId;
    private long mConvUnit;

    private ByteUnit(int stringId, long convUnit) {
        mUnitStringId = stringId;
        mConvUnit = convUnit;
    }

    public String getAbbrv(Resources res) {
        return res.getString(mUnitStringId);
    }

    public long getConversionUnit() {
        return mConvUnit;
    }
}
