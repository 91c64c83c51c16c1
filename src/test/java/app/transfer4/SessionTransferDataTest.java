package app.transfer4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The remaining-time estimate the transfer status shows: throughput from the bytes and time
 * transferred so far, applied to what is left, refreshed at most every 4 seconds once known.
 */
public class SessionTransferDataTest {

    @Test
    public void remainingTimeFollowsThroughputAndIsNotRecomputedWithinFourSeconds() {
        SessionTransferData data = new SessionTransferData();
        data.reset();
        data.addUploadedBytes(1000L);
        data.addRealTransferTime(10L);

        // 1000 bytes in 10 units: 100 per unit, so the 3000 left of 3000 take 30.
        data.updateEstimate(null, 0, 0, 0L, 0L, 3000L, 0L);
        assertEquals(30L, data.getRemainingTime());
        // Less than a second has passed since reset: no elapsed time yet, so no valid estimate.
        assertFalse(data.hasValidEstimate());

        // Twice the data left would double the estimate, but the last one is kept for 4 seconds.
        data.updateEstimate(null, 0, 0, 0L, 0L, 6000L, 0L);
        assertEquals(30L, data.getRemainingTime());
    }

    @Test
    public void aSlowTransferStillGetsItsRemainingTime() {
        SessionTransferData data = new SessionTransferData();
        data.reset();
        data.addUploadedBytes(5L);
        data.addRealTransferTime(10L);

        // 5 in 10 units: half a unit of data per unit of time, so the 3000 left take 6000.
        data.updateEstimate(null, 0, 0, 0L, 0L, 3000L, 0L);
        assertEquals(6000L, data.getRemainingTime());
    }
}
