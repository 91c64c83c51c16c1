package com.bridato.syncdrive.android.ui.gui.widget;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stories and flashback grids: as many square cells of the asked width as fit the screen's width; a wide
 * leftover is shared out among the columns, and the rows in view are counted for the first page.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareGridLayoutManagerTest {

    private SquareGridLayoutManager measured(int columnWidth, int width, int height) {
        SquareGridLayoutManager grid = new SquareGridLayoutManager(RuntimeEnvironment.getApplication(), columnWidth, 10);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(grid);
        list.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        return grid;
    }

    @Test
    public void cellsFillTheWidthInSquares() {
        SquareGridLayoutManager wide = measured(200, 1000, 500);
        assertEquals(4, wide.getSpanCount());
        RecyclerView.LayoutParams cell = wide.generateDefaultLayoutParams();
        assertEquals(240, cell.width);
        assertEquals(250, cell.height);
        assertEquals(5, cell.leftMargin);
        assertEquals(3, wide.getVisibleRowCount());

        SquareGridLayoutManager snug = measured(200, 840, 500);
        assertEquals(4, snug.getSpanCount());
        assertEquals(200, snug.generateDefaultLayoutParams().width);
    }

    @Test
    public void aZeroWidthMeasureKeepsOneColumn() {
        SquareGridLayoutManager empty = measured(200, 0, 500);
        assertEquals(1, empty.getSpanCount());
    }
}
