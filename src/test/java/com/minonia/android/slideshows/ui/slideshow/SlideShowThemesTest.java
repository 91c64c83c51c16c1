package com.minonia.android.slideshows.ui.slideshow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.slideshow.ui.InstantSlideShowView;
import app.slideshow2.SlideShowData;
import app.slideshow2.SlideshowItem;
import com.evdavio.smartshow.data.Theme;
import com.evdavio.smartshow.servlet.HTTPService;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Slideshow: the screen opens with its music, themes and text tools; a theme tapped in the themes page becomes the
 * slideshow's theme (the one a save keeps) and its position is remembered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class SlideShowThemesTest {

    private static Theme theme(String id, String name) {
        Theme theme = new Theme();
        theme.setId(id);
        theme.setName(name);
        return theme;
    }

    @Test
    public void aThemePickedInTheThemesPageBecomesTheSlideshowsTheme() {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent(app, HTTPService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, new ComponentName(app, HTTPService.class),
                Robolectric.buildService(HTTPService.class).create().get().onBind(service));
        Intent intent = new Intent(app, SlideShowActivity.class).putExtra("SlideShow_Items",
                new SlideShowData(Collections.singletonList(new SlideshowItem("file:///sdcard/a.jpg", "id-a"))));
        SlideShowActivity activity = Robolectric.buildActivity(SlideShowActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.slideshow_tools_view_pager)).getAdapter().getCount());

        Theme classic = theme("classic", "Classic");
        ((InstantSlideShowView) activity.viewable).slideShowThemesFragment.setThemes(
                new Theme[] {classic, theme("party", "Party")}, classic);
        RecyclerView themes = activity.findViewById(R.id.slideshowThemesList);
        themes.measure(1000, 1000);
        themes.layout(0, 0, 1000, 1000);
        assertEquals(2, themes.getChildCount());
        themes.getChildAt(1).performClick();

        assertEquals("party", activity.presentable.getModel().getLayout().getTitle());
        assertEquals(1, activity.presentable.getModel().getCurrentSlide());
    }
}
