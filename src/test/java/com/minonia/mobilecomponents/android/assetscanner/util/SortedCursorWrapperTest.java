/*
 * Checks SortedCursorWrapper, which merges two MatrixCursors into one cursor ordered by their
 * date_modified column read as a long. One test walks forward through every row, and the other
 * steps to the last row and walks back.
 */
package com.minonia.mobilecomponents.android.assetscanner.util;

import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;

import com.bridato.syncdrive.android.model.util.LogImpl;
import com.minonia.mockable.java.lang.ThreadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Local media from phone storage and the SD card (LocalDescriptionFactoryImpl's two sources), merged
 * newest first: a moveToNext loop reads each row once and stops after the last.
 */
@RunWith(RobolectricTestRunner.class)
public class SortedCursorWrapperTest {

    @Test
    public void moveToNextLoopReadsEveryRowOnceInSortOrder() {
        MatrixCursor phone = new MatrixCursor(new String[] {"_id", "date_modified"});
        // The phone holds dates 30 and 10 and the SD card holds 20, so a correct merge must
        // interleave the sources: 30 from the phone, 20 from the SD card, then 10 from the phone.
        phone.addRow(new Object[] {1, 30L});
        phone.addRow(new Object[] {2, 10L});
        MatrixCursor sdCard = new MatrixCursor(new String[] {"_id", "date_modified"});
        sdCard.addRow(new Object[] {3, 20L});
        SortedCursorWrapper merged = new SortedCursorWrapper(
                new LogImpl(new ThreadUtils(), RuntimeEnvironment.getApplication(), "test"), phone, sdCard,
                "date_modified", SortedCursorWrapper.SortingColumnType.FIELD_TYPE_LONG, true);

        List<Long> dates = new ArrayList<>();
        while (merged.moveToNext()) {
            // Column index 1 is date_modified in both sources' column lists.
            dates.add(merged.getLong(1));
        }
        assertEquals(Arrays.asList(30L, 20L, 10L), dates);
        merged.close();
    }

    @Test
    public void moveToPreviousAfterForwardStepsReturnsTheRowBefore() {
        MatrixCursor phone = new MatrixCursor(new String[] {"_id", "date_modified"});
        phone.addRow(new Object[] {1, 30L});
        phone.addRow(new Object[] {2, 10L});
        MatrixCursor sdCard = new MatrixCursor(new String[] {"_id", "date_modified"});
        sdCard.addRow(new Object[] {3, 20L});
        SortedCursorWrapper merged = new SortedCursorWrapper(
                new LogImpl(new ThreadUtils(), RuntimeEnvironment.getApplication(), "test"), phone, sdCard,
                "date_modified", SortedCursorWrapper.SortingColumnType.FIELD_TYPE_LONG, true);

        // Three moveToNext calls put the cursor on the last row, date 10, so stepping back yields
        // 20 and then 30, and moveToPrevious returns false past the first row, which ends the
        // loop.
        merged.moveToNext();
        merged.moveToNext();
        merged.moveToNext();
        List<Long> dates = new ArrayList<>();
        while (merged.moveToPrevious()) {
            dates.add(merged.getLong(1));
        }
        assertEquals(Arrays.asList(20L, 30L), dates);
        merged.close();
    }
}
