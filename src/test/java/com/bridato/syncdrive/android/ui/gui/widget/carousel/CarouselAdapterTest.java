package com.bridato.syncdrive.android.ui.gui.widget.carousel;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.adapter.ListAdapterBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Home screen story carousel: more stories than fit the screen's columns loop — the pager gets 2 + 2n
 * pages, page 1 shows the first story and page 0 the last, so the carousel runs on past either end;
 * stories that all fit are paged one to one.
 */
@RunWith(RobolectricTestRunner.class)
public class CarouselAdapterTest {

    private static ListAdapterBase stories(int count) {
        return new ListAdapterBase() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public View newView(ViewGroup parent, int index) {
                TextView story = new TextView(parent.getContext());
                story.setText("story " + index);
                return story;
            }
        };
    }

    private static String page(CarouselAdapter carousel, int position) {
        ViewGroup pager = new FrameLayout(RuntimeEnvironment.getApplication());
        carousel.instantiateItem(pager, position);
        return ((TextView) pager.getChildAt(0)).getText().toString();
    }

    @Test
    public void moreStoriesThanColumnsLoop() {
        int threshold = CarouselView.loopThreshold;
        CarouselView.loopThreshold = 2; // two columns on the screen
        try {
            CarouselAdapter carousel = new CarouselAdapter();
            carousel.setDataSource(stories(5));
            assertEquals(12, carousel.getCount());
            assertEquals("story 4", page(carousel, 0));
            assertEquals("story 0", page(carousel, 1));
            assertEquals("story 4", page(carousel, 5));
            assertEquals("story 0", page(carousel, 6));

            carousel.setDataSource(stories(2));
            assertEquals(2, carousel.getCount());
            assertEquals("story 1", page(carousel, 1));
        } finally {
            CarouselView.loopThreshold = threshold;
        }
    }
}
