package ly.img.android.lannovo.backend.operator.rox.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ly.img.android.lannovo.backend.model.chunk.MultiRect;

/** A render request of another scale asks for another target size, so an operation must not reuse its cached result. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    @Test
    public void requestsOfDifferentScaleAreNotEqual() {
        Request full = Request.Companion.obtain();
        full.setRegion(MultiRect.obtain(0f, 0f, 1000f, 1000f));
        Request half = Request.Companion.obtain();
        half.setRegion(MultiRect.obtain(0f, 0f, 1000f, 1000f));
        half.setScale(2f);

        assertEquals(1000, full.getTargetWidth());
        assertEquals(500, half.getTargetWidth());
        assertNotEquals(full, half);
    }
}
