/*
 * Checks the text FileSizeFormatter builds from a unit, a value and the app's resources, with its
 * megabyte and hide-zero switches.
 */
package com.minonia.android.util;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.bridato.syncdrive.android.model.util.ByteUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Storage meter: used and total space read as a size in its unit, with one decimal when needed. */
@RunWith(RobolectricTestRunner.class)
public class FileSizeFormatterTest {

    private final Resources resources = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void sizesShowOneDecimalOnlyWhenNeeded() {
        assertEquals("1.5 GB", new FileSizeFormatter(ByteUnit.GIGA_BYTES, 1.5, resources).toString());
        // 3.0 prints as 3 while 1.5 keeps its decimal, so whether a decimal shows depends on the
        // fraction, not on the unit.
        assertEquals("3 GB", new FileSizeFormatter(ByteUnit.GIGA_BYTES, 3.0, resources).toString());
        assertEquals("512 KB", new FileSizeFormatter(ByteUnit.KILO_BYTES, 512, resources).toString());
    }

    @Test
    public void inMegabyteModeSmallSizesShowAsOneMegabyteAndEmptyAsZero() {
        FileSizeFormatter small = new FileSizeFormatter(ByteUnit.KILO_BYTES, 300, resources);
        // 300 KB is under one megabyte, yet megabyte mode expects 1 MB, not 0.3 MB or 0 MB.
        small.setUseMegaBytes(true);
        assertEquals("1 MB", small.toString());

        FileSizeFormatter empty = new FileSizeFormatter(ByteUnit.BYTES, 0, resources);
        // The unit here is BYTES and megabyte mode is off, yet the expected text is 0 MB.
        empty.setHideZero(true);
        assertEquals("0 MB", empty.toString());
    }
}
