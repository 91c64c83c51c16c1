/*
 * Checks that a ParkMillerRandom built with seed 42 and one built with 7 but re-seeded to 42 give
 * the same 200 picks from TextRange(3, 5). Matching picks show that setSeed replaces the earlier
 * seed entirely.
 */
package random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ranges.TextRange;

/** Text designs: the same seed lays a design out the same way, within the allowed ranges. */
public class ParkMillerRandomTest {

    @Test
    public void sameSeedReplaysTheSamePicksWithinTheRange() {
        ParkMillerRandom first = new ParkMillerRandom(42L);
        ParkMillerRandom second = new ParkMillerRandom(7L);
        second.setSeed(42L);
        TextRange range = new TextRange(3, 5);
        boolean sawLow = false;
        boolean sawHigh = false;
        for (int i = 0; i < 200; i++) {
            int pick = first.nextInRange(range);
            assertEquals(pick, second.nextInRange(range));
            assertTrue(pick >= 3 && pick <= 5);
            sawLow |= pick == 3;
            sawHigh |= pick == 5;
        }
        // Both 3 and 5 must come up, so both ends of the range can be picked.
        assertTrue(sawLow && sawHigh);
    }
}
