/*
 * Checks, under Robolectric so that android.graphics.Rect behaves as on a device, that RectUtils
 * parses a comma-separated left,top,right,bottom string into a Rect and formats it back to the
 * same text.
 */
package com.minonia.android.tagging.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** People tagging: a face's coordinates from the tagging service frame the face thumbnail. */
@RunWith(RobolectricTestRunner.class)
public class RectUtilsTest {

    @Test
    public void faceCoordinatesRoundTrip() {
        Rect face = RectUtils.INSTANCE.parseCoordinates("10,20,110,220");
        assertEquals(new Rect(10, 20, 110, 220), face);
        assertEquals("10,20,110,220", RectUtils.INSTANCE.toString(face));
    }

    @Test
    public void coordinatesWithoutFourPartsGiveAnEmptyFrame() {
        // Three numbers, or an empty string, produce an empty Rect rather than an exception.
        assertTrue(RectUtils.INSTANCE.parseCoordinates("10,20,110").isEmpty());
        assertTrue(RectUtils.INSTANCE.parseCoordinates("").isEmpty());
    }
}
