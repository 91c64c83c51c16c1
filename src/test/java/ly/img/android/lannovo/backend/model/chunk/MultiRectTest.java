package ly.img.android.lannovo.backend.model.chunk;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A rect kept inside a limit (a crop or sticker frame dragged on the image) stops at the limit's edge
 * when it is moved further than the limit allows.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiRectTest {

    @Test
    public void offsetPastTheLimitStopsAtTheLimitEdge() {
        MultiRect rect = MultiRect.obtain(10f, 10f, 30f, 30f);
        rect.setLimit(new RectF(0f, 0f, 100f, 100f));

        rect.offset(80f, -50f);

        assertEquals(80f, rect.left, 0f);
        assertEquals(100f, rect.right, 0f);
        assertEquals(0f, rect.top, 0f);
        assertEquals(20f, rect.bottom, 0f);
        rect.recycle();
    }
}
