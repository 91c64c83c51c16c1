/*
 * Tests StackTraceReducer.trim with a limit of 7 and KEEP_FIRST_AND_LAST_FRAMES on made-up frames.
 */
package stacktrace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Crash logs: a long stack keeps its first and last frames, a short one stays whole. */
public class StackTraceReducerTest {

    private static StackTraceElement[] frames(int count) {
        StackTraceElement[] frames = new StackTraceElement[count];
        for (int i = 0; i < count; i++) {
            // Each line number equals its index, so the frames differ and array equality tells
            // their positions apart.
            frames[i] = new StackTraceElement("C", "m" + i, "C.java", i);
        }
        return frames;
    }

    @Test
    public void keepsHeadAndTailOfLongTraces() {
        StackTraceReducer reducer = new StackTraceReducer(7, StackTraceReducer.KEEP_FIRST_AND_LAST_FRAMES);
        StackTraceElement[] all = frames(20);
        StackTraceElement[] kept = reducer.trim(all);
        assertEquals(7, kept.length);
        // Twenty frames with a limit of 7 keep four head frames (0 to 3) and three tail frames (17
        // to 19).
        assertArrayEquals(new StackTraceElement[]{all[0], all[1], all[2], all[3], all[17], all[18], all[19]}, kept);
        StackTraceElement[] shortTrace = frames(5);
        // Five frames fit within the limit, so trim returns the same array instance.
        assertSame(shortTrace, reducer.trim(shortTrace));
    }
}
